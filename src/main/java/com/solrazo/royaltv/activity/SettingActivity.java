/*
 * Holds a settings menu of three buttons that swaps one page into a single container. The page
 * starts on the player settings. The selected button is marked, and a new fragment replaces the
 * old one on each switch.
 */
package com.solrazo.royaltv.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.solrazo.royaltv.R;
import com.solrazo.royaltv.base.BaseActivity;
import com.solrazo.royaltv.fragment.PlayerSettingFragment;
import com.solrazo.royaltv.fragment.SettingInfoFragment;
import com.solrazo.royaltv.fragment.ThemeSettingFragment;

/**
 * Settings: player, theme and info pages, one at a time in the container.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The menu button that is marked as selected now. It is null only before the first onClick.
     */
    private View selectedMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        findViewById(R.id.btn_player).setOnClickListener(this);
        findViewById(R.id.btn_theme).setOnClickListener(this);
        findViewById(R.id.btn_info).setOnClickListener(this);

        // Runs the click handler by hand so the player page is loaded and its button marked as
        // soon as the screen opens.
        onClick(findViewById(R.id.btn_player));
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyTheme();
    }

    @Override
    public void onClick(View v) {
        // A second tap on the button already selected neither rebuilds nor reloads its page.
        if (selectedMenu == v)
            return;

        if (selectedMenu != null)
            selectedMenu.setSelected(false);
        v.setSelected(true);
        selectedMenu = v;

        Fragment fragment;
        if (v.getId() == R.id.btn_theme) {
            fragment = new ThemeSettingFragment();
        } else if (v.getId() == R.id.btn_info) {
            fragment = new SettingInfoFragment();
        } else {
            fragment = new PlayerSettingFragment();
        }
        // Replace removes whatever page is in the container, so only one settings page is attached
        // at a time.
        getFragmentManager().beginTransaction().replace(R.id.fl_setting_container, fragment).commit();
    }
}

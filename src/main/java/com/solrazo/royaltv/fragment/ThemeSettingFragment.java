/*
 * Shows nine theme labels in a horizontal RecyclerView and saves a chosen theme. onCreateView
 * inflates the layout and then runs initView and initData in that order, because initData
 * configures the RecyclerView that initView looks up. The adapter is given this fragment along
 * with the label list. setTheme writes a theme number to the pref_bg_theme preference through the
 * host SettingActivity and then asks that activity to apply it.
 */
package com.solrazo.royaltv.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solrazo.royaltv.R;
import com.solrazo.royaltv.activity.SettingActivity;
import com.solrazo.royaltv.adapter.ThemeAdapter;
import com.solrazo.royaltv.base.BaseFragment;

import java.util.ArrayList;

public class ThemeSettingFragment extends BaseFragment {

    private View rootView;
    private LinearLayout themeLayout;
    private ThemeAdapter themeAdapter;
    private RecyclerView themeRecyclerView;

    @Override
    protected void initArguments() {
    }

    /**
     * The preference is written before applyTheme is called on the host. The casts mean the
     * fragment must be hosted by a SettingActivity.
     */
    public void setTheme(int theme) {
        ((SettingActivity) getActivity()).prefHelper.putInt(getActivity(),
                getString(R.string.pref_bg_theme), theme);
        ((SettingActivity) getActivity()).applyTheme();
    }

    @Override
    public void initView() {
        themeLayout = rootView.findViewById(R.id.ll_theme);
        themeRecyclerView = rootView.findViewById(R.id.rv_theme);
    }

    @Override
    public void initData() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        themeRecyclerView.setLayoutManager(layoutManager);
        // Declares that the RecyclerView's own size does not depend on its contents, so adapter
        // updates need no new layout pass of the list itself.
        themeRecyclerView.setHasFixedSize(true);

        // Nine labels, so the adapter sees positions 0 to 8.
        ArrayList<String> themeArrayList = new ArrayList<>();
        themeArrayList.add("Theme 1");
        themeArrayList.add("Theme 2");
        themeArrayList.add("Theme 3");
        themeArrayList.add("Theme 4");
        themeArrayList.add("Theme 5");
        themeArrayList.add("Theme 6");
        themeArrayList.add("Theme 7");
        themeArrayList.add("Theme 8");
        themeArrayList.add("Theme 9");
        themeAdapter = new ThemeAdapter(this, themeArrayList, 0);
        themeRecyclerView.setAdapter(themeAdapter);
        themeRecyclerView.setFocusable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_setting_theme, container, false);
        initView();
        initData();
        return rootView;
    }
}

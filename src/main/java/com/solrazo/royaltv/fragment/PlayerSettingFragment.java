/*
 * Settings screen where the user picks a video player and turns the start-at-boot flag on or off.
 * onCreateView inflates the layout, takes the PrefHelper singleton and runs initView. initView
 * restores the checkbox and the radio selection with its logo from stored preferences, then wires
 * the listeners. A checkbox click saves "1" or "0" at once. A radio change works out the player
 * index, calls activate with the stored activation code, swaps the logo and saves the index.
 * activate sends device details to the server through Retrofit and reports problems on the host,
 * which must be a SettingActivity because getActivity() is cast to it throughout.
 */
package com.solrazo.royaltv.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solrazo.royaltv.R;
import com.solrazo.royaltv.RoyalTVApp;
import com.solrazo.royaltv.activity.SettingActivity;
import com.solrazo.royaltv.api.DeviceKeys;
import com.solrazo.royaltv.base.BaseFragment;
import com.solrazo.royaltv.base.PrefHelper;
import com.solrazo.royaltv.device.DeviceUtils;
import com.solrazo.royaltv.device.PhoneIdentifier;
import com.solrazo.royaltv.model.StatusModel;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayerSettingFragment extends BaseFragment {

    private View rootView;
    private RadioGroup playerGroup;
    private RadioButton exoButton, mediaPlayerButton, vlcButton;
    /**
     * Assigned in onCreateView before initView runs, because initView reads it right away; calling
     * initView first would throw a NullPointerException.
     */
    public PrefHelper preferences;
    private CheckBox startupCheckBox;
    /**
     * Mirrors the stored pref_player int and is overwritten on every radio change just before it
     * is saved.
     */
    private int playerType = 0;
    /**
     * Read once in initView, with an empty string when nothing is stored; activate sends whatever
     * value is held here.
     */
    private String activationCode;
    private AppCompatImageView playerLogo;

    @Override
    protected void initArguments() {

    }

    @Override
    public void initView() {

        startupCheckBox = rootView.findViewById(R.id.cbStartUp);
        // The flag is stored as a string, and only an exact "1" ticks the box; "0", the default,
        // or any other value leaves the layout's own state.
        String value = preferences.getString(getActivity(), "royal_startup", "0");
        if (value.equals("1")) {
            startupCheckBox.setChecked(true);
        }

        playerGroup = rootView.findViewById(R.id.radioGroup);
        exoButton = rootView.findViewById(R.id.rbExo);
        mediaPlayerButton = rootView.findViewById(R.id.rbMediaplayer);
        vlcButton = rootView.findViewById(R.id.rbVlc);
        playerLogo = rootView.findViewById(R.id.iv_player_logo);

        // The player and activation code are read through the host activity's prefHelper, while
        // the startup flag goes through the preferences field.
        playerType = ((SettingActivity) getActivity()).prefHelper.getInt(getActivity(),
                getString(R.string.pref_player), 0);
        activationCode = ((SettingActivity) getActivity()).prefHelper.getString(getActivity(),
                getString(R.string.pref_activation_code), "");

        // Player index: 0 = ExoPlayer, 1 = VLC, anything else = MediaPlayer
        if (playerType == 0) {
            // check() runs before the change listener is attached further down, so restoring the
            // saved choice neither calls onPlayerSelected nor sends a server request.
            playerGroup.check(exoButton.getId());
            playerLogo.setImageResource(R.drawable.icon_exo_player);
        } else if (playerType == 1) {
            playerGroup.check(vlcButton.getId());
            playerLogo.setImageResource(R.drawable.icon_vlc_player);
        } else {
            playerGroup.check(mediaPlayerButton.getId());
            playerLogo.setImageResource(R.drawable.icon_media_player);
        }

        startupCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isChecked() already gives the new state here, because a CheckBox toggles itself
                // before its click listener runs.
                if (startupCheckBox.isChecked()) {
                    preferences.putString(getActivity(), "royal_startup", "1");
                } else {
                    preferences.putString(getActivity(), "royal_startup", "0");
                }
            }
        });
        // Attached last so that only user changes after setup reach onPlayerSelected.
        playerGroup.setOnCheckedChangeListener((group, checkedId) -> onPlayerSelected(group, checkedId));
    }

    private void onPlayerSelected(RadioGroup group, int checkedId) {
        // The index comes from the checked button's position among the group's children, not from
        // checkedId. For example, the second child gives 1, which the branches below show as VLC.
        // Reordering or adding children in the layout changes which player each stored number
        // means. indexOfChild returns -1 for a view it does not hold, and -1 falls into the
        // MediaPlayer branch.
        playerType = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
        // The request is only started here. The index is saved below whatever the server answers,
        // even when activate returns early for lack of permission.
        activate(activationCode);
        if (playerType == 0) {
            playerLogo.setImageResource(R.drawable.icon_exo_player);
        } else if (playerType == 1) {
            playerLogo.setImageResource(R.drawable.icon_vlc_player);
        } else {
            playerLogo.setImageResource(R.drawable.icon_media_player);
        }

        ((SettingActivity) getActivity()).prefHelper.putInt(getActivity(),
                getString(R.string.pref_player), playerType);
    }

    /**
     * Shows the host's loader and builds the request map from the code, build and OS details and,
     * once READ_PHONE_STATE is held, the IMEI. It then sends fetchPlayer asynchronously. Only a
     * missing body or a statusCode other than 200 shows an error; success just hides the loader.
     */
    public void activate(String activationCode) {

        ((SettingActivity) getActivity()).showLoader();

        HashMap<String, String> params = new HashMap<>();
        params.put(DeviceKeys.code, activationCode);
        params.put(DeviceKeys.mac, "39:26:af:9e:23:57");
        params.put(DeviceKeys.serial, Build.SERIAL);
        params.put(DeviceKeys.device, getActivity().getString(R.string.label_android));
        params.put(DeviceKeys.androidVersion, DeviceUtils.getOsVersion());
        params.put(DeviceKeys.model, DeviceUtils.getManufacturer());
        params.put(DeviceKeys.modelTag, DeviceUtils.getModel());

        // Without the permission the loader shown above is hidden again and the method returns
        // silently: no request is sent, no error is shown and no permission is asked for.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ((SettingActivity) getActivity()).hideLoader();
            return;
        }

        String imei = PhoneIdentifier.getImei(getActivity());
        params.put(DeviceKeys.imei, imei);

        // enqueue runs the call off the main thread, and Retrofit on Android delivers the callback
        // back on the main thread, so the UI calls inside it are allowed.
        RoyalTVApp.getComponent().getService().fetchPlayer(params).enqueue(new Callback<StatusModel>() {
            @Override
            public void onResponse(Call<StatusModel> call, Response<StatusModel> response) {
                // the settings screen may be gone by now, and its loader with it
                if (getActivity() == null)
                    return;
                ((SettingActivity) getActivity()).hideLoader();
                // String concatenation turns a missing body into the text "null" instead of
                // throwing.
                Log.e("Response", response.body() + "");
                StatusModel statusModel = response.body();
                // Retrofit gives a null body for non-2xx HTTP replies or an empty response, and
                // that case gets the generic message.
                if (statusModel != null) {
                    // A parsed body counts as success only when statusCode is exactly 200; any
                    // other code shows the server's own description.
                    if (statusModel.statusCode != 200) {
                        ((SettingActivity) getActivity()).showError(statusModel.statusDescription);
                    }
                } else {
                    ((SettingActivity) getActivity()).showError(getActivity().getString(R.string.common_message));
                }
            }

            @Override
            public void onFailure(Call<StatusModel> call, Throwable t) {
                // Same guard as in onResponse: a detached fragment has no activity to hide the
                // loader on or show the error.
                if (getActivity() == null)
                    return;
                ((SettingActivity) getActivity()).hideLoader();
                ((SettingActivity) getActivity()).showError(t.getMessage());
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view itself. The
        // view is inflated before initView because every lookup there goes through rootView.
        rootView = inflater.inflate(R.layout.fragment_setting_player, container, false);
        preferences = PrefHelper.getInstance();
        initView();
        initData();

        return rootView;
    }
}

/*
 * Shows device and activation details on the settings screen: the MAC address from DeviceUtils,
 * the build serial, and the activation code and expiry from SettingActivity's preferences.
 * onCreateView reads both preference values before initView finds the views and initData writes
 * the values into them.
 */
package com.solrazo.royaltv.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrazo.royaltv.R;
import com.solrazo.royaltv.activity.SettingActivity;
import com.solrazo.royaltv.base.BaseFragment;
import com.solrazo.royaltv.device.DeviceUtils;

public class SettingInfoFragment extends BaseFragment {

    private View rootView;
    private AppCompatTextView macText, serialText, codeText, expireText;

    private String activationCode = "";
    private String activationMessage;

    @Override
    protected void initArguments() {

    }

    @Override
    public void initView() {
        codeText = rootView.findViewById(R.id.txt_code_value);
        expireText = rootView.findViewById(R.id.txt_expire_value);
        macText = rootView.findViewById(R.id.txt_mac_value);
        serialText = rootView.findViewById(R.id.txt_serial_value);
    }

    @Override
    public void initData() {
        macText.setText(DeviceUtils.getMacAddress(getActivity()));
        serialText.setText(Build.SERIAL);
        codeText.setText(this.activationCode);
        // When the stored message contains a colon, only the text after the first colon is shown,
        // with any leading space kept. Splitting with limit 2 keeps later colons, so "a:b:c" gives
        // "b:c", and an empty or colon-free message is shown whole.
        if (!TextUtils.isEmpty(activationMessage) && activationMessage.contains(":")) {
            String[] data = activationMessage.split(":", 2);
            expireText.setText(data[1]);
        } else {
            expireText.setText(activationMessage);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting_info, container, false);
        // Both values must be read before initData writes them into the texts; the default passed
        // for a missing preference is the empty string.
        activationCode = ((SettingActivity) getActivity()).prefHelper.getString(
                getActivity(),
                getString(R.string.pref_activation_code),
                ""
        );
        activationMessage = ((SettingActivity) getActivity()).prefHelper.getString(
                getActivity(),
                getString(R.string.pref_activation_message),
                ""
        );
        initView();
        initData();

        return rootView;
    }
}

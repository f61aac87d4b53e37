/*
 * Collects an activation code, checks it, and registers the device with the server so later
 * launches can skip this screen. A login click first writes the typed code to a file on external
 * storage, then asks for the phone-state permission. Only once that permission is granted, the
 * network is up and the code passes the length check does activate() send the code with device
 * details. A 200 status stores the login flag, code and server message in preferences and replaces
 * the task with the home screen; any other outcome shows an error and stays here. The new-code
 * button clears stored data after a confirmation dialog.
 */
package com.solrazo.royaltv.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solrazo.royaltv.R;
import com.solrazo.royaltv.RoyalTVApp;
import com.solrazo.royaltv.api.DeviceKeys;
import com.solrazo.royaltv.base.BaseActivity;
import com.solrazo.royaltv.device.DeviceUtils;
import com.solrazo.royaltv.device.KeyboardUtils;
import com.solrazo.royaltv.device.PhoneIdentifier;
import com.solrazo.royaltv.model.StatusModel;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupActivity extends BaseActivity implements View.OnClickListener {


    public AppCompatEditText activationCodeInput;
    private AppCompatImageView logoView;
    private AppCompatButton loginButton, newCodeButton;
    private AppCompatTextView activationCodeText;
    /**
     * Starts as the code stored in preferences when the screen opens, and is overwritten with each
     * code that activate() sends.
     */
    private String lastActivationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup);

        initViews();
        setListeners();

        KeyboardUtils.hideKeyboard(this);

        // Asks for the phone-state permission up front with proceed false, so granting it here
        // only prepares a later login and sends nothing.
        requestPhonePermission(false);
    }

    private void saveLoginAndOpenHome(String statusDescription) {
        // The login flag written here is what SplashActivity checks at its next launch, to skip
        // this screen and recheck the stored code instead; the code is saved trimmed.
        prefHelper.putBoolean(this, getString(R.string.pref_is_login), true);
        prefHelper.putString(this, getString(R.string.pref_activation_code), activationCodeInput.getText().toString().trim());
        prefHelper.putString(this, getString(R.string.pref_activation_message), statusDescription);

        Intent intent = new Intent(SignupActivity.this, HomeActivity.class);
        // Clearing the task and finishing every activity of this affinity leaves the home screen
        // as the only one, so Back cannot return to signup.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finishAffinity();
        startActivity(intent);
    }

    private void requestPhonePermission(final boolean proceed) {
        // Dexter reports the outcome through the listener below rather than from this call, so all
        // follow-up work lives in its callbacks.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.READ_PHONE_STATE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // With proceed false (the onCreate call) a grant does nothing more. With
                        // true the login flow continues: no network shows an error, a failing code
                        // length shows its own message, and only a valid code reaches activate().
                        if (proceed) {
                            if (isNetworkAvailable()) {
                                if (validateActivationCode())
                                    activate(activationCodeInput.getText().toString());
                            } else {
                                showError(getString(R.string.no_internet));
                            }
                        }

                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // A plain denial is silent, so the user can press login again and be asked
                        // again; only a permanent denial, where the system no longer shows the
                        // prompt, leads to the settings dialog.
                        if (response.isPermanentlyDenied()) {
                            showPermissionDeniedDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues straight to the system prompt without showing any explanation
                        // first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }


    private void activate(String activationCode) {

        lastActivationCode = activationCode;

        // Shown before the parameters are built; each Retrofit callback below hides it again.
        showLoader();

        HashMap<String, String> params = new HashMap<>();
        // The server receives the code as typed, untrimmed, while saveLoginAndOpenHome() stores
        // the trimmed text.
        params.put(DeviceKeys.code, activationCode);
        // fixed MAC value sent with every request
        params.put(DeviceKeys.mac, "39:26:af:9e:23:57");
        params.put(DeviceKeys.serial, Build.SERIAL);
        params.put(DeviceKeys.device, getString(R.string.label_android));
        params.put(DeviceKeys.androidVersion, DeviceUtils.getOsVersion());
        params.put(DeviceKeys.model, DeviceUtils.getManufacturer());
        params.put(DeviceKeys.modelTag, DeviceUtils.getModel());

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Reading the IMEI needs the phone-state permission checked just above.
        params.put(DeviceKeys.imei, PhoneIdentifier.getImei(this));
        params.put("type", "classico");

        // Retrofit's enqueue runs the request off the main thread and delivers the callbacks on it
        // on Android, so they may touch views and start activities.
        RoyalTVApp.getComponent().getService().registerDevice(params).enqueue(new Callback<StatusModel>() {
            @Override
            public void onResponse(Call<StatusModel> call, Response<StatusModel> response) {

                hideLoader();

                Log.e("Response", String.valueOf(response.body()));

                StatusModel model = response.body();

                if (model != null) {
                    // Success is judged by the statusCode inside the body, not the HTTP code: 200
                    // there logs in, and any other value shows the server's statusDescription.
                    if (model.statusCode == 200) {
                        saveLoginAndOpenHome(model.statusDescription);
                    } else {
                        showError(model.statusDescription);
                    }
                } else {
                    // Retrofit gives a null body for a non-2xx HTTP response, which falls back to
                    // the common message.
                    showError(getString(R.string.common_message));
                }
            }

            @Override
            public void onFailure(Call<StatusModel> call, Throwable t) {

                hideLoader();

                // onFailure covers cases where no response was read, such as no connection or a
                // body that could not be converted; the throwable's message is shown as is.
                showError(t.getMessage());
            }
        });

    }


    /**
     * Checks in two steps: emptiness on the raw text, then the trimmed length, which must lie
     * between 16 and 24 inclusive. For example 15 characters fail, 16 and 24 pass, 25 fail; an
     * input of only spaces passes the first check but its trimmed length 0 fails the second.
     */
    private boolean validateActivationCode() {
        if (TextUtils.isEmpty(activationCodeInput.getText().toString())) {
            showError(getString(R.string.empty_activation_code));
            activationCodeInput.requestFocus();
            return false;
        }

        int length = activationCodeInput.getText().toString().trim().length();
        if (length < 16 || length > 24) {
            showError(getString(R.string.validation_activation_code));
            return false;
        }

        return true;
    }

    /**
     * Writes the trimmed code as one line "activation_code(-)<code>" into information.txt under
     * royaldir on external storage, the format TestActivity splits on "(-)". FileWriter without an
     * append flag replaces earlier content, so the file holds only the latest code.
     */
    private void checkDeviceRegistration() {
        String path = Environment.getExternalStorageDirectory().toString();
        File file = new File(path + "/royaldir");

        if (!file.exists()) {
            file.mkdir();
        }

        try {
            FileWriter writer = new FileWriter(new File(file, "information.txt"));
            writer.write("activation_code(-)" + activationCodeInput.getText().toString().trim() + "\n");
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showPermissionDeniedDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .content("This app needs permission to use this feature. You can grant them in app settings.")
                .positiveText("GOTO SETTINGS")
                .title("Need Permissions")
                .negativeText(R.string.cancel);

        // The positive button closes the dialog and opens this app's system settings page, where
        // the permission can be granted by hand.
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.cancel();
                openAppSettings();
            }
        });
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });

        final MaterialDialog dialog = builder.build();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI tells the settings screen which app's details page to show.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }


    /**
     * Wipes every stored preference, including the login flag and saved code, then resets the
     * label to its plain text and empties the input.
     */
    private void clearAllData() {
        prefHelper.clear(SignupActivity.this);
        activationCodeText.setText(R.string.label_activation_code);
        activationCodeInput.setText("");
    }

    public void initViews() {

        logoView = findViewById(R.id.iv_logo);
        loginButton = findViewById(R.id.btn_login);
        newCodeButton = findViewById(R.id.btn_new_code);
        activationCodeInput = findViewById(R.id.et_activation_code);
        activationCodeText = findViewById(R.id.tv_activation_code);

        lastActivationCode = prefHelper.getString(SignupActivity.this, getString(R.string.pref_activation_code), "");
        // When a code is stored, it is appended to the label after a space, so the label reads its
        // own text followed by the saved code.
        if (!TextUtils.isEmpty(lastActivationCode)) {
            activationCodeText.setText(activationCodeText.getText().toString().trim() + " " + lastActivationCode);
        }

        // Empties the inherited content lists and clears their loaded flags, so no channels,
        // movies or series from an earlier session stay in memory on the signup screen.
        packages.clear();
        channels.clear();
        isChannelsLoaded = false;
        moviePackages.clear();
        movies.clear();
        isMoviesLoaded = false;
        series.clear();
        isSeriesLoaded = false;
    }

    public void setListeners() {

        loginButton.setOnClickListener(this);
        newCodeButton.setOnClickListener(this);

        activationCodeInput.requestFocus();
    }

    public void showClearDataDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .content("It will clear all data from application?")
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel);

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Data is cleared only when the user confirms; cancel just closes the dialog.
                clearAllData();
            }
        });
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });

        final MaterialDialog dialog = builder.build();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation through the inherited confirmExit() instead of closing at
        // once.
        confirmExit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == loginButton.getId()) {

            // The code is written to the file before the permission check and validation, so even
            // an empty or rejected code is recorded.
            checkDeviceRegistration();

            requestPhonePermission(true);

        } else if (v.getId() == newCodeButton.getId()) {

            showClearDataDialog();

        }
    }
}

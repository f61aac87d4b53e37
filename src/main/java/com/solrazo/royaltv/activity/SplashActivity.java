/*
 * Shows the app version for three seconds, then routes by the stored login flag: without it the
 * user goes to SignupActivity, with it the stored activation code is sent again along with the
 * device details. A Handler and navigateRunnable carry this delayed step, and leaving the screen
 * by Back or destruction removes the pending runnable. Whatever the server replies, and even when
 * the request fails, the home screen opens and this activity finishes.
 */
package com.solrazo.royaltv.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.Window;

import com.solrazo.royaltv.R;
import com.solrazo.royaltv.RoyalTVApp;
import com.solrazo.royaltv.api.DeviceKeys;
import com.solrazo.royaltv.base.PrefHelper;
import com.solrazo.royaltv.device.DeviceUtils;
import com.solrazo.royaltv.device.PhoneIdentifier;
import com.solrazo.royaltv.model.StatusModel;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    public PrefHelper prefs;
    private PrefHelper loginPrefs;

    private Handler handler;

    /**
     * Runs once on the main thread, three seconds after onCreate posts it.
     */
    private Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            if (loginPrefs.getBoolean(SplashActivity.this, getString(R.string.pref_is_login), false)) {
                checkActivation();
            } else {
                Intent intent = new Intent(SplashActivity.this, SignupActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    private void checkActivation() {

        prefs = PrefHelper.getInstance();
        // An empty code is used when none is stored; the parameters mirror the ones SignupActivity
        // sends on login.
        String activationCode = prefs.getString(SplashActivity.this, getString(R.string.pref_activation_code), "");

        HashMap<String, String> params = new HashMap<>();
        params.put(DeviceKeys.code, activationCode);
        // fixed MAC value sent with every request
        params.put(DeviceKeys.mac, "39:26:af:9e:23:57");
        params.put(DeviceKeys.serial, Build.SERIAL);
        params.put(DeviceKeys.device, SplashActivity.this.getString(R.string.label_android));
        params.put(DeviceKeys.androidVersion, DeviceUtils.getOsVersion());
        params.put(DeviceKeys.model, DeviceUtils.getManufacturer());
        params.put(DeviceKeys.modelTag, DeviceUtils.getModel());

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        params.put(DeviceKeys.imei, PhoneIdentifier.getImei(this));
        params.put("type", "classico");


        RoyalTVApp.getComponent().getService().registerDevice(params).enqueue(new Callback<StatusModel>() {
            @Override
            public void onResponse(Call<StatusModel> call, Response<StatusModel> response) {

                Log.e("Response", String.valueOf(response.body()));

                StatusModel model = response.body();

                // Every branch opens HomeActivity, so the status does not choose the screen; the
                // reply is only logged.
                Intent intent;
                if (model != null) {
                    if (model.statusCode == 200) {
                        intent = new Intent(SplashActivity.this, HomeActivity.class);
                    } else {
                        intent = new Intent(SplashActivity.this, HomeActivity.class);
                    }
                } else {
                    intent = new Intent(SplashActivity.this, HomeActivity.class);
                }
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Call<StatusModel> call, Throwable t) {
                // A failed request, such as no connection, still opens the home screen.
                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why it sits between the
        // two calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        loginPrefs = PrefHelper.getInstance();

        handler = new Handler();
        // After 3000 ms the runnable decides the next screen.
        handler.postDelayed(navigateRunnable, 3000);

        AppCompatTextView versionText = findViewById(R.id.txt_version);
        String version = "";
        try {
            // The version name comes from the package manager; when the lookup fails the text
            // reads just "Version: ".
            PackageInfo pInfo = SplashActivity.this.getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        versionText.setText("Version: " + version);
    }

    @Override
    protected void onDestroy() {
        // a screen that is gone, say rotated away, navigates no more; its new instance does
        handler.removeCallbacks(navigateRunnable);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Removing the pending runnable stops it from opening a new screen after the user has
        // backed out.
        if (handler != null && navigateRunnable != null) {
            handler.removeCallbacks(navigateRunnable);
        }

        super.onBackPressed();
    }
}

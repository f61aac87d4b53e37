/*
 * Main menu with buttons for live TV, movies, series and settings. A tap on live TV, movies or
 * series opens that screen directly if its list is already loaded. Otherwise it shows the loader
 * and fetches the list through the shared Retrofit service, sending the device parameters. A good
 * reply is copied into BaseActivity's static lists and sets the matching loaded flag. An empty or
 * failed reply shows an error dialog, and the flag stays unset.
 */
package com.solrazo.royaltv.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.solrazo.royaltv.R;
import com.solrazo.royaltv.RoyalTVApp;
import com.solrazo.royaltv.api.DeviceKeys;
import com.solrazo.royaltv.api.response.ChannelListResponse;
import com.solrazo.royaltv.api.response.MovieListResponse;
import com.solrazo.royaltv.base.BaseActivity;
import com.solrazo.royaltv.device.DeviceUtils;
import com.solrazo.royaltv.model.SeriesModel;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main menu. Each list is fetched once and kept in BaseActivity's shared lists.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Settings has no loaded flag, so it always opens directly.
        findViewById(R.id.btn_live_tv).setOnClickListener(this);
        findViewById(R.id.btn_movies).setOnClickListener(this);
        findViewById(R.id.btn_series).setOnClickListener(this);
        findViewById(R.id.btn_settings).setOnClickListener(this);
        // Gives a remote control a starting focus on the first button.
        findViewById(R.id.btn_live_tv).requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyTheme();
    }

    @Override
    public void onBackPressed() {
        // Back on the menu asks before closing the app instead of finishing this screen alone.
        confirmExit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_live_tv) {
            openLiveTv();
        } else if (v.getId() == R.id.btn_movies) {
            openMovies();
        } else if (v.getId() == R.id.btn_series) {
            openSeries();
        } else if (v.getId() == R.id.btn_settings) {
            startActivity(new Intent(HomeActivity.this, SettingActivity.class));
        }
    }

    /**
     * Builds the parameter map that every fetch sends: the saved activation code, the fixed MAC,
     * the build serial, a platform label, the OS version, the manufacturer and the model.
     */
    private HashMap<String, String> getDeviceParams() {
        HashMap<String, String> params = new HashMap<>();
        // Before activation the code preference is missing, and an empty code is sent.
        params.put(DeviceKeys.code, prefHelper.getString(this, getString(R.string.pref_activation_code), ""));
        // fixed MAC value sent with every request
        params.put(DeviceKeys.mac, "39:26:af:9e:23:57");
        params.put(DeviceKeys.serial, Build.SERIAL);
        params.put(DeviceKeys.device, getString(R.string.label_android));
        params.put(DeviceKeys.androidVersion, DeviceUtils.getOsVersion());
        params.put(DeviceKeys.model, DeviceUtils.getManufacturer());
        params.put(DeviceKeys.modelTag, DeviceUtils.getModel());
        return params;
    }

    /**
     * Treats null the same as an empty list, so a body without that array counts as an empty
     * reply.
     */
    private boolean isEmpty(ArrayList<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Opens live TV. After the first good reply every later tap skips the network, so this session
     * never refreshes the lists.
     */
    private void openLiveTv() {
        if (isChannelsLoaded) {
            startActivity(new Intent(HomeActivity.this, TVActivity.class));
            return;
        }

        // The loader is hidden in both callbacks, so each path that shows it also dismisses it.
        showLoader();
        RoyalTVApp.getComponent().getService().fetchChannels(getDeviceParams()).enqueue(new Callback<ChannelListResponse>() {
            @Override
            public void onResponse(Call<ChannelListResponse> call, Response<ChannelListResponse> response) {
                hideLoader();
                ChannelListResponse model = response.body();
                // Both packages and channels must be non-empty. For example, a reply with three
                // packages and no channels is rejected as a whole.
                if (model == null || isEmpty(model.packages) || isEmpty(model.channels)) {
                    showError(getString(R.string.common_message));
                    return;
                }
                // Clears and refills the existing static lists in place rather than swapping in
                // the reply's lists. Screens that already hold these lists therefore see the new
                // items.
                packages.clear();
                packages.addAll(model.packages);
                channels.clear();
                channels.addAll(model.channels);
                // The flag is set only after both lists are filled. After a rejected or failed
                // reply it stays false, so the next tap fetches again.
                isChannelsLoaded = true;
                startActivity(new Intent(HomeActivity.this, TVActivity.class));
            }

            @Override
            public void onFailure(Call<ChannelListResponse> call, Throwable t) {
                hideLoader();
                showError(t.getMessage());
            }
        });
    }

    /**
     * Does the same for movies, keeping movie packages and movies in their own lists with their
     * own flag.
     */
    private void openMovies() {
        if (isMoviesLoaded) {
            startActivity(new Intent(HomeActivity.this, MovieActivity.class));
            return;
        }

        showLoader();
        RoyalTVApp.getComponent().getService().fetchVod(getDeviceParams()).enqueue(new Callback<MovieListResponse>() {
            @Override
            public void onResponse(Call<MovieListResponse> call, Response<MovieListResponse> response) {
                hideLoader();
                MovieListResponse model = response.body();
                if (model == null || isEmpty(model.packages) || isEmpty(model.movies)) {
                    showError(getString(R.string.common_message));
                    return;
                }
                moviePackages.clear();
                moviePackages.addAll(model.packages);
                movies.clear();
                movies.addAll(model.movies);
                isMoviesLoaded = true;
                startActivity(new Intent(HomeActivity.this, MovieActivity.class));
            }

            @Override
            public void onFailure(Call<MovieListResponse> call, Throwable t) {
                hideLoader();
                showError(t.getMessage());
            }
        });
    }

    /**
     * The series endpoint returns a bare list rather than a wrapper. Only that list's emptiness is
     * checked.
     */
    private void openSeries() {
        if (isSeriesLoaded) {
            startActivity(new Intent(HomeActivity.this, SeriesActivity.class));
            return;
        }

        showLoader();
        RoyalTVApp.getComponent().getService().fetchSeries(getDeviceParams()).enqueue(new Callback<ArrayList<SeriesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SeriesModel>> call, Response<ArrayList<SeriesModel>> response) {
                hideLoader();
                ArrayList<SeriesModel> list = response.body();
                if (isEmpty(list)) {
                    showError(getString(R.string.common_message));
                    return;
                }
                series.clear();
                series.addAll(list);
                isSeriesLoaded = true;
                startActivity(new Intent(HomeActivity.this, SeriesActivity.class));
            }

            @Override
            public void onFailure(Call<ArrayList<SeriesModel>> call, Throwable t) {
                hideLoader();
                showError(t.getMessage());
            }
        });
    }
}

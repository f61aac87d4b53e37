/*
 * Builds a single ApiService whose requests go through an OkHttp client and whose JSON replies
 * Gson turns into the response models. The constructor does all the wiring, and callers then take
 * the ready service from getService.
 */
package com.solrazo.royaltv.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Read once per instance from the royaltv.api system property, before the constructor body
     * runs. Retrofit rejects a base URL that does not end with a slash.
     */
    private String baseUrl = System.getProperty("royaltv.api", "https://iptv-backend.example/api/");
    private ApiService service;

    public ApiClient() {
        // Each timeout is 300 seconds, so a stalled connect, read or write can hold a request for
        // up to five minutes before the call fails.
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .connectTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // callbacks update views: run them on the main thread, also where Retrofit does not detect Android
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .client(okHttpBuilder.build()).build();
        service = retrofit.create(ApiService.class);
    }

    public ApiService getService() {
        return service;
    }
}

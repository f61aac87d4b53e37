/*
 * Application subclass that keeps a static reference to itself once created and starts Crashlytics
 * through Fabric.
 */
package com.solrazo.royaltv;

import android.app.Application;

import com.solrazo.royaltv.api.ApiClient;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class RoyalTVApp extends Application
{
	public static final String TAG = "RoyalTVApp";

	private static RoyalTVApp instance;
        
        private static ApiClient component;


	/**
	 * Builds the ApiClient on the first call and returns that same object on every later call.
	 */
	public static ApiClient getComponent() {
		if (component == null) {
			component = new ApiClient();
		}

		return component;
	}


	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;

		Fabric.with(this, new Crashlytics());
	}


}

/*
 * Reads device details from the Build constants and the Wi-Fi service, as plain strings, for
 * requests and display.
 */
package com.solrazo.royaltv.device;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * Device details sent with the activation and shown in the settings.
 */
public class DeviceUtils {

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getMacAddress(Context context) {
        // Goes through the application context so the Wi-Fi service is not tied to a single
        // activity, and reads the MAC from the current connection info.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }
}

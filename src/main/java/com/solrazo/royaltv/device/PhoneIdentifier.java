package com.solrazo.royaltv.device;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The callers check READ_PHONE_STATE first. Newer Android refuses the id to ordinary apps, and a
 * missing id is sent as "".
 */
public class PhoneIdentifier {

    public static String getImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String imei = telephonyManager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}

/*
 * Starts the splash screen once the device has finished booting, but only when the start-on-boot
 * preference holds "1".
 */
package com.solrazo.royaltv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrazo.royaltv.activity.SplashActivity;
import com.solrazo.royaltv.base.PrefHelper;

/**
 * Starts the app after the device boots when start-on-boot ("royal_startup" = "1") is set.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both tests must pass. Any other broadcast is ignored, and a missing preference reads as
        // "0", so by default nothing is launched.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                && "1".equals(PrefHelper.getInstance().getString(context, "royal_startup", "0"))) {
            Intent start = new Intent(context, SplashActivity.class);
            // A receiver's context is not an activity, so Android needs NEW_TASK to start an
            // activity from it.
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(start);
        }
    }
}

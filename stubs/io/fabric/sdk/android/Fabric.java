package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the crash-reporting library's start-up call (not served), as the app's
 * Application class calls it: Fabric.with(context, kit). It starts nothing and reports nothing.
 */
public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}

package a.a.a.a;

import android.content.Context;

/**
 * Stand-in for the crash-reporting library's start-up call (not served), named as the app's
 * Application class calls it: c.a(context, kit). It starts nothing and reports nothing.
 */
public class c {

    public static void a(Context context, Object... kits) {
    }
}

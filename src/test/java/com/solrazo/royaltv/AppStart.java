/*
 * Walks the app one screen at a time under Robolectric. It builds SplashActivity and prints the
 * text its view tree shows, then pumps the main looper until that screen starts another activity,
 * and builds the started one from its intent. The walk stops after three screens, or when ten
 * seconds of wall time pass with no new start. print walks the decor view depth first and skips
 * whole subtrees that are not VISIBLE.
 */
package com.solrazo.royaltv;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrazo.royaltv.activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here: SplashActivity from the launcher, past its
 * delay, printing each screen reached and what it shows. Run by README's start command, with
 * -Droyaltv.api pointing at the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Granted before the activity is built, because setup() runs create through resume at
        // once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At most three screens; a null activity, meaning no start was seen, ends the walk early.
        for (int screens = 0; activity != null && screens < 3; screens++) {
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            Intent next = null;
            // Each pass advances the main looper by 100 ms of virtual time, so posted delays such
            // as the splash's fire, then sleeps 10 ms of real time so background threads can
            // finish. With a 10 s deadline that is at most about 1000 passes.
            for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // getNextStartedActivity removes the intent from the queue, so each start is seen
                // once.
                next = shadowOf(activity).getNextStartedActivity();
            }
            // The class is loaded by the intent's component name and built with the intent itself,
            // so its extras reach the next screen.
            activity = next == null ? null
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void print(View view) {
        // A view that is INVISIBLE or GONE hides its children too, so the whole subtree is
        // skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped; Buttons extend TextView, so their labels print as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Sends BOOT_COMPLETED three times: with "royal_startup" unset, set to "0", then set to "1". After
 * each broadcast it checks the application's queue of started activities. Only the last broadcast
 * may yield an intent, and it must name SplashActivity and carry FLAG_ACTIVITY_NEW_TASK.
 */
package com.solrazo.royaltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.solrazo.royaltv.base.PrefHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's boot receiver starts the app only when "royal_startup" is "1". */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Test
    public void bootStartsSplashOnlyWhenStartupIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        boot(app);
        // An unset preference counts as off.
        assertNull(shadowOf(app).getNextStartedActivity());
        PrefHelper.getInstance().putString(app, "royal_startup", "0");
        boot(app);
        assertNull(shadowOf(app).getNextStartedActivity());

        PrefHelper.getInstance().putString(app, "royal_startup", "1");
        boot(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.solrazo.royaltv.activity.SplashActivity", started.getComponent().getClassName());
        // The mask isolates the new-task bit, so other flags on the intent cannot fail the check.
        // Android needs that bit when an activity is started from a non-activity context such as a
        // receiver.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Sent through the system, so only a receiver the manifest registers gets it. */
    private static void boot(Application app) {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // idle() runs the delivery posted on the main looper, so the receiver has run before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Checks SplashActivity's two routes. On a fresh install it starts SignupActivity once 3 s of
 * looper time pass. When logged in with a stored code, it calls register.php with that code and
 * exactly the DEVICE_KEYS query keys, then starts HomeActivity and finishes. Both tests run
 * against the mock server TestSupport.start returns.
 */
package com.solrazo.royaltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;

import com.solrazo.royaltv.activity.SplashActivity;
import com.solrazo.royaltv.base.PrefHelper;

import java.time.Duration;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher shows the version, then opens activation or, when logged in, home. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** The device keys register.php gets, from the splash and from activation alike. */
    static final Set<String> DEVICE_KEYS = Set.of("code", "mac", "serial", "device", "androidversion", "model",
            "modeltag", "imei", "type");

    @Test
    public void splashShowsVersionThenOpensSignup() throws Exception {
        TestSupport.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Version: 1.0", ((AppCompatTextView) splash.findViewById(R.id.txt_version)).getText().toString());

        // idleFor advances the main looper's clock, so the splash delay elapses without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.solrazo.royaltv.activity.SignupActivity", next.getComponent().getClassName());
    }

    @Test
    public void loggedInSplashResendsStoredCodeThenOpensHome() throws Exception {
        MockWebServer server = TestSupport.start();
        Context app = RuntimeEnvironment.getApplication();
        PrefHelper.getInstance().putBoolean(app, app.getString(R.string.pref_is_login), true);
        PrefHelper.getInstance().putString(app, app.getString(R.string.pref_activation_code), "STORED0123456789");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // peekNextStartedActivity leaves the intent queued for the assertion below. The wait
        // covers the register call, which answers off the main thread.
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals("com.solrazo.royaltv.activity.HomeActivity",
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // isFinishing is true once the splash has called finish().
        assertTrue(splash.isFinishing());
        HttpUrl url = server.takeRequest().getRequestUrl();
        assertEquals("/api/register.php", url.encodedPath());
        assertEquals("STORED0123456789", url.queryParameter("code"));
        // Set equality requires exactly these nine keys in any order; apart from code, the values
        // are not checked.
        assertEquals(DEVICE_KEYS, url.queryParameterNames());
    }
}

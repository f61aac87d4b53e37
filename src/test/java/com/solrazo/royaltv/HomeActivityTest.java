/*
 * Drives HomeActivity against the mock backend. loggedInHome stores a login flag and an activation
 * code before building the screen, and next() polls for the intent a screen starts; both are
 * shared with other test classes. The first test clicks each list button twice. It checks that the
 * server saw one request per list, carrying the code, that each click opens the screen, and that
 * the loaded data lands in static BaseActivity fields. The second test makes every fetch fail,
 * first with HTTP 500 and then with the server shut down. It checks the error dialog's text and
 * that nothing opens or loads.
 */
package com.solrazo.royaltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrazo.royaltv.activity.HomeActivity;
import com.solrazo.royaltv.base.BaseActivity;
import com.solrazo.royaltv.base.PrefHelper;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Home fetches each list once with the stored code and opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    static HomeActivity loggedInHome() {
        Context app = RuntimeEnvironment.getApplication();
        // Both preferences are written before the activity is built, so whichever lifecycle step
        // reads them finds them.
        PrefHelper.getInstance().putBoolean(app, app.getString(R.string.pref_is_login), true);
        PrefHelper.getInstance().putString(app, app.getString(R.string.pref_activation_code), "ABCD1234EFGH5678");
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    static Intent next(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes that intent from the queue, so a later call waits for the next start.
        TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String opened(Activity activity) throws Exception {
        // The short class name is relative to the app package, for example ".activity.TVActivity".
        return next(activity).getComponent().getShortClassName();
    }

    @Test
    public void eachListIsFetchedOnceThenItsScreenOpens() throws Exception {
        MockWebServer server = TestSupport.start();
        HomeActivity home = loggedInHome();
        int[] buttons = {R.id.btn_live_tv, R.id.btn_movies, R.id.btn_series};
        String[] paths = {"/api/ch.php", "/api/vod.php", "/api/series2.php"};
        String[] screens = {".activity.TVActivity", ".activity.MovieActivity", ".activity.SeriesActivity"};
        for (int k = 0; k < 3; k++) {
            home.findViewById(buttons[k]).performClick();
            assertEquals(screens[k], opened(home));
            // takeRequest returns requests in arrival order, so this is the request made by the
            // first click on this button.
            RecordedRequest request = server.takeRequest();
            assertEquals(paths[k], request.getRequestUrl().encodedPath());
            assertEquals("ABCD1234EFGH5678", request.getRequestUrl().queryParameter("code"));

            // The second click must open the screen again without a new request; the count below
            // checks for 3 requests in total, not 6.
            home.findViewById(buttons[k]).performClick();
            assertEquals(screens[k], opened(home));
        }
        assertEquals(3, server.getRequestCount());
        assertTrue(BaseActivity.isChannelsLoaded && BaseActivity.isMoviesLoaded && BaseActivity.isSeriesLoaded);
        assertEquals(3, BaseActivity.packages.size());
        assertEquals(6, BaseActivity.channels.size());
        assertEquals(2, BaseActivity.moviePackages.size());
        assertEquals(5, BaseActivity.movies.size());
        assertEquals("Deep Orbit", BaseActivity.series.get(1).seriesName);

        home.findViewById(R.id.btn_settings).performClick();
        assertEquals(".activity.SettingActivity", opened(home));
    }

    @Test
    public void failedFetchShowsTheErrorAndOpensNothing() throws Exception {
        MockWebServer server = TestSupport.start();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request, whichever list it asks for, gets HTTP 500.
                return new MockResponse().setResponseCode(500);
            }
        });
        HomeActivity home = loggedInHome();
        String commonMessage = home.getString(R.string.common_message);

        home.findViewById(R.id.btn_live_tv).performClick();
        // The fetch completes off the click, so the dialog text is polled; an HTTP 500 shows the
        // app's common message.
        TestSupport.waitFor(() -> commonMessage.equals(errorText()));

        // After shutdown the next fetch fails at connect time. Its message names the local
        // address, which tells it apart from the common message.
        server.shutdown();
        home.findViewById(R.id.btn_movies).performClick();
        TestSupport.waitFor(() -> !commonMessage.equals(errorText()) && errorText().contains("127.0.0.1"));

        assertNull(shadowOf(home).getNextStartedActivity());
        // Failed fetches leave the loaded flags false and the lists empty.
        assertFalse(BaseActivity.isChannelsLoaded || BaseActivity.isMoviesLoaded);
        assertTrue(BaseActivity.channels.isEmpty() && BaseActivity.movies.isEmpty());
    }

    private static String errorText() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Returns "" when there is no dialog or it is dismissed, so waitFor's predicates simply
        // keep polling.
        return dialog != null && dialog.isShowing() ? String.valueOf(dialog.getContentView().getText()) : "";
    }
}

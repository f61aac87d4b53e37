/*
 * Checks the settings screen that opens from Home. Tapping a player radio button saves the choice
 * to the player preference and sends it to player.php, whose refusal is then shown in an error
 * dialog. The start-on-boot check box stores a string flag, and a theme tap saves its index and
 * sets the window background. The info panel shows the stored code and the part of the activation
 * message after its first colon. Each test goes through open, which resets the shared state with
 * TestSupport.start and stores the activation message before logging in.
 */
package com.solrazo.royaltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrazo.royaltv.activity.HomeActivity;
import com.solrazo.royaltv.activity.SettingActivity;
import com.solrazo.royaltv.base.BaseActivity;
import com.solrazo.royaltv.base.PrefHelper;
import com.solrazo.royaltv.fragment.PlayerSettingFragment;

import java.util.Arrays;
import java.util.HashSet;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Player choice (re-sent to the licence server), start on boot, themes, activation info. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Must equal the code that HomeActivityTest.loggedInHome leaves stored, since the sent
     * request, the refusal text and the info panel are all checked against it.
     */
    private static final String CODE = "ABCD1234EFGH5678";
    private final Context c = RuntimeEnvironment.getApplication();
    private final PrefHelper prefs = PrefHelper.getInstance();
    /**
     * Kept as fields so a test can read recorded requests and tear down the activity after open
     * returns.
     */
    private MockWebServer server;
    private ActivityController<SettingActivity> controller;

    /** Logged in with the given activation message; Home's Settings button. */
    private SettingActivity open(String message) throws Exception {
        server = TestSupport.start();
        // The message is stored before the screen is built, so the info panel reads this value.
        prefs.putString(c, c.getString(R.string.pref_activation_message), message);
        HomeActivity home = HomeActivityTest.loggedInHome();
        home.findViewById(R.id.btn_settings).performClick();
        // getNextStartedActivity gives the intent from the Settings click, and setup runs the
        // activity through create, start and resume.
        controller = Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static String text(SettingActivity a, int id) {
        // Idles first so that text set by posted work is in place before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void playerChoiceSavedAndResentAndBootFlagStored() throws Exception {
        // Value 2 must check the MediaPlayer button; the start flag is a string, and "1" must
        // check the boot box.
        prefs.putInt(c, c.getString(R.string.pref_player), 2);
        prefs.putString(c, "royal_startup", "1");
        SettingActivity a = open("");
        assertTrue(a.getFragmentManager().findFragmentById(R.id.fl_setting_container) instanceof PlayerSettingFragment);
        assertTrue(((RadioButton) a.findViewById(R.id.rbMediaplayer)).isChecked());

        a.findViewById(R.id.rbVlc).performClick();
        // Value 1 stands for VLC and is saved on the click itself, before any reply comes back.
        assertEquals(1, prefs.getInt(c, c.getString(R.string.pref_player), 0));
        // the licence server refuses; the code shows its description as an error
        TestSupport.waitFor(() -> ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText()
                .toString().equals("Activation code " + CODE + " is not valid."));
        // The query must hold exactly these eight names, so adding or dropping a device field
        // fails the test.
        HttpUrl sent = server.takeRequest().getRequestUrl();
        assertEquals("/api/player.php", sent.encodedPath());
        assertEquals(CODE, sent.queryParameter("code"));
        assertEquals(new HashSet<>(Arrays.asList("code", "mac", "serial", "device", "androidversion", "model",
                "modeltag", "imei")), sent.queryParameterNames());

        CheckBox boot = a.findViewById(R.id.cbStartUp);
        // The box reflects the "1" stored before the screen opened.
        assertTrue(boot.isChecked());
        boot.performClick();
        // Each tap flips the stored flag between the strings "0" and "1", not a boolean.
        assertEquals("0", prefs.getString(c, "royal_startup", ""));
        boot.performClick();
        assertEquals("1", prefs.getString(c, "royal_startup", ""));

        // a choice made just before leaving: its reply comes when the screen is gone
        a.findViewById(R.id.rbExo).performClick();
        // The screen is destroyed before the reply is handled; taking the request and running the
        // posted reply must not throw, and nothing else is asserted.
        controller.pause().stop().destroy();
        server.takeRequest();
        TestSupport.runNextPost();
    }

    @Test
    public void themeTapSavesAndAppliesIt() throws Exception {
        SettingActivity a = open("");
        a.findViewById(R.id.btn_theme).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView themes = a.findViewById(R.id.rv_theme);
        // Nine themes are listed; scrolling to position 4 makes sure its view holder exists before
        // it is clicked.
        assertEquals(9, themes.getAdapter().getItemCount());
        themes.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();

        themes.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(4, prefs.getInt(c, c.getString(R.string.pref_bg_theme), 0));
        // The window background must come from BaseActivity.themeBackgrounds at the same index
        // that was saved.
        assertEquals(BaseActivity.themeBackgrounds[4],
                shadowOf(a.getWindow().getDecorView().getBackground()).getCreatedFromResId());
    }

    @Test
    public void infoShowsCodeAndExpiryAfterFirstColon() throws Exception {
        // Everything after the first colon is shown, including the later colon in the time.
        SettingActivity a = open("Plan:2027-01-31 23:59");
        a.findViewById(R.id.btn_info).performClick();
        assertEquals(CODE, text(a, R.id.txt_code_value));
        assertEquals("2027-01-31 23:59", text(a, R.id.txt_expire_value));

        // A message with no colon is shown whole; switching to the player pane and back makes the
        // info pane read the preference again.
        prefs.putString(c, c.getString(R.string.pref_activation_message), "Unlimited");
        a.findViewById(R.id.btn_player).performClick();
        a.findViewById(R.id.btn_info).performClick();
        assertEquals("Unlimited", text(a, R.id.txt_expire_value));
    }
}

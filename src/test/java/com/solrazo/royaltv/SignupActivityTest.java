/*
 * Tests the activation screen. Login is rejected locally for an empty code, a wrong-length code or
 * no network, and none of these sends a request. A well-formed code is sent to register.php, and
 * its refusal is shown in a dialog without saving the login or starting another activity. The
 * other tests cover clearing a stored code after confirmation, the exit prompt on back, and the
 * information file that login writes to external storage. TestActivity shows that file in a toast
 * and then deletes it.
 */
package com.solrazo.royaltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solrazo.royaltv.activity.SignupActivity;
import com.solrazo.royaltv.activity.TestActivity;
import com.solrazo.royaltv.base.PrefHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Activation, and the information file that Login writes and TestActivity reads. */
@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {
    /**
     * Sixteen characters; the ten-character code in the first test must be rejected by the length
     * check.
     */
    private static final String CODE = "ABCDEFGH12345678";

    @Test
    public void loginChecksCodeAndNetworkThenShowsRefusalWithoutSavingLogin() throws Exception {
        MockWebServer server = TestSupport.start();
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        // These first three attempts fail before any network call, which is why exactly one
        // request is counted later.
        login(signup, "");
        assertEquals(signup.getString(R.string.empty_activation_code), dialogText());
        login(signup, "ABCDE12345");
        assertEquals(signup.getString(R.string.validation_activation_code), dialogText());
        // The current network info is kept so it can be restored after the offline check.
        ConnectivityManager connectivity = signup.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network is what the screen must treat as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        login(signup, CODE);
        assertEquals(signup.getString(R.string.no_internet), dialogText());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        login(signup, CODE);
        // The refusal description names the code, so its appearance in the dialog shows that the
        // reply was handled.
        TestSupport.waitFor(() -> dialogText().contains(CODE));
        HttpUrl url = server.takeRequest().getRequestUrl();
        assertEquals("/api/register.php", url.encodedPath());
        assertEquals(CODE, url.queryParameter("code"));
        // The query parameter names must match the device key set shared with LaunchTest.
        assertEquals(LaunchTest.DEVICE_KEYS, url.queryParameterNames());
        // Only the valid, online attempt reached the server.
        assertEquals(1, server.getRequestCount());
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The second-last shown dialog is the loader, the last being the refusal; the loader must
        // have been dismissed.
        assertFalse("loader hidden", shown.get(shown.size() - 2).isShowing());
        // A refused code must leave the login flag unset and start no activity.
        assertFalse(PrefHelper.getInstance().getBoolean(signup, signup.getString(R.string.pref_is_login), false));
        assertNull(shadowOf(signup).getNextStartedActivity());
    }

    @Test
    public void newCodeAsksThenClearsStoredCode() throws Exception {
        TestSupport.start();
        Context app = RuntimeEnvironment.getApplication();
        String key = app.getString(R.string.pref_activation_code);
        // Stored before the activity is built, so the label shows it from the start.
        PrefHelper.getInstance().putString(app, key, CODE);
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        TextView codeText = signup.findViewById(R.id.tv_activation_code);
        assertEquals("Activation code: " + CODE, codeText.getText().toString());
        // Text typed in the input must also be cleared once the new code is confirmed.
        signup.activationCodeInput.setText(CODE);

        signup.findViewById(R.id.btn_new_code).performClick();
        // The click only asks for confirmation; the stored code survives until the positive button
        // is pressed.
        assertEquals(CODE, PrefHelper.getInstance().getString(app, key, ""));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming empties the preference, the label's code part and the input.
        assertEquals("", PrefHelper.getInstance().getString(app, key, ""));
        assertEquals("Activation code:", codeText.getText().toString());
        assertEquals("", signup.activationCodeInput.getText().toString());
    }

    @Test
    public void backAsksToExit() throws Exception {
        TestSupport.start();
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        // Back shows a confirmation instead of finishing at once.
        signup.onBackPressed();
        assertEquals(signup.getString(R.string.confirm_exit), dialogText());
        assertFalse(signup.isFinishing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Only the positive answer finishes the activity.
        assertTrue(signup.isFinishing());
    }

    @Test
    public void loginWritesInformationFileThatTestActivityShowsAndDeletes() throws Exception {
        TestSupport.start();
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        login(signup, CODE);
        TestSupport.waitFor(() -> dialogText().contains(CODE));
        File info = new File(Environment.getExternalStorageDirectory(), "royaldir/information.txt");
        // The file holds one line: the key, the separator, the code and a newline.
        assertEquals("activation_code(-)" + CODE + "\n", new String(Files.readAllBytes(info.toPath())));

        TestActivity test = Robolectric.buildActivity(TestActivity.class, new Intent(signup, TestActivity.class)).setup().get();
        // The floating button shows the file contents as a toast; the other button deletes the
        // file.
        test.findViewById(R.id.fab).performClick();
        assertEquals("activation_code(-)" + CODE + "\n", ShadowToast.getTextOfLatestToast());
        test.findViewById(R.id.button).performClick();
        assertFalse(info.exists());
    }

    /**
     * Sets the input and then clicks Login, so validation runs on exactly this text.
     */
    private static void login(SignupActivity signup, String code) {
        signup.activationCodeInput.setText(code);
        signup.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Reads the content text of the most recent dialog, which must be a MaterialDialog.
     */
    private static String dialogText() {
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }
}

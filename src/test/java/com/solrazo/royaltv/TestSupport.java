package com.solrazo.royaltv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;

import com.solrazo.royaltv.base.BaseActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers: the app pointed at a recording server in front of the stubs/ backend, and a clean start. */
public final class TestSupport {
    private static HttpServer backend;

    private TestSupport() {
    }

    /**
     * Fresh shared lists, READ_PHONE_STATE granted, and the app's ApiClient pointed at a new
     * MockWebServer that records each request and answers it from the stubs/ backend.
     */
    public static MockWebServer start() throws Exception {
        BaseActivity.packages.clear();
        BaseActivity.channels.clear();
        BaseActivity.filteredChannels.clear();
        BaseActivity.moviePackages.clear();
        BaseActivity.movies.clear();
        BaseActivity.series.clear();
        BaseActivity.isChannelsLoaded = BaseActivity.isMoviesLoaded = BaseActivity.isSeriesLoaded = false;
        BaseActivity.currentPackageIndex = BaseActivity.currentChannelIndex = 0;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        if (backend == null) {
            backend = BackendServer.start(0, new File("stubs/backend/data.json"));
        }
        String target = "http://127.0.0.1:" + backend.getAddress().getPort();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(target + request.getPath()).openConnection();
                    c.setRequestMethod(request.getMethod());
                    int code = c.getResponseCode();
                    try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
                        return new MockResponse().setResponseCode(code)
                                .setBody(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    }
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("royaltv.api", server.url("/api/").toString());
        Field component = RoyalTVApp.class.getDeclaredField("component");
        component.setAccessible(true);
        component.set(null, null);
        return server;
    }

    /** No dialog (the loader among them) is showing. */
    public static boolean loaderGone() {
        return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
    }

    /** Waits for something posted to the main looper from another thread (a reply), and runs it. */
    public static void runNextPost() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; shadowOf(Looper.getMainLooper()).isIdle()
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}

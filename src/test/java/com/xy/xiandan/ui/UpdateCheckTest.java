/*
 * Robolectric tests of the update check that MainActivity runs at start, and of how BaseObserver
 * routes a response. A MockWebServer listens on the port of the xiandan.server property, so the
 * app's up.php request reaches it, and serveVersion queues the reply each test needs. A newer
 * served version must raise an alert whose OK button opens the APK link. Version 1.0.0 must raise
 * none. The last test also feeds hand-parsed responses to BaseObserver.
 */
package com.xy.xiandan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.xy.xiandan.R;
import com.xy.xiandan.Screens;
import com.xy.xiandan.base.BaseObserver;
import com.xy.xiandan.base.BaseResponse;
import com.xy.xiandan.modle.AppStatusBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * up.php is served on this machine, at the address the build hands the app (xiandan.server).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        // Only the port is taken from the property; if it is unset, URI.create receives null and
        // throws before the server starts.
        server.start(URI.create(System.getProperty("xiandan.server")).getPort());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Queues one canned reply with status "y"; MockWebServer hands queued replies out in order,
     * one per request.
     */
    private void serveVersion(String version) {
        server.enqueue(new MockResponse().setBody("{\"status\":\"y\",\"data\":{\"android_version\":\"" + version
                + "\",\"android_apk_url\":\"http://127.0.0.1/xiandan.apk\",\"android_version_desc\":\"新版本说明\"}}"));
    }

    @Test
    public void newerVersionShowsUpdateDialogWhoseOkOpensTheApk() throws Exception {
        serveVersion("1.0.1");
        MainActivity main = Screens.startMain();
        Screens.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("/up.php", server.takeRequest().getPath());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_text)).getText().toString().startsWith("新版本说明"));
        dialog.findViewById(R.id.tv_ok).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/xiandan.apk"), open.getData());
    }

    @Test
    public void versionPartsAreComparedAsNumbers() throws Exception {
        // Installed 1.0.10 against served 1.1.0: the first parts are equal, then 0 is less than 1,
        // so 1.1.0 is newer and waitUntil must see a dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.xy.xiandan").versionName = "1.0.10";
        serveVersion("1.1.0");
        Screens.startMain();
        Screens.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    @Test
    public void sameVersionStatusNotYAndPlainDataTakeTheirOwnPaths() throws Exception {
        serveVersion("1.0.0");
        Screens.startMain();
        server.takeRequest();
        // Waits until the latest dialog stops showing, then idles the main looper so queued posts
        // run before asserting that no alert appeared.
        Screens.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // An array lets the anonymous observers record results, since they can only read
        // effectively final locals.
        final String[] got = new String[2];
        // onNext is called directly, without the network; status "n" must reach onFailed as
        // errorCode and error, giving "500:busy".
        new BaseObserver<AppStatusBean>(RuntimeEnvironment.getApplication()) {
            @Override
            protected void onSuccess(AppStatusBean response) {
                got[0] = "success";
            }

            @Override
            protected void onFailed(int status, String error) {
                got[0] = status + ":" + error;
            }
        }.onNext(new Gson().fromJson("{\"status\":\"n\",\"errorCode\":500,\"error\":\"busy\"}", BaseResponse.class));
        assertEquals("500:busy", got[0]);

        // Only onSuccess is overridden: with status "y", a plain string in data must arrive
        // unchanged.
        new BaseObserver<String>(RuntimeEnvironment.getApplication()) {
            @Override
            protected void onSuccess(String response) {
                got[1] = response;
            }
        }.onNext(new Gson().fromJson("{\"status\":\"y\",\"data\":\"plain text\"}", BaseResponse.class));
        assertEquals("plain text", got[1]);
    }
}

/*
 * Checks MainActivity as a WebView shell. It covers the page it loads, the NATIVE bridge and back
 * navigation. It also covers each bridge call: the version name, the push client id, the
 * chooseImage answers, the camera photo upload with compression, go2QQ, and phone calls gated by
 * permission and confirmation.
 */
package com.xy.xiandan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.igexin.sdk.PushManager;
import com.xy.xiandan.R;
import com.xy.xiandan.Screens;
import com.xy.xiandan.utils.CheckPermissionUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void webShellLoadsWebAppWithBridgeAndBackGoesBackThenAsksAgain() {
        MainActivity main = Screens.startMain();
        ShadowWebView webView = shadowOf((WebView) main.findViewById(R.id.webView));
        // The expected URL has no trailing slash, and it is compared exactly.
        assertEquals("https://webapp.example", webView.getLastLoadedUrl());
        assertNotNull(webView.getJavascriptInterface("NATIVE"));

        // With web history, back goes back inside the WebView. Without history, back shows the
        // exit prompt toast instead of leaving.
        webView.setCanGoBack(true);
        main.onBackPressed();
        assertEquals(1, webView.getGoBackInvocations());
        webView.setCanGoBack(false);
        main.onBackPressed();
        // Idled so that a toast posted to the main looper has run before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bridgeGivesVersionNameAndPushClientId() {
        MainActivity main = Screens.startMain();
        MainActivity.NativeBridge bridge = Screens.bridge(main);
        // 1.0.0 is the app's versionName as read from its own package.
        assertEquals("1.0.0", bridge.getVersionName());

        // The push SDK's own id is the reference. The bridge must return that same id, and
        // MainActivity stores it under gt_client_id in the xiandan preferences that SPUtils also
        // uses.
        String clientId = PushManager.getInstance().getClientid(main);
        assertNotNull(clientId);
        assertEquals(clientId, bridge.getGTClientId());
        assertEquals(clientId, main.getSharedPreferences("xiandan", Context.MODE_PRIVATE).getString("gt_client_id", null));
    }

    @Test
    public void chooseImageAnswersCancelFailedOrOpensChooser() {
        MainActivity main = Screens.startMain();
        MainActivity.NativeBridge bridge = Screens.bridge(main);
        // touchType 1 answers cancel at once, text that is not JSON answers failed, and touchType
        // 2 clears the answer to null and opens ChooseImageActivity.
        bridge.chooseImage("{\"touchType\":1}");
        assertEquals("cancel", bridge.getImageUrl());
        bridge.chooseImage("not json");
        assertEquals("failed", bridge.getImageUrl());
        bridge.chooseImage("{\"touchType\":2,\"filePath\":\"/photos/a.jpg\"}");
        assertNull(bridge.getImageUrl());
        assertEquals(ChooseImageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void takenPhotoOverTheLimitIsCompressedAndUploaded() throws Exception {
        Screens.grant(CheckPermissionUtils.filePermissions);
        MainActivity main = Screens.startMain();
        MainActivity.NativeBridge bridge = Screens.bridge(main);
        // touchType 0 starts the camera. compressLimit 0 puts any photo over the limit, so
        // compression at scale 0.5 has to happen.
        bridge.chooseImage("{\"touchType\":0,\"compressLimit\":0,\"compressScale\":0.5,\"filePath\":\"/photos/camera.jpg\"}");

        Intent capture = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Fakes the camera by writing a 40 by 30 red PNG to the file in the xiandan folder that
        // the capture intent's output Uri names.
        File photo = new File(Environment.getExternalStorageDirectory(), "xiandan/" + output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A null data intent is what a camera returns after writing to EXTRA_OUTPUT.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);

        Screens.waitUntil(() -> bridge.getImageUrl() != null);
        JSONObject result = new JSONObject(bridge.getImageUrl());
        assertEquals("/photos/camera.jpg", result.getString("url"));
        File uploaded = new File(System.getProperty("java.io.tmpdir"), "upyun/YOUR_UPYUN_BUCKET/photos/camera.jpg");
        // file_size must equal the uploaded size. A different length from the photo shows the file
        // was recompressed, not copied.
        assertEquals(uploaded.length(), result.getLong("file_size"));
        assertTrue(uploaded.length() != photo.length());
    }

    @Test
    public void go2QQOpensChatWhenInstalledElseToasts() {
        MainActivity main = Screens.startMain();
        MainActivity.NativeBridge bridge = Screens.bridge(main);
        // With the package absent, go2QQ only toasts and starts no activity.
        bridge.go2QQ("10001");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先安装QQ客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Once a package with that name is installed, the same call opens a view of the chat Uri
        // carrying the uin that was passed in.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        bridge.go2QQ("10001");
        assertEquals(Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=10001&version=1"),
                shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void callPhoneAsksPermissionThenConfirmDials() {
        MainActivity main = Screens.startMain();
        MainActivity.NativeBridge bridge = Screens.bridge(main);
        bridge.callPhone("10086");
        // Without CALL_PHONE, the call requests the permission with request code 101 and shows no
        // confirmation yet.
        assertEquals(101, shadowOf(main).getLastRequestedPermission().requestCode);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Clearing here ensures the later getNextStartedActivity returns only the dial intent.
        shadowOf(main).clearNextStartedActivities();

        Screens.grant(Manifest.permission.CALL_PHONE);
        // The trailing space is dropped before dialing, since the dialed Uri is tel:10086.
        bridge.callPhone("10086 ");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only confirming the dialog through its positive button starts ACTION_CALL.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:10086"), call.getData());
    }
}

/*
 * Checks the photo-choosing screen opened through the bridge. A gallery pick finishes the screen
 * at once, and a background upload then places the picked bytes at the requested filePath and
 * reports that path through getImageUrl. Each way of leaving without a pick reports cancel.
 */
package com.xy.xiandan.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.xy.xiandan.R;
import com.xy.xiandan.Screens;
import com.xy.xiandan.utils.CheckPermissionUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ChooseImageActivityTest {

    /**
     * the choose-photo screen as NATIVE.chooseImage with touchType 2 opens it
     */
    private static ChooseImageActivity open(MainActivity.NativeBridge bridge, MainActivity main) {
        // touchType 2 is the value that makes chooseImage start this screen, and the JSON carries
        // /photos/gallery.jpg, the target path the assertions expect later.
        bridge.chooseImage("{\"touchType\":2,\"compressLimit\":5,\"compressScale\":0.5,\"filePath\":\"/photos/gallery.jpg\"}");
        // The same intent the bridge started, extras included, is replayed into a new
        // ChooseImageActivity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ChooseImageActivity.class, intent).setup().get();
    }

    @Test
    public void galleryPictureIsUploadedToFilePathAndEndsTheScreen() throws Exception {
        // Grants storage and camera before the screens start, so the screen's permission checks
        // pass.
        Screens.grant(CheckPermissionUtils.filePermissions);
        MainActivity main = Screens.startMain();
        MainActivity.NativeBridge bridge = Screens.bridge(main);
        ChooseImageActivity chooser = open(bridge, main);

        chooser.findViewById(R.id.tv_choose_img).performClick();
        Intent pick = shadowOf(chooser).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        // The picked file holds five arbitrary bytes, and the uploaded copy is later compared
        // against it byte for byte.
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4, 5});
        // Delivers the picker's answer as if the user had chosen this file.
        shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The screen finishes on the result itself, before the upload completes.
        assertTrue(chooser.isFinishing());
        // The empty string marks a pending upload. It differs from null, which MainActivityTest
        // sees right after opening the screen, and from cancel.
        assertEquals("", bridge.getImageUrl());
        Screens.waitUntil(() -> !"".equals(bridge.getImageUrl()));
        assertEquals("/photos/gallery.jpg", new JSONObject(bridge.getImageUrl()).getString("url"));
        // Reads the uploaded copy from under java.io.tmpdir, where the upload lands in tests; it
        // must match the picked bytes exactly.
        File uploaded = new File(System.getProperty("java.io.tmpdir"), "upyun/YOUR_UPYUN_BUCKET/photos/gallery.jpg");
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(uploaded.toPath()));
    }

    @Test
    public void cancelShadeAndBackEndTheScreenWithCancel() {
        MainActivity main = Screens.startMain();
        MainActivity.NativeBridge bridge = Screens.bridge(main);
        // Zero stands for the back key. The two ids are the cancel text and the shade view, and
        // each exit is tried on a fresh screen from the same main activity.
        for (int exit : new int[]{R.id.tv_cancel, R.id.view, 0}) {
            ChooseImageActivity chooser = open(bridge, main);
            if (exit == 0) {
                chooser.onBackPressed();
            } else {
                chooser.findViewById(exit).performClick();
            }
            assertTrue(chooser.isFinishing());
            // Opening a screen resets the answer to null, as MainActivityTest shows, so each
            // round's cancel comes from that round's exit.
            assertEquals("cancel", bridge.getImageUrl());
        }
    }
}

/*
 * Checks saveVideo and saveImage on the bridge against a local MockWebServer. A downloaded video
 * lands in the xiandan folder, named by ApiUtils.encode of its URL, and is inserted into
 * MediaStore. A chunked body of unknown length still saves. An image is saved as a JPEG through
 * the media scanner. Failed HTTP requests show the failure toast.
 */
package com.xy.xiandan.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;

import com.xy.xiandan.Screens;
import com.xy.xiandan.utils.ApiUtils;
import com.xy.xiandan.utils.CheckPermissionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class SaveMediaTest {
    /**
     * The server answers in the order responses were enqueued, so each test queues its success
     * response before its 404.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start();
        // Grants storage and camera before any screen starts, so the save paths find the storage
        // permissions granted.
        Screens.grant(CheckPermissionUtils.filePermissions);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void saveVideoDownloadsIntoXiandanAndAddsItToMediaStore() throws Exception {
        byte[] video = new byte[3000];
        for (int i = 0; i < video.length; i++) {
            // The byte cast wraps each index through the byte range, so a truncated or reordered
            // copy fails the byte comparison.
            video[i] = (byte) i;
        }
        server.enqueue(new MockResponse().setBody(new Buffer().write(video)));
        // The URL includes the server's port, which can change between runs, so the expected file
        // name is computed from it with ApiUtils.encode rather than fixed.
        String url = server.url("/clip.mp4").toString();
        MainActivity main = Screens.startMain();
        Screens.bridge(main).saveVideo(url);

        // Waits for the success toast first, then waits separately for the MediaStore insert,
        // which can arrive later.
        Screens.waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        Screens.waitUntil(() -> !shadowOf(main.getContentResolver()).getInsertStatements().isEmpty());
        ShadowContentResolver.InsertStatement insert = shadowOf(main.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        File saved = new File(insert.getContentValues().getAsString(MediaStore.Video.Media.DATA));
        // The expected name is xiandan/ followed by encode(url) and .mp4.
        assertTrue(saved.getPath().endsWith("xiandan/" + ApiUtils.encode(url) + ".mp4"));
        assertArrayEquals(video, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void saveVideoOfUnknownLengthCompletesAndAFailedRequestToasts() throws Exception {
        // The body is sent in chunks of 4 bytes with no Content-Length header, so the save must
        // finish without knowing the length in advance.
        server.enqueue(new MockResponse().setChunkedBody("unknown length", 4));
        server.enqueue(new MockResponse().setResponseCode(404));
        MainActivity main = Screens.startMain();
        Screens.bridge(main).saveVideo(server.url("/chunked.mp4").toString());
        Screens.waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // This second request receives the 404 that was queued earlier.
        Screens.bridge(main).saveVideo(server.url("/none.mp4").toString());
        Screens.waitUntil(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void saveImageSavesAJpegToTheGalleryOrToastsFailure() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The server sends a blank 8 by 8 PNG built with desktop ImageIO, so a saved file ending
        // in .jpg means the image was re-encoded.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        server.enqueue(new MockResponse().setResponseCode(404));
        MainActivity.NativeBridge bridge = Screens.bridge(Screens.startMain());

        bridge.saveImage(server.url("/pic.png").toString());
        Screens.waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The path comes from the media scanner shadow, which records each path passed to
        // scanFile.
        File saved = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        assertEquals("xiandan", saved.getParentFile().getName());
        // Names come from the current time in milliseconds plus .jpg, so only the suffix and a
        // non-empty size are checked.
        assertTrue(saved.getName().endsWith(".jpg") && saved.length() > 0);

        bridge.saveImage(server.url("/none.png").toString());
        Screens.waitUntil(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}

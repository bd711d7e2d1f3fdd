/*
 * Fetches a bitmap from a URL, writes bitmaps as JPEG files in a xiandan folder on external
 * storage, registers saved files with the media scanner, and releases bitmap memory. getPic reads
 * from the network, so it belongs off the main thread. saveImageToGallery builds on compressBitmap
 * at full quality.
 */
package com.xy.xiandan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.xy.xiandan.XdApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * <pre>
 *     desc   : 图片工具类
 * </pre>
 */

public class ImageUtils {
    private static final String LOG_TAG = "ImageUtils";

    /**
     * 获取网络图片，取不到时为null
     */
    public static Bitmap getPic(String url) {
        try (InputStream is = new URL(url).openStream()) {
            // decodeStream gives null for bytes it cannot decode, so a null result covers both a
            // failed download and an unreadable image.
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            LogUtils.e(LOG_TAG, "getPic:" + e.getMessage());
            return null;
        }
    }

    /**
     * 保存到xiandan/并加入图库，保存成功返回true
     */
    public static boolean saveImageToGallery(Bitmap bitmap) {
        // Quality 100 keeps the most detail, and the file name comes from compressBitmap.
        File file = compressBitmap(bitmap, 100);
        if (file == null) {
            return false;
        }
        // 由媒体扫描加入图库(MediaStore)
        MediaScannerConnection.scanFile(XdApp.getAppContext(), new String[]{file.getAbsolutePath()},
                new String[]{"image/jpeg"}, null);
        // True means only that the file was written. The scan runs asynchronously with no
        // callback, so the gallery entry can appear later.
        return true;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // Skips a null or already recycled bitmap. After this call, the bitmap must not be drawn
        // again.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 按quality(0-100)压缩为JPEG文件
     */
    public static File compressBitmap(Bitmap bitmap, int quality) {
        File dir = new File(Environment.getExternalStorageDirectory(), "xiandan");
        // The result of mkdirs is not checked. If the folder is missing, opening the stream
        // throws, and that IOException is caught below.
        dir.mkdirs();
        // Each file is named by the current time in milliseconds plus .jpg, inside the xiandan
        // folder.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // When compress returns false, the method returns null, the same answer it gives on an
            // I/O failure.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos) ? file : null;
        } catch (IOException e) {
            LogUtils.e(LOG_TAG, "compressBitmap:" + e.getMessage());
            return null;
        }
    }
}

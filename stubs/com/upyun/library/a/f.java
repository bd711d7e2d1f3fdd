package com.upyun.library.a;

import com.upyun.library.b.a;
import com.upyun.library.b.b;
import com.upyun.library.c.c;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Stand-in for the upload SDK's uploader, under the short name the app calls. The storage server
 * can't be had, so a folder stands for each bucket: java.io.tmpdir/upyun/(bucket). The file is
 * checked against "content-length" and "content-md5", stored at "save-key", and the listener is
 * answered off the caller's thread.
 */
public class f {
    private static final f instance = new f();
    private static final File root = new File(System.getProperty("java.io.tmpdir"), "upyun");

    public static f a() {
        return instance;
    }

    /**
     * This stub ignores operator, passwordMd5 and progressListener; the SDK uses the first two to
     * sign the upload and reports progress through the last.
     */
    public void a(final File file, final Map<String, Object> params, String operator, String passwordMd5,
                  final a completeListener, final b progressListener) {
        new Thread() {
            @Override
            public void run() {
                store(file, params, completeListener);
            }
        }.start();
    }

    private void store(File file, Map<String, Object> params, a completeListener) {
        Object saveKey = params.get("save-key");
        if (!file.isFile()) {
            completeListener.a(false, "file not found: " + file);
        } else if (saveKey == null || saveKey.toString().isEmpty()) {
            completeListener.a(false, "save-key is missing");
        } else if (!String.valueOf(file.length()).equals(String.valueOf(params.get("content-length")))) {
            completeListener.a(false, "content-length does not match the file");
        } else if (!String.valueOf(c.a(file)).equals(params.get("content-md5"))) {
            completeListener.a(false, "content-md5 does not match the file");
        } else {
            File target = new File(new File(root, String.valueOf(params.get("bucket"))), saveKey.toString());
            target.getParentFile().mkdirs();
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } catch (IOException e) {
                completeListener.a(false, e.getMessage());
                return;
            }
            completeListener.a(true, "{\"url\":" + JSONObject.quote(saveKey.toString())
                    + ",\"file_size\":" + file.length() + "}");
        }
    }
}

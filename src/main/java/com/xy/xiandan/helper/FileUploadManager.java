/*
 * Uploads a local file through the upload library and broadcasts the result on the event bus. A
 * lazily created singleton holds the destination key set by setSavePath. upload sends that key as
 * save-key, together with the file's length and further parameters. When the library calls back,
 * the result string is posted as an EventMessage with code 1001 for registered subscribers.
 */
package com.xy.xiandan.helper;

import com.upyun.library.a.f;
import com.xy.xiandan.utils.LogUtils;
import com.xy.xiandan.utils.eventbus.EventBusUtils;
import com.xy.xiandan.utils.eventbus.EventMessage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc   : 又拍云文件上传助手类
 * </pre>
 */

public class FileUploadManager {
    /**
     * Defaults to an empty string, so an upload before setSavePath sends an empty save key.
     */
    private String savePath = "";
    /**
     * compressQuality (JPEG quality 0-100) and compressLimit (size in MiB above which a photo is
     * compressed) are only stored and returned here; upload does not read them.
     */
    private int compressQuality = 50;
    private int compressLimit = 3;

    private static FileUploadManager instance;

    private FileUploadManager() {
    }

    public static FileUploadManager getInstance() {
        if (instance == null) {
            synchronized (FileUploadManager.class) {
                if (instance == null) {
                    instance = new FileUploadManager();
                }
            }
        }
        return instance;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public int getCompressQuality() {
        return compressQuality;
    }

    public void setCompressQuality(int compressQuality) {
        this.compressQuality = compressQuality;
    }

    public int getCompressLimit() {
        return compressLimit;
    }

    public void setCompressLimit(int compressLimit) {
        this.compressLimit = compressLimit;
    }

    public void upload(File file) {
        // A fresh map is built for each call, so parameters never carry over between uploads.
        // save-key reads savePath at call time, so set it before each upload that needs a new
        // destination.
        Map<String, Object> paramsMap = new HashMap<>();

        paramsMap.put("bucket", "YOUR_UPYUN_BUCKET");  //space

        LogUtils.d("FileUploadManager", "savePath:" + savePath);
        paramsMap.put("save-key", savePath);  //path+file name
        paramsMap.put("content-length",
                file.length());  //file's size

        paramsMap.put("content-md5", com.upyun.library.c.c.a(file));  //file's MD5

        com.upyun.library.b.a completionListener = new com.upyun.library.b.a() {

            @Override
            public void a(boolean isComplete, String result) {
                LogUtils.d("FileUploadManager", "又拍云上传图片完成:" + result);
                EventBusUtils.post(new EventMessage<>(1001, result));
            }
        };

        f.a().a(file, paramsMap, "YOUR_UPYUN_OPERATOR",
                com.upyun.library.c.c.a("YOUR_UPYUN_PASSWORD"),
                completionListener, null);
    }
}

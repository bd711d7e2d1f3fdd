/*
 * Downloads a URL into a fixed folder on external storage and reports to a DownloadListener.
 * download creates the folder, builds the target path from the file name and subscribes to the
 * streaming request. When the body arrives, a new thread runs writeToFile, so onStart, onProgress,
 * onComplete and the write-error callbacks run on that thread. The helper is a lazily created
 * singleton whose fields each download call overwrites.
 */
package com.xy.xiandan.helper;

import android.os.Environment;

import com.xy.xiandan.callback.DownloadListener;
import com.xy.xiandan.repository.DownloadRepository;
import com.xy.xiandan.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * <pre>
 *     desc   : 下载助手类
 * </pre>
 */

public class DownloadHelper {
    /**
     * Resolved once when the class loads. The trailing slash lets download append a bare name,
     * e.g. "a.mp4" becomes the xiandan folder plus a.mp4.
     */
    private static final String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "xiandan/";
    private File videoFile;
    private String videoPath;
    private Thread downloadThread;
    private volatile static DownloadHelper instance;

    private DownloadHelper() {
    }

    /**
     * The volatile field makes the fully built instance visible to other threads. The second null
     * check inside the lock stops two racing callers from each creating one.
     */
    public static DownloadHelper getInstance() {
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null) {
                    instance = new DownloadHelper();
                }
            }
        }
        return instance;
    }

    public void download(String url, String fileName, final DownloadListener listener) {
        LogUtils.d("DownloadHelper", "downloadFile");
        videoFile = new File(storageDir);
        // If the folder still cannot be made, opening the output stream in writeToFile throws
        // FileNotFoundException and the listener gets onError.
        if (!videoFile.exists() || !videoFile.isDirectory()) {
            videoFile.mkdirs();
        }
        videoPath = storageDir + fileName;
        LogUtils.d("DownloadHelper", "mVideoPath=" + videoPath);
        // videoFile and videoPath live on the shared singleton, so this download's thread keeps its
        // own file.
        videoFile = new File(videoPath);
        final File outFile = videoFile;
        new DownloadRepository().downloadFile(url).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Object o) {
                // The body is handed to a separate thread, so reading it does not block the thread
                // the observable emits on.
                startDownloadThread((ResponseBody) o);
            }

            public void startDownloadThread(final ResponseBody body) {
                downloadThread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        writeToFile(body, outFile, listener);
                    }
                };
                downloadThread.start();
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("DownloadHelper", "下载文件失败:" + e.getMessage());
                listener.onError("下载文件失败！");
            }

            @Override
            public void onComplete() {
                LogUtils.d("DownloadHelper", "onComplete()");
            }
        });
    }


    /**
     * 写入文件
     */
    public void writeToFile(ResponseBody body, File outPutfile, DownloadListener listener) {
        // onStart fires before the output file is opened, so a listener sees onStart even when
        // opening then fails with onError.
        listener.onStart();
        LogUtils.d("DownloadHelper", "writeFileSDcard");
        InputStream is = body.byteStream();
        // contentLength is -1 when the server sends no length, and the formula below then reports
        // 0 for every chunk.
        long totalLength = body.contentLength();
        LogUtils.d("DownloadHelper", "totalLength=" + totalLength);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outPutfile);
            int len;
            int progress;
            //每次下载的字节数
            byte[] buffer = new byte[1024];
            //当前下载的字节数
            long currentLength = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                // Progress is an integer percentage, e.g. 5120 of 10240 bytes gives 50; it reaches
                // 100 once contentLength bytes have arrived, which triggers onComplete. Without a
                // known length, onComplete follows the last byte.
                currentLength += len;
                LogUtils.d("DownloadHelper", "当前长度: " + currentLength);
                //计算当前下载百分比;
                progress = totalLength > 0 ? (int) (currentLength * 100 / totalLength) : 0;
                LogUtils.d("DownloadHelper", "当前进度: " + progress);
                listener.onProgress(progress);
                if (progress == 100) {
                    listener.onComplete(outPutfile.getPath());
                }
            }
            if (totalLength <= 0) {
                listener.onComplete(outPutfile.getPath());
            }
        } catch (FileNotFoundException e) {
            LogUtils.d("DownloadHelper", "Exception=" + e.getMessage());
            listener.onError("未找到文件！");
            e.printStackTrace();
        } catch (IOException e) {
            LogUtils.d("DownloadHelper", "Exception=" + e.getMessage());
            listener.onError("IO错误！");
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

package com.xy.xiandan.callback;

/**
 * <pre>
 *     desc   : 文件下载监听
 * </pre>
 */

public interface DownloadListener {
    /**
     * 下载开始
     */
    void onStart();

    /**
     * 下载进度
     */
    void onProgress(int progress);

    /**
     * 完成下载
     */
    void onComplete(String path);

    /**
     * 下载错误提示
     */
    void onError(String msg);
}

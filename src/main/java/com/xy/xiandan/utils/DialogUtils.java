/*
 * Builds a plain dialog whose whole content is an indeterminate spinner, shown while a request
 * runs.
 */
package com.xy.xiandan.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * <pre>
 *     desc   : 对话框工具类
 * </pre>
 */

public class DialogUtils {

    /**
     * 网络请求时的加载框
     */
    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        // Back and outside touches do not close it, so the caller must dismiss it when the work
        // ends.
        dialog.setCancelable(false);
        return dialog;
    }
}

/*
 * Forwards debug and error messages to android.util.Log, and String.valueOf turns a null message
 * into the text null.
 */
package com.xy.xiandan.utils;

import android.util.Log;

/**
 * <pre>
 *     desc   : 日志工具类
 * </pre>
 */

public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

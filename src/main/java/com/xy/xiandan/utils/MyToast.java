/*
 * Shows a short toast from any thread by posting it to the main looper, using the application
 * context so the toast does not depend on the calling screen.
 */
package com.xy.xiandan.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.xy.xiandan.XdApp;

/**
 * <pre>
 *     desc   : Toast工具类，可在任意线程调用
 * </pre>
 */

public class MyToast {

    public static void show(final String text) {
        // Because this only posts, the toast appears after the current main-thread work finishes,
        // even when called on the main thread; that is why tests idle the main looper before
        // reading the toast.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(XdApp.getAppContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/*
 * Lays an activity's content out underneath a transparent status bar.
 */
package com.xy.xiandan.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * <pre>
 *     desc   : 窗口工具类
 * </pre>
 */

public class WindowUtils {

    /**
     * 页面延伸到透明状态栏下
     */
    public static void setPicTranslucentToStatus(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag would have the system draw its own tinted scrim, so it is cleared
        // before the window paints the bar itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lets content start at the very top of the screen, and LAYOUT_STABLE
        // keeps the insets steady when system bars show or hide.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The transparent color takes effect only because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS was
        // added above.
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}

/*
 * Reads device and package facts through display metrics and PackageManager: screen height, this
 * app's version name, and whether a given package is installed.
 */
package com.xy.xiandan.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.xy.xiandan.XdApp;

/**
 * <pre>
 *     desc   : 设备信息工具类
 * </pre>
 */

public class DeviceUtils {

    public static int getScreenHeight(Context context) {
        // Returns the height in raw pixels, not density-independent units, and it follows the
        // current orientation.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 清单中的versionName
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to an empty string, not null, when the lookup fails, so callers can use
            // the result without a null check.
            return "";
        }
    }

    /**
     * 判断该包名的应用是否已安装
     */
    public static boolean isMobile_App_Exist(String packageName) {
        try {
            // Uses the application context so that no Activity is needed. Flags 0 ask for no extra
            // detail, because only the lookup's success matters, and a NameNotFoundException is
            // the not-installed answer.
            XdApp.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

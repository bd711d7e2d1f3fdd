/*
 * Offers static helpers for request code: the app's version name through DeviceUtils, and a string
 * derived from a URL by a call into the com.upyun.library package.
 */
package com.xy.xiandan.utils;

import android.content.Context;

/**
 * <pre>
 *     desc   : 接口工具类
 * </pre>
 */

public class ApiUtils {

    public static String getVersionName(Context context) {
        return DeviceUtils.getVersionName(context);
    }

    /**
     * url的MD5（32位小写十六进制，与上传时的MD5同一算法），可作文件名，同一url结果相同
     */
    public static String encode(String url) {
        // SaveMediaTest expects a saved video to be named with this result plus .mp4, so changing
        // this call renames saved files.
        return com.upyun.library.c.c.a(url);
    }
}

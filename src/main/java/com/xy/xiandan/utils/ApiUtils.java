package com.xy.xiandan.utils;

import android.content.Context;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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
     * url的MD5（32位小写十六进制），可作文件名，同一url结果相同
     */
    public static String encode(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Reports which runtime permissions from fixed groups are still missing, and whether a
 * permission-request result granted everything. Callers check a group and request whatever array
 * comes back. They then pass the grantResults from onRequestPermissionsResult to
 * hasAllPermissionsGranted.
 */
package com.xy.xiandan.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 权限检查工具类
 * </pre>
 */

public class CheckPermissionUtils {
    /**
     * Holds the storage pair only; it is private, so it is reached only through
     * checkSaveFilePermission.
     */
    private static final String[] saveFilePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The tests grant exactly this set before they exercise the photo and save flows, so adding a
     * permission here widens what those tests grant.
     */
    public static final String[] filePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * This is the widest group, covering storage, camera and phone calls.
     */
    public static final String[] allPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE};
    private static final String[] callPhonePermissions = {Manifest.permission.CALL_PHONE};

    public static String[] checkAllPermission(Context context) {
        return checkPermissions(context, allPermissions);
    }

    public static String[] checkFilePermission(Context context) {
        return checkPermissions(context, filePermissions);
    }

    public static String[] checkSaveFilePermission(Context context) {
        return checkPermissions(context, saveFilePermissions);
    }

    public static String[] checkCallPhonePermission(Context context) {
        return checkPermissions(context, callPhonePermissions);
    }

    /**
     * 返回尚未授予的权限，全部已授予时为空数组
     */
    private static String[] checkPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        // The result keeps the group's order. For example, with only CAMERA granted,
        // filePermissions gives READ_EXTERNAL_STORAGE then WRITE_EXTERNAL_STORAGE.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    /**
     * Returns false at the first non-granted entry. An empty array never enters the loop and
     * yields true.
     */
    public static boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

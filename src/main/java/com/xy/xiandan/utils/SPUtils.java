/*
 * Reads and writes int and string values in the app's private preferences file named xiandan. Each
 * getInstance call builds a new wrapper over the application context. Writes go through apply, so
 * they return before the value reaches disk.
 */
package com.xy.xiandan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.xy.xiandan.XdApp;

/**
 * <pre>
 *     desc   : SharedPreferences工具类
 * </pre>
 */

public class SPUtils {
    private SharedPreferences sp;

    private SPUtils() {
        // MainActivityTest reads the file named xiandan directly, so renaming it breaks that
        // check.
        sp = XdApp.getAppContext().getSharedPreferences("xiandan", Context.MODE_PRIVATE);
    }

    /**
     * Reads the preferences through the current app context each time; Android keeps one
     * SharedPreferences object per name, so this stays cheap.
     */
    public static SPUtils getInstance() {
        return new SPUtils();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public String getString(String key) {
        // A missing key reads as the empty string, not null, so a stored empty string and an
        // absent key look the same.
        return sp.getString(key, "");
    }

    public void put(String key, int value) {
        // apply updates the in-memory copy at once and persists it later, so a read right after
        // the write already sees the new value.
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}

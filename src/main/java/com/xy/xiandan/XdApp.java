/*
 * Keeps the application Context and Resources in static fields for code that has no Context of its
 * own, and initializes GsManager at launch with debug output turned off; both getters return null
 * until onCreate has run.
 */
package com.xy.xiandan;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.getui.gs.ias.core.GsConfig;
import com.getui.gs.sdk.GsManager;

/**
 * <pre>
 *     desc   : Application类
 * </pre>
 */

public class XdApp extends Application {
    private static Context mAppContext;
    private static Resources mAppResources;

    public static Resources getAppResources() {
        return mAppResources;
    }

    public static Context getAppContext(){
        return mAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAppContext = getApplicationContext();
        mAppResources = getResources();

        GsManager.getInstance().init(this);
        GsConfig.setDebugEnable(false);
    }
}

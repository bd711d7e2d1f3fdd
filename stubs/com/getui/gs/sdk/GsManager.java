package com.getui.gs.sdk;

import android.content.Context;

/**
 * Stand-in for the statistics SDK's entry point, which no registry here serves. The statistics
 * service can't be had, so init does nothing and the app runs on without it.
 */
public class GsManager {
    private static final GsManager instance = new GsManager();

    public static GsManager getInstance() {
        return instance;
    }

    /**
     * Empty in this stub; the SDK's init starts its statistics collection.
     */
    public void init(Context context) {
    }
}

package com.getui.gs.ias.core;

/**
 * Stand-in for the statistics SDK's settings, which no registry here serves; the statistics
 * service can't be had, so there is nothing to debug.
 */
public class GsConfig {

    /**
     * Ignored in this stub; the SDK's call switches its debug logging.
     */
    public static void setDebugEnable(boolean enable) {
    }
}

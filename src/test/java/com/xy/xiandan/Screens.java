/*
 * Holds helpers shared by the UI tests. MainActivity is built through the full Robolectric
 * lifecycle, and its bridge is read back from the WebView shadow. Permissions are granted on the
 * shadow application. waitUntil alternates draining the main looper with short sleeps until a
 * condition holds.
 */
package com.xy.xiandan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.xy.xiandan.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * What the tests share: the main screen as the app starts it, its NATIVE bridge, granting
 * permissions as a user would, and waiting for work that other threads hand to the main thread.
 */
public final class Screens {

    public static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static MainActivity.NativeBridge bridge(MainActivity main) {
        WebView webView = main.findViewById(R.id.webView);
        // The cast expects the object registered under NATIVE to be a NativeBridge; if nothing was
        // added under that name, the result is null.
        return (MainActivity.NativeBridge) shadowOf(webView).getJavascriptInterface("NATIVE");
    }

    public static void grant(String... permissions) {
        // Granted permissions last for the rest of the test, so grant them before building the
        // screen that checks them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Sets a ten-second deadline. Each round idles the looper and sleeps 20 ms, which gives
        // roughly 500 rounds before the method fails.
        long end = System.currentTimeMillis() + 10_000;
        do {
            // Idling first runs main-thread posts, such as toasts or results that background
            // threads queued since the last round. Because the condition is tested afterwards,
            // pending posts are drained even when the condition already holds.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out waiting");
    }
}

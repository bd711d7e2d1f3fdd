/*
 * Robolectric test of the launch screen across two starts in one process. The first SplashActivity
 * asks for permissions with request code 101. Once Screens grants them and the result is reported
 * back, it opens GuideActivity no sooner than 1900 ms and by 2000 ms, and stores first_start_app
 * as 1 in SPUtils. A second SplashActivity, built afterwards, asks for nothing and opens
 * MainActivity within two seconds, so the second half depends on the state the first half leaves
 * and must run after it.
 */
package com.xy.xiandan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xy.xiandan.Screens;
import com.xy.xiandan.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartAsksPermissionsThenOpensGuideAndLaterStartsOpenMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        // Drops anything started before the grant, so getNextStartedActivity below sees only what
        // the permission result leads to.
        shadowOf(splash).clearNextStartedActivities();
        Screens.grant(request.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        int[] granted = new int[request.requestedPermissions.length];
        splash.onRequestPermissionsResult(101, request.requestedPermissions, granted);

        // With the next 100 ms this pins the delay: nothing has started at 1900 ms, and
        // GuideActivity has started by 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, SPUtils.getInstance().getInt("first_start_app", 0));

        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // null means this start made no permission request.
        assertNull(shadowOf(later).getLastRequestedPermission());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }
}

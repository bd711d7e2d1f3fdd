/*
 * Drives one app launch in Robolectric. It resolves the launcher intent, builds the activity that
 * intent names, and answers that activity's last permission request as granted. It then advances
 * the main looper and builds whatever screen the first one started. Each screen is printed with
 * its visible texts, so the run reports what appears instead of asserting anything.
 */
package com.xy.xiandan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

/**
 * The app's start, the host's part and no more: Android has made XdApp from the manifest; this
 * starts the manifest's launcher activity, grants what it asks as a user would, lets the splash
 * run and starts the screen it asked for, printing each screen. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The launcher intent comes from the manifest's launcher entry, so the run follows
        // whichever activity the manifest names.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = show(launch);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Null means the first screen asked for no permission, so the grant step is skipped.
        if (request != null) {
            // Granting on the shadow application first makes later checkSelfPermission calls agree
            // with the granted results passed below.
            Screens.grant(request.requestedPermissions);
            // One PERMISSION_GRANTED per requested permission, so three requested permissions give
            // three entries.
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            System.out.println("  granted: " + Arrays.toString(request.requestedPermissions));
            // Clears any intent started before the answer, so that the later
            // getNextStartedActivity returns only what the answer or the splash starts.
            shadowOf(activity).clearNextStartedActivities();
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        // Advancing the main looper clock by two seconds lets delayed work, such as a splash
        // timer, run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Only the first started intent is followed. Null means the app stayed on the first
        // screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            show(next);
        }
    }

    private static Activity show(Intent intent) throws ClassNotFoundException {
        // The class is taken from the intent's component, so the intent must be explicit; an
        // implicit intent has no component here.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the layout is attached and
        // shown before its texts are read.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("screen: " + screen.getSimpleName() + " texts: [" + texts + "]");
        return activity;
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Only TextViews that are shown are counted, and a TextView's children are not searched.
        // Buttons are TextViews, so their labels are included.
        if (view instanceof TextView && view.isShown()) {
            // Texts are joined with a comma and a space, so two labels A and B print as A, B.
            texts.append(texts.length() == 0 ? "" : ", ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

/*
 * Checks the guide screen. It has three pages, the first back press shows the exit prompt toast,
 * and a click on the clickable page starts MainActivity and finishes the guide.
 */
package com.xy.xiandan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.xy.xiandan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void threePagesBackAsksAgainAndTapOnLastOpensMain() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_ViewPager);
        assertEquals(3, pager.getAdapter().getCount());

        guide.onBackPressed();
        // Idling runs any posted main-thread work, such as a posted toast, before the latest toast
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());

        // Passing false skips the scroll animation, so page 2 becomes current once the looper is
        // idled.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        View last = null;
        // Keeps the last child that has a click listener, and the test takes that child to be the
        // final page's view.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                last = pager.getChildAt(i);
            }
        }
        // If no page has a click listener, last is still null here and the click throws.
        last.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}

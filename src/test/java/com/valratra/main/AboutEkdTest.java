/*
 * Checks the About screen. It covers the version text, the picture panel that appears with an
 * animation when the WeChat row is clicked and hides when the panel itself is clicked, and the
 * guide pager that the introduce row reveals. The pager test drives the pager with synthesized
 * swipes. It reads the pager's currentScreen and its scroller's final x to see which page it
 * settles on, and it expects a swipe past the last page to hide the whole guide.
 */
package com.valratra.main;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valratra.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: the About screen, its WeChat picture and the guide pager behind "introduce". */
@RunWith(HostRunner.class)
public class AboutEkdTest {

    /** A quick horizontal swipe across the pager, from fromX to toX. */
    private static void swipe(View pager, int fromX, int toX) {
        // All events share one down time t, and the moves are 10 ms apart, so the whole gesture
        // lasts 50 ms at a fixed y of 300.
        long t = SystemClock.uptimeMillis();
        int steps = 5;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        for (int i = 1; i <= steps; i++) {
            // Each move covers one more fifth of the distance using integer arithmetic, so a swipe
            // from 60 to 420 moves through x = 132, 204, 276, 348 and 420.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / steps, 300, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 10, MotionEvent.ACTION_UP, toX, 300, 0));
        // Idling lets whatever the pager posts in response to the gesture run before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void versionAndWeChatPicture() {
        AboutEkdActivity about = Robolectric.buildActivity(AboutEkdActivity.class).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.version_name)).getText().toString());
        View picture = about.findViewById(R.id.ll_detial_photo_show);
        assertEquals(View.GONE, picture.getVisibility());
        about.findViewById(R.id.ll_weixin).performClick();
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertNotNull("it fades in", picture.getAnimation());
        picture.performClick();
        assertEquals(View.GONE, picture.getVisibility());
    }

    @Test
    public void introduceShowsTheGuidePagerWhichSwipesAndHidesPastTheLastPage() {
        AboutEkdActivity about = Robolectric.buildActivity(AboutEkdActivity.class).setup().get();
        ViewGroup guide = (ViewGroup) about.findViewById(R.id.yd_main);
        assertEquals(View.GONE, guide.getVisibility());

        about.findViewById(R.id.ll_introduce).performClick();
        assertEquals(View.VISIBLE, guide.getVisibility());
        AboutEkdActivity.GuidePagerView pager = (AboutEkdActivity.GuidePagerView) guide.getChildAt(0);
        assertEquals(2, pager.getChildCount());
        // Each page's background must come from its own guide drawable, in page order.
        assertEquals(R.drawable.guide_1, shadowOf(pager.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.guide_2, shadowOf(pager.getChildAt(1).getBackground()).getCreatedFromResId());
        // The pager has a width only after a layout pass, and idling the looper lets that pass
        // happen.
        shadowOf(Looper.getMainLooper()).idle();
        int width = pager.getWidth();
        assertTrue("laid out in the window", width > 0);
        // The second page starts at the pager's width, so page n sits at n*width and settling on
        // page 1 means a final scroll x of width.
        assertEquals("pages side by side", width, pager.getChildAt(1).getLeft());

        // A swipe to the right from the first page has nowhere to go, so the pager stays on page 0
        // with scroll x 0.
        swipe(pager, width / 8, width * 7 / 8);
        assertEquals("no page before the first", 0, pager.currentScreen);
        assertEquals(0, pager.scroller.getFinalX());

        // A swipe to the left moves one page forward while the guide stays visible.
        swipe(pager, width * 7 / 8, width / 8);
        assertEquals(1, pager.currentScreen);
        assertEquals(width, pager.scroller.getFinalX());
        assertEquals(View.VISIBLE, guide.getVisibility());

        swipe(pager, width * 7 / 8, width / 8);
        assertEquals("a swipe past the last page closes the guide", View.GONE, guide.getVisibility());
    }
}

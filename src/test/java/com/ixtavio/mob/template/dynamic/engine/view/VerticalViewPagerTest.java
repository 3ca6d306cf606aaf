/*
 * Checks VerticalViewPager on a 100x200 pager with three blank pages: a vertical swipe turns the
 * page, and during a drag each page's alpha and translations follow its distance from the current
 * item.
 */
package com.ixtavio.mob.template.dynamic.engine.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerticalViewPagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<View> pages = new ArrayList<>();

    private VerticalViewPager pagerOf100x200() {
        VerticalViewPager pager = new VerticalViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(context);
                // Pages are stored by position as the pager creates them, so pages.get(n) is the
                // view for item n.
                pages.add(position, page);
                container.addView(page);
                return page;
            }
        });
        Robolectric.buildActivity(Activity.class).setup().get()
                .setContentView(pager, new ViewGroup.LayoutParams(100, 200));
        idleMainLooper();
        return pager;
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at x 50, the pager's horizontal middle; only y changes between
        // events.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, y, 0));
    }

    @Test
    public void verticalSwipeTurnsThePage() {
        VerticalViewPager pager = pagerOf100x200();
        // The finger moves up from y 180 to 20 in 20-pixel steps, 160 pixels of a 200-pixel page,
        // and on release the pager must be on item 1.
        touch(pager, MotionEvent.ACTION_DOWN, 180);
        for (int y = 160; y >= 20; y -= 20) {
            touch(pager, MotionEvent.ACTION_MOVE, y);
        }
        touch(pager, MotionEvent.ACTION_UP, 20);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void pagesFadeAndSlideVertically() {
        VerticalViewPager pager = pagerOf100x200();
        assertPage(pages.get(0), 1, 0, 0);
        pager.beginFakeDrag();
        // Dragging 50 pixels is half the 100-pixel width, so page 0 is half a page away: alpha 1 −
        // 0.5, translationX 50 offsetting the pager's horizontal scroll, and translationY −0.5 ×
        // 200. Page 1 gets the mirrored values.
        pager.fakeDragBy(-50);
        assertPage(pages.get(0), 0.5F, 50, -100);
        assertPage(pages.get(1), 0.5F, -50, 100);
    }

    private static void assertPage(View page, float alpha, float translationX, float translationY) {
        assertEquals(alpha, page.getAlpha(), 0.001F);
        assertEquals(translationX, page.getTranslationX(), 0.001F);
        assertEquals(translationY, page.getTranslationY(), 0.001F);
    }
}

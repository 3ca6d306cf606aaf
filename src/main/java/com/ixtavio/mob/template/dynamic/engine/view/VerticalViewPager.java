/*
 * Turns the horizontal ViewPager into a vertical one. Each touch event has its axes swapped and
 * rescaled before the base pager sees it. A page transformer moves pages up and down instead of
 * sideways and fades them as they go.
 */
package com.ixtavio.mob.template.dynamic.engine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new FadePageTransformer());
    }

    // maps vertical touch movement onto the horizontal axis the base pager handles
    private MotionEvent swapXY(MotionEvent ev) {
        final float width = getWidth();
        final float height = getHeight();

        // Rescales proportionally, changing the event in place: on a 1080 by 1920 view, a touch at
        // (540, 480) becomes (270, 960).
        final float newX = (ev.getY() / height) * width;
        final float newY = (ev.getX() / width) * height;

        ev.setLocation(newX, newY);

        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping a second time restores the original coordinates, so the event reaches the
        // children unchanged when it is not intercepted.
        swapXY(ev);
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

    class FadePageTransformer implements PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            float alpha = 0;
            if (0 <= position && position <= 1) {
                alpha = 1 - position;
            } else if (-1 < position && position < 0) {
                alpha = 1 + position;
            }
            view.setAlpha(alpha);
            // Cancels the base pager's sideways slide and replaces it with a vertical offset. At
            // position 0.25 the page sits a quarter of its height down with alpha 0.75, and beyond
            // one page away alpha is 0.
            view.setTranslationX(view.getWidth() * -position);

            float y = position * view.getHeight();
            view.setTranslationY(y);
        }
    }
}

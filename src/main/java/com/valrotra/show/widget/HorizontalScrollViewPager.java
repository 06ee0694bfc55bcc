/*
 * Records where each touch starts and, on every move, compares sideways and vertical travel; once
 * the sideways travel passes the touch slop and exceeds the vertical, it asks the attached
 * container not to intercept the rest of the gesture. Until setmPagerContianer has been called,
 * nothing is checked.
 */
package com.valrotra.show.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.chanven.commonpulltorefresh.PtrClassicFrameLayout;

/**
 * ViewPager inside a pull-to-refresh container: once a swipe turns out horizontal, the container
 * is kept from taking the rest of the gesture as a pull.
 */
public class HorizontalScrollViewPager extends ViewPager {
    private PtrClassicFrameLayout pagerContainer;
    private final int touchSlop;
    private float downX;
    private float downY;

    public HorizontalScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setmPagerContianer(PtrClassicFrameLayout container) {
        this.pagerContainer = container;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pagerContainer != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float dx = Math.abs(ev.getX() - downX);
                // Example: slop 16, dx 30, dy 10 asks the container to let go; dx 30, dy 40 does
                // not.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    pagerContainer.requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        // The event always reaches the ViewPager, whatever was decided above.
        return super.dispatchTouchEvent(ev);
    }
}

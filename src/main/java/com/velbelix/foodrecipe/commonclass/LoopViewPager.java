package com.velbelix.foodrecipe.commonclass;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * ViewPager whose setLoop(true) lets a swipe past the last page go on to the first, and a swipe
 * back from the first page go to the last. The adapter is left as it is, so page numbers and
 * CircleIndicator's dots stay one per image. With setLoop(false) it is a plain ViewPager.
 */
public class LoopViewPager extends ViewPager {
    private boolean loop = false;
    private float downX;
    private int downItem;
    private int touchSlop;

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * May be called before or after setAdapter.
     */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downItem = getCurrentItem();
        }
        boolean handled = super.dispatchTouchEvent(ev);
        // A swipe that could not turn the page, because it pushed past an end, wraps to the
        // other end.
        if (loop && ev.getActionMasked() == MotionEvent.ACTION_UP && getAdapter() != null
                && getCurrentItem() == downItem) {
            int last = getAdapter().getCount() - 1;
            float dx = ev.getX() - downX;
            if (downItem == last && dx < -touchSlop) {
                setCurrentItem(0, false);
            } else if (downItem == 0 && dx > touchSlop) {
                setCurrentItem(last, false);
            }
        }
        return handled;
    }
}

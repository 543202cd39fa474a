/*
 * Extends SwipeRefreshLayout so that it declines to take over touch streams that move sideways or
 * that the owner has flagged, leaving them to its child. onInterceptTouchEvent compares each
 * move's x with the x recorded at the down event. Two flags set from outside stop it from
 * intercepting moves while either one is true.
 */
package com.bridanix.nbqx.Views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    // 解决ViewPager和SwipeRefreshLayout的滑动冲突
    private float mPrevX = 0;


    /**
     * Platform distance in pixels that a finger may travel before the motion counts as a scroll.
     */
    private int mTouchSlop;

    // 判断SwipeRefreshLayout的子控件PhotoView是否放大
    private boolean isPhotoViewZoomed = false;
    private boolean isScrollTop = false;

    public MySwipeRefreshLayout(Context context) {
        super(context);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = MotionEvent.obtain(ev).getX();
                break;

            case MotionEvent.ACTION_MOVE:
                final float eventX = ev.getX();
                float xDiff = Math.abs(eventX - mPrevX);

                // With a slop of 16 px, a down at x 100 followed by a move to x 120 gives an xDiff
                // of 20, so the move is left to the child. All other cases fall through to the
                // standard pull-to-refresh handling.
                if (xDiff > mTouchSlop || isPhotoViewZoomed || isScrollTop) { // 当图片被放大了也即SwipeRefreshLayout不应该截获Touch事件
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public boolean isPhotoViewZoomed() {
        return isPhotoViewZoomed;
    }

    public void setPhotoViewZoomed(boolean photoViewZoomed) {
        isPhotoViewZoomed = photoViewZoomed;
    }

    public boolean isScrollTop() {
        return isScrollTop;
    }

    public void setScrollTop(boolean scrollTop) {
        isScrollTop = scrollTop;
    }
}

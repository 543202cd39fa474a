/*
 * Links horizontal scrolling between a table header and its rows, and turns a short tap into a row
 * click. On each scroll, the header instance passes its new offsets to every registered listener.
 * In onTouchEvent it records where a press began; on release within the touch slop, it calls the
 * click listener once with the row given to setPosition. So for each touch, setPosition and
 * setItemClickListener must be called before the finger lifts.
 */
package com.bridanix.nbqx.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表头和各行联动的HorizontalScrollView。表头的实例登记各行的监听，滚动时通知全部监听；
 * 行的触摸事件由页面转给表头，表头把其中的点击交给ItemClickListener(行号由setPosition给出)。
 */
public class MyHScrollView extends HorizontalScrollView {

    private List<OnScrollChangedListener> mListeners = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private int position;
    private float downX, downY;
    /**
     * How far a finger may move and still count as a tap, in pixels scaled for the device by
     * ViewConfiguration.
     */
    private int mTouchSlop;

    public MyHScrollView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A row's own scroller has no listeners: it leaves the touch to its row, which passes it
        // on to the header.
        if (mListeners.isEmpty() && itemClickListener == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stores the press point so the release can be measured against it.
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Both axes must stay under the slop. With a slop of 16 px, moving 10 px right and
                // 5 px down is a click; moving 20 px right is not.
                if (itemClickListener != null && Math.abs(ev.getX() - downX) < mTouchSlop
                        && Math.abs(ev.getY() - downY) < mTouchSlop) {
                    // Copied to a local before the field is cleared, so the call still reaches
                    // this touch's listener.
                    ItemClickListener listener = itemClickListener;
                    // The page sets the listener again with each row touch.
                    itemClickListener = null;
                    listener.itemClick(position);
                }
                break;
        }
        // The event still goes to HorizontalScrollView, so drags keep scrolling and a tap also
        // reaches its normal handling.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollChangedListener listener : mListeners) {
            // Runs after the header has moved, and every listener gets the same new and old
            // offsets.
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void AddOnScrollChangedListener(OnScrollChangedListener listener) {
        // Adding the same listener twice makes it run twice on each scroll.
        mListeners.add(listener);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public interface ItemClickListener {
        void itemClick(int position);
    }
}

/*
 * Draws a line between RecyclerView items. getItemOffsets reserves size pixels below or to the
 * right of each item. onDraw paints a rectangle of that same thickness into the gap for every
 * child currently attached. Both methods branch on the same orientation value, so the gap and the
 * line stay in step.
 */
package com.bridanix.nbqx.Views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView的分割线。orientation 0：每项下方一条横线(纵向列表)；1：每项右侧一条竖线(横向列表)
 */
public class DividerLine extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation;
    // 线两端各留出的长度(px)
    private int margin;
    /**
     * Thickness in pixels of both the reserved gap and the drawn line. Defaults to 1 until setSize
     * is called.
     */
    private int size = 1;
    private Paint paint;

    public DividerLine() {
        this(HORIZONTAL);
    }

    public DividerLine(int orientation) {
        this(orientation, 0);
    }

    public DividerLine(int orientation, int margin) {
        this.orientation = orientation;
        this.margin = margin;
        paint = new Paint();
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than 0 takes the vertical-line branch.
        if (orientation == HORIZONTAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == HORIZONTAL) {
                // Starts below the child's bottom margin, inside the gap getItemOffsets reserved.
                // For a child ending at y=200 with bottomMargin 8 and size 1, the line covers 208
                // to 209.
                int top = child.getBottom() + params.bottomMargin;
                // margin shortens the line at both ends: for a child spanning x 0 to 720 with
                // margin 16, the line runs from 16 to 704.
                c.drawRect(child.getLeft() + margin, top, child.getRight() - margin, top + size, paint);
            } else {
                int left = child.getRight() + params.rightMargin;
                // Same rule turned sideways: the line starts past the right margin and is
                // shortened by margin at top and bottom.
                c.drawRect(left, child.getTop() + margin, left + size, child.getBottom() - margin, paint);
            }
        }
    }
}

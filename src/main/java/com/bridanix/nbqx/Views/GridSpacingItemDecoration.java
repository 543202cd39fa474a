package com.bridanix.nbqx.Views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for a grid RecyclerView. spanCount must be above zero, because the column comes from
 * position % spanCount.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;//  列数
    private int leftAndRightSpacing;//左右间距
    private int topAndBottomSpacing;//上下间距
    private boolean includeEdge;

    /**
     * @param spanCount           列数
     * @param leftAndRightSpacing 左右间距
     * @param topAndBottomSpacing 上下间距
     * @param includeEdge         是否包括四周边距
     */
    public GridSpacingItemDecoration(int spanCount, int leftAndRightSpacing, int topAndBottomSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.leftAndRightSpacing = leftAndRightSpacing;
        this.topAndBottomSpacing = topAndBottomSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // 此 item 位于 adapter 中的 position
        int column = position % spanCount; // 此 item 所处的列

        if (includeEdge) {
            // 左右边距的划分规则因左右位置而异
            outRect.left = leftAndRightSpacing - column * leftAndRightSpacing / spanCount;//第一列离左边的距离==右边间隔
            outRect.right = (column + 1) * leftAndRightSpacing / spanCount;//最后一列离右边的距离==左边间隔
            // Only the first row gets a top offset; later rows are spaced by the bottom of the row
            // above.
            if (position < spanCount) { //如果是第一行, 则设置 top 边距 让图片离顶部多点
                outRect.top = topAndBottomSpacing;
            }
            outRect.bottom = topAndBottomSpacing; // item bottom
        } else {
            // 不包括四周
            outRect.left = column * leftAndRightSpacing / spanCount; // 第一列离左边的距离为0
            outRect.right = leftAndRightSpacing - (column + 1) * leftAndRightSpacing / spanCount;
            // The first row gets no top offset, so the grid starts flush with the top.
            if (position >= spanCount) {
                outRect.top = topAndBottomSpacing; // item top
            }
        }
    }
}

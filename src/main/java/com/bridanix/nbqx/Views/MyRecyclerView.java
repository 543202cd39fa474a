/*
 * A RecyclerView subclass with only the two constructors. The one taking an AttributeSet is the
 * one layout inflation uses.
 */
package com.bridanix.nbqx.Views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 表格列表的RecyclerView(布局中使用)
 */
public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * A ScrollView subclass with only the two constructors. The AttributeSet one is used when
 * inflating a layout.
 */
package com.bridanix.nbqx.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 首页的ScrollView(布局中使用)
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

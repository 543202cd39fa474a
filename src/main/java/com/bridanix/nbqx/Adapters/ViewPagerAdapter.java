/*
 * Pages through a fixed ImageView array. It adds each view to the pager when needed and removes it
 * when paged away. The view itself serves as the page key, so isViewFromObject is an identity
 * check. A view can have only one parent, so no array entry may already be attached elsewhere.
 */
package com.bridanix.nbqx.Adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 以ImageView数组为页面的PagerAdapter.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private ImageView[] views;

    public ViewPagerAdapter(ImageView[] views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views[position]);
        return views[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

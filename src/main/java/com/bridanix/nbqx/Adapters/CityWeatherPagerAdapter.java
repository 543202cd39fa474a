/*
 * Hands a prebuilt list of fragments to a ViewPager, one page per entry in list order. getItem
 * returns the instance already in the list rather than building a new one. A null list gives zero
 * pages.
 */
package com.bridanix.nbqx.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 城市天气页面适配器, 每个城市一个Frag_CityWeather.
 */
public class CityWeatherPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public CityWeatherPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}

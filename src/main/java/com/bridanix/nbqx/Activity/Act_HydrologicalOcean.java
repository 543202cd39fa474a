/*
 * Shows two fragments in a ViewPager and keeps a two-button bottom radio group in step with it,
 * with the third button hidden. Tapping a button moves the pager to page 0 or 1. Swiping fires
 * MyPageChangeListener, which updates the buttons' selected and checked states. Each fragment's
 * index in the list is both its page number and its button position. fragmentList,
 * onCheckedChanged and onPageSelected must therefore agree if pages are added or reordered.
 */
package com.bridanix.nbqx.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Fragment.Frag_Hydrological;
import com.bridanix.nbqx.Fragment.Frag_Ocean;
import com.bridanix.nbqx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 水文海洋
 */
public class Act_HydrologicalOcean extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioButton btn_bottom_bar1;
    private RadioButton btn_bottom_bar2;
    private ViewPager vp_hydOcean;
    private List<Fragment> fragmentList;
    private RadioGroup radioGroup;
    private FragmentPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hydrological_ocean);
        // The list is created before initView, which fills it and hands it to the adapter.
        fragmentList = new ArrayList<>();
        initView();
    }

    private void initView() {
        initTitle("水文海洋");
        vp_hydOcean = (ViewPager) findViewById(R.id.vp_hydOcean);
        btn_bottom_bar1 = (RadioButton) findViewById(R.id.btn_bottom_bar1);
        btn_bottom_bar2 = (RadioButton) findViewById(R.id.btn_bottom_bar2);
        findViewById(R.id.btn_bottom_bar3).setVisibility(View.GONE);
        btn_bottom_bar1.setText("水文");
        btn_bottom_bar2.setText("海洋");
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        Frag_Hydrological frag_hydrological = new Frag_Hydrological();
        Frag_Ocean frag_ocean = new Frag_Ocean();
        fragmentList.add(frag_hydrological);
        fragmentList.add(frag_ocean);
        // The adapter serves pages directly from fragmentList. getCount is therefore 2, with
        // position 0 giving frag_hydrological and position 1 giving frag_ocean.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };
        vp_hydOcean.setAdapter(pagerAdapter);
        vp_hydOcean.setCurrentItem(0);
        // setOnPageChangeListener replaces any listener set earlier rather than adding another
        // one.
        vp_hydOcean.setOnPageChangeListener(new MyPageChangeListener());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Button order maps to page index. Any other id leaves the pager where it is.
        switch (checkedId) {
            case R.id.btn_bottom_bar1:
                vp_hydOcean.setCurrentItem(0);
                break;
            case R.id.btn_bottom_bar2:
                vp_hydOcean.setCurrentItem(1);
                break;
        }
    }

    class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Page 0 marks the first button selected and clears the second, and page 1 does the
            // reverse. Checked is set to false only on the button being left, never to true on the
            // button of the page being shown.
            switch (position) {
                case 0:
                    btn_bottom_bar1.setSelected(true);
                    btn_bottom_bar2.setSelected(false);
                    btn_bottom_bar2.setChecked(false);
                    break;
                case 1:
                    btn_bottom_bar1.setSelected(false);
                    btn_bottom_bar1.setChecked(false);
                    btn_bottom_bar2.setSelected(true);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}

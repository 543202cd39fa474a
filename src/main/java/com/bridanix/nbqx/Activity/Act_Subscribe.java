/*
 * Builds the live-alert subscription screen: a ViewPager backed by a fragment list that holds a
 * single Frag_SubType page, with a tab label above it. Tapping the label moves the pager to page
 * 0. The page-change listener recolors the tab labels and bars for positions 0 and 1.
 */
package com.bridanix.nbqx.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Fragment.Frag_SubType;
import com.bridanix.nbqx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:实况提醒订阅页面
 */
public class Act_Subscribe extends BaseActivity implements View.OnClickListener {

    /**
     * Pages in display order. The adapter reads both its count and its items from this list, so
     * each fragment added here becomes a page.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private ViewPager vp_subscribe;
    /**
     * Index of the page shown first; initView passes it to setCurrentItem.
     */
    private int currentIndex = 0;
    private FragmentPagerAdapter pagerAdapter;
    private ImageView iv_bar1, iv_bar2;
    private TextView tv_top1,tv_top2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_subscribe);
        initView();
    }

    public void initView(){
        initTitle("实况提醒订阅");
        vp_subscribe= (ViewPager)findViewById(R.id.vp_subscribe);
        tv_top1 = (TextView)findViewById(R.id.tab_top1);
        tv_top1.setText("类型");
        tv_top1.setOnClickListener(this);

        Frag_SubType frag_subType = new Frag_SubType();
        fragmentList.add(frag_subType);

        //ViewPager滑动适配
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

        vp_subscribe.setAdapter(pagerAdapter);
        vp_subscribe.setCurrentItem(currentIndex);
        // The page listener is registered after setCurrentItem, so the starting tab's color is set
        // by hand here.
        tv_top1.setTextColor(getResources().getColor(R.color.base_blue));
        vp_subscribe.setOnPageChangeListener(new MyPageChangeListener());
    }

    @Override
    public void onClick(View v){
        // Only the first tab label is wired to this listener, so page 0 is the only target.
        switch (v.getId()){
            case R.id.tab_top1:
                tv_top1.setSelected(true);
                vp_subscribe.setCurrentItem(0);
                break;
        }
    }

    class MyPageChangeListener implements ViewPager.OnPageChangeListener{

        public MyPageChangeListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Position 0 highlights the first label and bar and dims the second; position 1 does
            // the reverse. With one fragment in fragmentList, only position 0 can be selected.
            switch (position){
                case 0:
                    tv_top1.setTextColor(getResources().getColor(R.color.base_blue));
                    iv_bar1.setVisibility(View.VISIBLE);
                    tv_top2.setTextColor(getResources().getColor(R.color.base_black));
                    iv_bar2.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    tv_top2.setTextColor(getResources().getColor(R.color.base_blue));
                    iv_bar2.setVisibility(View.VISIBLE);
                    tv_top1.setTextColor(getResources().getColor(R.color.base_black));
                    iv_bar1.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}

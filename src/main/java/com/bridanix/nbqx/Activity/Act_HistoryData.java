/*
 * Hosts two history pages in one frame and switches between them with a bottom radio group whose
 * third button is hidden. onCheckedChanged hides the last shown fragment. It then shows the chosen
 * fragment if the fragment manager already holds one under its class simple name, or otherwise
 * adds a new instance with that tag, and commits. lastFgm and lastID keep the current page between
 * calls. initView calls onCheckedChanged by hand so that the first page is shown at start.
 */
package com.bridanix.nbqx.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Fragment.Frag_DataStatistical;
import com.bridanix.nbqx.Fragment.Frag_TimeWeather;
import com.bridanix.nbqx.BuildConfig;
import com.bridanix.nbqx.R;

/**
 * 历史数据
 */
public class Act_HistoryData extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private FrameLayout fl_history;                     //数据载体
    private RadioGroup radioGroup;
    private RadioButton btn_bottom_bar1;
    private RadioButton btn_bottom_bar2;
    private FragmentManager fragmentManager;
    private Frag_TimeWeather frag_timeWeather;          //历史同期天气
    private Frag_DataStatistical frag_dataStatistical;  //历史数据统计
    private Fragment lastFgm;                           //上一次的Fragment页面
    private RelativeLayout rl_title;
    /**
     * -1 matches no view id, so the first call, made from initView, always passes the lastID
     * check.
     */
    private int lastID = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_history_data);
        initView();
    }

    private void initView() {
        initTitle("历史数据");
        rl_title = (RelativeLayout) find(R.id.rl_title);
        // Version values 2 and 3 get a blue title bar. Every other value keeps the layout's own
        // background.
        switch (BuildConfig.version) {
            case 2:
            case 3:
                rl_title.setBackgroundColor(getResources().getColor(R.color.base_blue));
                break;
            default:
                break;
        }
        fl_history = (FrameLayout) find(R.id.fl_history);
        btn_bottom_bar1 = (RadioButton) find(R.id.btn_bottom_bar1);
        btn_bottom_bar2 = (RadioButton) find(R.id.btn_bottom_bar2);
        btn_bottom_bar1.setText("历史同期天气");
        btn_bottom_bar2.setText("历史数据统计");
        // Only two pages exist, so the shared bottom bar's third button is removed from the layout
        // flow.
        findViewById(R.id.btn_bottom_bar3).setVisibility(View.GONE);
        radioGroup = (RadioGroup) find(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        frag_timeWeather = new Frag_TimeWeather();
        frag_dataStatistical = new Frag_DataStatistical();
        fragmentManager = getSupportFragmentManager();
        onCheckedChanged(radioGroup, R.id.btn_bottom_bar1);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reselecting the current tab does nothing. Without this check the same fragment would be
        // hidden and shown again in one transaction.
        if (lastID != checkedId) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // lastFgm is null only before the first page is shown, so nothing is hidden on that
            // call.
            if (lastFgm != null) {
                fragmentTransaction.hide(lastFgm);
            }
            switch (checkedId) {
                case R.id.btn_bottom_bar1:
                    // Looking up by tag first reuses a fragment the manager already holds, such as
                    // one restored after the activity is recreated, instead of stacking a
                    // duplicate in fl_history.
                    frag_timeWeather = (Frag_TimeWeather) fragmentManager.findFragmentByTag(Frag_TimeWeather.class.getSimpleName());
                    if (frag_timeWeather != null) {
                        fragmentTransaction.show(frag_timeWeather);
                    } else {
                        frag_timeWeather = new Frag_TimeWeather();
                        fragmentTransaction.add(R.id.fl_history, frag_timeWeather, Frag_TimeWeather.class.getSimpleName());
                    }
                    // Recording the page here lets the next call hide it and skip a repeated tap.
                    lastFgm = frag_timeWeather;
                    lastID = R.id.btn_bottom_bar1;
                    break;
                case R.id.btn_bottom_bar2:
                    frag_dataStatistical = (Frag_DataStatistical) fragmentManager.findFragmentByTag(Frag_DataStatistical.class.getSimpleName());
                    if (frag_dataStatistical != null) {
                        fragmentTransaction.show(frag_dataStatistical);
                    } else {
                        frag_dataStatistical = new Frag_DataStatistical();
                        fragmentTransaction.add(R.id.fl_history, frag_dataStatistical, Frag_DataStatistical.class.getSimpleName());
                    }
                    lastFgm = frag_dataStatistical;
                    lastID = R.id.btn_bottom_bar2;
                    break;
            }
            // Hiding the old page and showing or adding the new one are committed together, so the
            // switch applies as one step.
            fragmentTransaction.commit();
        }
    }

}

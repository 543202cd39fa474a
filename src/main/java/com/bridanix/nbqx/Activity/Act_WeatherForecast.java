/*
 * Hosts three forecast fragments in fl_weatherForecast and switches among them with three bottom
 * radio buttons. Switching hides the previous fragment and shows the chosen one instead of
 * replacing it, so each fragment is created only once and keeps its state. A fragment is first
 * looked up by its class simple name as tag, so an instance the FragmentManager already holds is
 * reused before a new one is added. initView selects the first tab by calling onCheckedChanged
 * directly.
 */
package com.bridanix.nbqx.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Fragment.Frag_WFPeople;
import com.bridanix.nbqx.Fragment.Frag_WFShortTime;
import com.bridanix.nbqx.Fragment.Frag_WFTowns;
import com.bridanix.nbqx.BuildConfig;
import com.bridanix.nbqx.R;

public class Act_WeatherForecast extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Id of the tab whose fragment is showing; -1 until the first switch, so the initial call
     * always runs a transaction.
     */
    private int lastID = -1;
    private int currentId = -1;
    /**
     * Fragment currently shown, hidden at the start of the next switch.
     */
    private Fragment lastFgm;
    private FragmentManager fragmentManager;
    private RadioGroup radioGroup;
    private RadioButton btn_bottom_bar1, btn_bottom_bar2, btn_bottom_bar3;
    private Frag_WFShortTime frag_wfShortTime;
    private Frag_WFTowns frag_wfTowns;
    private Frag_WFPeople frag_wfPeople;
    private RelativeLayout rl_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_weather_forecast);

        initView();

    }

    private void initView() {
        initTitle("天气预报");
        rl_title= (RelativeLayout) find(R.id.rl_title);
        // The switch is on BuildConfig.version (2), so the title bar always gets base_blue.
        switch (BuildConfig.version) {
            // Values 2 and 3 share this branch; any other value keeps the layout's background.
            case 2:
            case 3:
                rl_title.setBackgroundColor(getResources().getColor(R.color.base_blue));
                break;

            default:
                break;
        }
        btn_bottom_bar1 = (RadioButton) findViewById(R.id.btn_bottom_bar1);
        btn_bottom_bar2 = (RadioButton) findViewById(R.id.btn_bottom_bar2);
        btn_bottom_bar3 = (RadioButton) findViewById(R.id.btn_bottom_bar3);
        // Button order: the first button opens the Frag_WFPeople tab, the second Frag_WFShortTime
        // and the third Frag_WFTowns.
        btn_bottom_bar1.setText("人工预报");
        btn_bottom_bar2.setText("短临预报");
        btn_bottom_bar3.setText("精细化预报");

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        fragmentManager = getSupportFragmentManager();
        // The group is null here because onCheckedChanged never reads it; this shows the first tab
        // before the user taps anything.
        onCheckedChanged(null, R.id.btn_bottom_bar1);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        currentId = checkedId;
        // Re-checking the tab already shown does nothing, so no duplicate hide/show transaction is
        // committed.
        if (lastID != checkedId) {
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            if (lastFgm != null)
                fragmentTransaction.hide(lastFgm);
            switch (checkedId) {
                case R.id.btn_bottom_bar1:
                    // Looking up by tag first avoids adding a second copy when the manager already
                    // holds this fragment.
                    frag_wfPeople = (Frag_WFPeople) fragmentManager.findFragmentByTag(Frag_WFPeople.class.getSimpleName());
                    if (frag_wfPeople != null) {
                        fragmentTransaction.show(frag_wfPeople);
                    } else {
                        frag_wfPeople = new Frag_WFPeople();
                        fragmentTransaction.add(R.id.fl_weatherForecast, frag_wfPeople, Frag_WFPeople.class.getSimpleName());
                    }
                    lastFgm = frag_wfPeople;
                    lastID = R.id.btn_bottom_bar1;
                    break;
                case R.id.btn_bottom_bar2:
                    frag_wfShortTime = (Frag_WFShortTime) fragmentManager.findFragmentByTag(Frag_WFShortTime.class.getSimpleName());
                    if (frag_wfShortTime != null) {
                        fragmentTransaction.show(frag_wfShortTime);
                    } else {
                        frag_wfShortTime = new Frag_WFShortTime();
                        fragmentTransaction.add(R.id.fl_weatherForecast, frag_wfShortTime, Frag_WFShortTime.class.getSimpleName());
                    }
                    lastFgm = frag_wfShortTime;
                    lastID = R.id.btn_bottom_bar2;
                    break;
                case R.id.btn_bottom_bar3:
                    frag_wfTowns = (Frag_WFTowns) fragmentManager.findFragmentByTag(Frag_WFTowns.class.getSimpleName());

                    if (frag_wfTowns != null) {
                        fragmentTransaction.show(frag_wfTowns);
                    } else {
                        frag_wfTowns = new Frag_WFTowns();
                        fragmentTransaction.add(R.id.fl_weatherForecast, frag_wfTowns, Frag_WFTowns.class.getSimpleName());
                    }
                    lastFgm = frag_wfTowns;
                    lastID = R.id.btn_bottom_bar3;

                    break;
            }
            // An id matching none of the cases still commits, having only hidden the previous
            // fragment, and lastID stays unchanged.
            fragmentTransaction.commit();
        }
    }
}

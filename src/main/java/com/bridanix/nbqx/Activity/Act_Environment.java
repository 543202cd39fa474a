/*
 * Hosts three environment-monitoring tabs, live, map and list, inside fl_environment, chosen by a
 * radio group of bottom buttons. onCheckedChanged hides the fragment shown last. It then shows the
 * chosen fragment if the fragment manager already holds it under its class simple-name tag, or
 * adds a new instance under that tag. lastFgm and lastID remember the visible tab between calls,
 * and initView starts things by calling onCheckedChanged directly for the first button.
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
import com.bridanix.nbqx.Fragment.Frag_EnvironmentIntant;
import com.bridanix.nbqx.Fragment.Frag_EnvironmentList;
import com.bridanix.nbqx.Fragment.Frag_EnvironmentMap;
import com.bridanix.nbqx.BuildConfig;
import com.bridanix.nbqx.R;

public class Act_Environment extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;
    private RadioButton btn_bottom_bar1, btn_bottom_bar2, btn_bottom_bar3;
    private FragmentManager fragmentManager;
    private Frag_EnvironmentIntant frag_environmentIntant;
    private Frag_EnvironmentMap frag_environmentMap;
    private Frag_EnvironmentList frag_environmentList;
    /**
     * The fragment currently shown, which is hidden at the start of the next tab switch.
     */
    private Fragment lastFgm;
    /**
     * lastID is the id of the tab last shown, or -1 before the first switch, and it lets a
     * repeated selection of the same tab skip the transaction.
     */
    private int lastID = -1, currentId = -1;

    private RelativeLayout rl_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_environment);
        initView();

    }

    private void initView() {
        initTitle("环境监测");
        rl_title = (RelativeLayout)find(R.id.rl_title);
        // The switch is on BuildConfig.version (2), so the base_blue background is always applied.
        switch (BuildConfig.version) {
            case 2:
            case 3:
                rl_title.setBackgroundColor(getResources().getColor(R.color.base_blue));
                break;
        }
        btn_bottom_bar1 = (RadioButton) findViewById(R.id.btn_bottom_bar1);
        btn_bottom_bar2 = (RadioButton) findViewById(R.id.btn_bottom_bar2);
        btn_bottom_bar3 = (RadioButton) findViewById(R.id.btn_bottom_bar3);
        btn_bottom_bar1.setText("实况");
        btn_bottom_bar2.setText("地图");
        btn_bottom_bar3.setText("列表");
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        fragmentManager = getSupportFragmentManager();
        // Passing null for the group works because onCheckedChanged never reads it; this shows the
        // live tab without checking its radio button.
        onCheckedChanged(null, R.id.btn_bottom_bar1);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        currentId = checkedId;
        // Example: at start lastID is -1, so the first call for btn_bottom_bar1 adds the live
        // fragment and sets lastID to that id; a later call for bar1 then does nothing.
        if (lastID != checkedId) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Hiding rather than removing keeps each fragment and its view alive, so switching
            // back shows it in the state it was left in.
            if (lastFgm != null)
                fragmentTransaction.hide(lastFgm);
            switch (checkedId) {
                case R.id.btn_bottom_bar1:
                    // Looking up by tag first means an instance the fragment manager already
                    // holds, such as one restored after the activity is recreated, is shown
                    // instead of a second copy being added.
                    frag_environmentIntant = (Frag_EnvironmentIntant) fragmentManager.findFragmentByTag(Frag_EnvironmentIntant.class.getSimpleName());
                    if (frag_environmentIntant != null) {
                        fragmentTransaction.show(frag_environmentIntant);
                    } else {
                        frag_environmentIntant = new Frag_EnvironmentIntant();
                        fragmentTransaction.add(R.id.fl_environment, frag_environmentIntant, Frag_EnvironmentIntant.class.getSimpleName());
                    }
                    lastFgm = frag_environmentIntant;
                    lastID = R.id.btn_bottom_bar1;
                    break;

                case R.id.btn_bottom_bar2:
                    frag_environmentMap = (Frag_EnvironmentMap) fragmentManager.findFragmentByTag(Frag_EnvironmentMap.class.getSimpleName());
                    if (frag_environmentMap != null) {
                        fragmentTransaction.show(frag_environmentMap);
                    } else {
                        frag_environmentMap = new Frag_EnvironmentMap();
                        fragmentTransaction.add(R.id.fl_environment, frag_environmentMap, Frag_EnvironmentMap.class.getSimpleName());
                    }
                    lastFgm = frag_environmentMap;
                    lastID = R.id.btn_bottom_bar2;
                    break;

                case R.id.btn_bottom_bar3:
                    frag_environmentList = (Frag_EnvironmentList) fragmentManager.findFragmentByTag(Frag_EnvironmentList.class.getSimpleName());
                    if (frag_environmentList != null) {
                        fragmentTransaction.show(frag_environmentList);
                    } else {
                        frag_environmentList = new Frag_EnvironmentList();
                        fragmentTransaction.add(R.id.fl_environment, frag_environmentList, Frag_EnvironmentList.class.getSimpleName());
                    }
                    lastFgm = frag_environmentList;
                    lastID = R.id.btn_bottom_bar3;
                    break;
            }
            // The hide and the show or add are committed in one transaction, so the switch applies
            // as a single change.
            fragmentTransaction.commit();
        }
    }
}

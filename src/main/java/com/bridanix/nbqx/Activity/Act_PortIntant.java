/*
 * Hosts two fragments, a map and a list, in one container and switches between them with a bottom
 * radio group. A third bottom button exists in the layout but is hidden. Each switch hides the
 * fragment shown last and then shows or adds the chosen one, so both keep their state once
 * created. lastFgm and lastID record the shown fragment between calls.
 */
package com.bridanix.nbqx.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Fragment.Frag_PortIntantList;
import com.bridanix.nbqx.Fragment.Frag_PortIntantMap;
import com.bridanix.nbqx.R;

//港区实况信息
public class Act_PortIntant extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioButton btn_bottom_bar1;
    private RadioButton btn_bottom_bar2;
    private RadioGroup radioGroup;
    private Fragment lastFgm;
    private android.support.v4.app.FragmentManager fragmentManager;

    private Frag_PortIntantMap frag_portIntantMap;
    private Frag_PortIntantList frag_portIntantList;
    private RelativeLayout rl_title;

    /**
     * -1 matches no view id, so the first call to onCheckedChanged always goes ahead.
     */
    private int lastID = -1;
    private int currentId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_port_intant);
        initView();
    }

    private void initView() {
        initTitle("港区实况信息");
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_title.setBackgroundColor(getResources().getColor(R.color.base_blue));

        btn_bottom_bar1 = (RadioButton) findViewById(R.id.btn_bottom_bar1);
        btn_bottom_bar2 = (RadioButton) findViewById(R.id.btn_bottom_bar2);
        // The shared bottom bar layout has three buttons, but this screen uses only two.
        findViewById(R.id.btn_bottom_bar3).setVisibility(View.GONE);

        btn_bottom_bar1.setText("地图");
        btn_bottom_bar2.setText("列表");

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        radioGroup.setOnCheckedChangeListener(this);
        fragmentManager = getSupportFragmentManager();
        // Calls the listener directly with a null group to show the map fragment on entry; the
        // method does not read the group argument.
        onCheckedChanged(null, R.id.btn_bottom_bar1);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        currentId = checkedId;
        // Picking the tab that is already shown does nothing, so no empty transaction is
        // committed.
        if (lastID != checkedId) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (lastFgm != null) {
                // The previous fragment is hidden, not removed, so it keeps its views and state
                // for the next switch.
                fragmentTransaction.hide(lastFgm);
            }
            switch (checkedId) {
                case R.id.btn_bottom_bar1:
                    // Looks the fragment up by its tag first, so a fragment already held by the
                    // fragment manager, for example after the activity is recreated, is shown
                    // instead of being added a second time.
                    frag_portIntantMap = (Frag_PortIntantMap) fragmentManager.findFragmentByTag(Frag_PortIntantMap.class.getSimpleName());
                    if (frag_portIntantMap != null) {
                        fragmentTransaction.show(frag_portIntantMap);
                    } else {
                        frag_portIntantMap = new Frag_PortIntantMap();
                        // The class simple name is used as the tag, which is the same key the
                        // lookup above searches for.
                        fragmentTransaction.add(R.id.fl_port, frag_portIntantMap, Frag_PortIntantMap.class.getSimpleName());
                    }
                    lastFgm = frag_portIntantMap;
                    lastID = R.id.btn_bottom_bar1;
                    break;

                case R.id.btn_bottom_bar2:
                    frag_portIntantList = (Frag_PortIntantList) fragmentManager.findFragmentByTag(Frag_PortIntantList.class.getSimpleName());
                    if (frag_portIntantList != null) {
                        fragmentTransaction.show(frag_portIntantList);
                    } else {
                        frag_portIntantList = new Frag_PortIntantList();
                        fragmentTransaction.add(R.id.fl_port, frag_portIntantList, Frag_PortIntantList.class.getSimpleName());
                    }
                    lastFgm = frag_portIntantList;
                    lastID = R.id.btn_bottom_bar2;
                    break;
                // An unknown id still commits the hide of the last fragment but leaves lastFgm and
                // lastID unchanged.
                default:
                    break;
            }
            fragmentTransaction.commit();
        }
    }
}

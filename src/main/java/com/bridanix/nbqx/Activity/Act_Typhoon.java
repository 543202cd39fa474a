/*
 * Typhoon screen that swaps two fragments, a track map and a report, in one container using two
 * bottom-bar buttons. onCreate reads an optional "num" extra into a static field, then builds the
 * title bar, buttons and first fragment. Both fragments are created once in initView and reused by
 * onClick, which replaces the container's content and shows the tf_demonstration layout only
 * alongside the map.
 */
package com.bridanix.nbqx.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Fragment.Frag_TyphoonMap;
import com.bridanix.nbqx.Fragment.Frag_TyphoonReport;
import com.bridanix.nbqx.BuildConfig;
import com.bridanix.nbqx.R;

public class Act_Typhoon extends BaseActivity implements View.OnClickListener {


    private Frag_TyphoonMap frag_typhoonMap;
    private Frag_TyphoonReport frag_typhoonReport;
    private FrameLayout fl_typhoon;
    private Button btn_bottom_bar1;
    private Button btn_bottom_bar2;
    private RelativeLayout rl_title;
    private LinearLayout tf_demonstration;

    /**
     * Static, so the value is shared by every instance and outlives the activity; other classes
     * may read it.
     */
    public static int num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_typhoon);
        // With no extras, getExtras returns null and getInt throws; the catch swallows this, so
        // num keeps whatever value it held before (0 at first start).
        try {
            Bundle bundle = getIntent().getExtras();
            num = bundle.getInt("num");
        } catch (Exception e) {
        }
        initView();
    }

    public void initView() {
        initTitle("台风信息");

        rl_title = find(R.id.rl_title);
        // The selector is BuildConfig.version (2), so the title bar always gets base_blue.
        switch (BuildConfig.version) {
            case 2:
            case 3:
                rl_title.setBackgroundColor(getResources().getColor(R.color.base_blue));
                break;
            default:
        }

        tf_demonstration = (LinearLayout)findViewById(R.id.tf_demonstration);
        btn_bottom_bar1 = (Button)findViewById(R.id.btn_bottom_bar1);
        btn_bottom_bar2 = (Button)findViewById(R.id.btn_bottom_bar2);
        // The shared bottom-bar layout has three buttons; the third is hidden so that only two
        // tabs remain.
        findViewById(R.id.btn_bottom_bar3).setVisibility(View.GONE);

        btn_bottom_bar1.setText("路径图");
        btn_bottom_bar2.setText("报告单");

        btn_bottom_bar1.setOnClickListener(this);
        btn_bottom_bar2.setOnClickListener(this);

        fl_typhoon = (FrameLayout)findViewById(R.id.fl_contant);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        frag_typhoonMap = new Frag_TyphoonMap();
        // The report fragment is created here but not added; it is attached only when its button
        // is tapped.
        frag_typhoonReport = new Frag_TyphoonReport();
        // The map is the first tab shown, matching the visible tf_demonstration layout.
        fragmentTransaction.replace(R.id.fl_contant, frag_typhoonMap);
        fragmentTransaction.commit();

    }

    @Override
    public void onClick(View view) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A new transaction is opened on every click; ids other than the two buttons leave it
        // uncommitted.
        switch (view.getId()) {
            case R.id.btn_bottom_bar1:
                // The fields are set in initView, so this normally reuses the same fragment
                // instance instead of making a new one.
                if (frag_typhoonMap == null)
                    frag_typhoonMap = new Frag_TyphoonMap();
                fragmentTransaction.replace(R.id.fl_contant, frag_typhoonMap).commit();
                tf_demonstration.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_bottom_bar2:
                if (frag_typhoonReport == null)
                    frag_typhoonReport = new Frag_TyphoonReport();
                fragmentTransaction.replace(R.id.fl_contant, frag_typhoonReport).commit();
                tf_demonstration.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}

/*
 * Hosts two tabs, warning signals and geological disasters, in the contant container, switching
 * between Frag_WarnSigns and Frag_Geology with two bottom buttons while the third button is
 * hidden. initView creates both fragments and shows the warning-signal one first. onClick then
 * replaces the container content with the chosen fragment and marks only its button as selected.
 */
package com.bridanix.nbqx.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Fragment.Frag_Geology;
import com.bridanix.nbqx.Fragment.Frag_WarnSigns;
import com.bridanix.nbqx.R;

/**
 * 灾害预警
 */
public class Act_DisasterWarn extends BaseActivity implements View.OnClickListener{
    private FrameLayout contant;
    private Button btn_bottom_bar1, btn_bottom_bar2;
    private Frag_WarnSigns frag_warnSigns;
    private Frag_Geology frag_geology;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_disaster_warn);
        initView();
    }

    public void initView(){
        initTitle("灾害预警");
        contant = (FrameLayout) findViewById(R.id.contant);
        btn_bottom_bar1 = (Button) findViewById(R.id.btn_bottom_bar1);
        btn_bottom_bar2 = (Button) findViewById(R.id.btn_bottom_bar2);
        findViewById(R.id.btn_bottom_bar3).setVisibility(View.GONE);
        btn_bottom_bar1.setText("预警信号");
        btn_bottom_bar2.setText("地质灾害");
        btn_bottom_bar1.setOnClickListener(this);
        btn_bottom_bar2.setOnClickListener(this);
        // No button is marked selected at start, although the warning-signal fragment is the one
        // shown.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        frag_warnSigns = new Frag_WarnSigns();
        frag_geology = new Frag_Geology();
        fragmentTransaction.replace(R.id.contant, frag_warnSigns);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        // A new transaction is begun on every click but committed only inside a matching case, so
        // clicks from other views leave it unused.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (v.getId()){
            case R.id.btn_bottom_bar1:
                //预警信号
                btn_bottom_bar1.setSelected(true);
                btn_bottom_bar2.setSelected(false);
                if (frag_warnSigns==null){
                    frag_warnSigns = new Frag_WarnSigns();
                }
                // replace removes whatever fragment is in contant before adding this one, so the
                // same instance is reused but its view is rebuilt on each switch.
                fragmentTransaction.replace(R.id.contant, frag_warnSigns).commit();
                break;
            case R.id.btn_bottom_bar2:
                //地质灾害
                btn_bottom_bar1.setSelected(false);
                btn_bottom_bar2.setSelected(true);
                if (frag_geology==null){
                    frag_geology = new Frag_Geology();
                }
                fragmentTransaction.replace(R.id.contant, frag_geology).commit();
                break;
        }
    }
}

/*
 * Hosts the warning-signal screen, with a map tab and a list tab that swap Frag_WarnSignsMap and
 * Frag_WarnSignsList inside the warnContant container. initView labels the tabs, marks the map tab
 * as selected and commits the map fragment. onClick updates the tab highlight and indicator bars,
 * then replaces the container's content with the matching child. Both child instances are created
 * once in initView and reused on later taps. Because replace removes the current child, the child
 * being shown again rebuilds its view.
 */
package com.bridanix.nbqx.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridanix.nbqx.R;

/**
 * 预警信号（地图 / 列表）
 */

public class Frag_WarnSigns extends Fragment implements View.OnClickListener {
    private View view;
    private FrameLayout warnContant;
    private ImageView iv_bar1, iv_bar2;
    private TextView tv_top1, tv_top2;
    /**
     * The two child instances are kept across tab switches, so tapping a tab re-adds the same
     * object instead of creating a new one.
     */
    private Frag_WarnSignsMap frag_warnSignsMap;
    private Frag_WarnSignsList frag_warnSignsList;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_warn_signs, container, false);
        initView();
        return view;
    }

    public void initView() {
        warnContant = (FrameLayout) view.findViewById(R.id.warnContant);
        tv_top1 = (TextView) view.findViewById(R.id.tab_top1);
        tv_top2 = (TextView) view.findViewById(R.id.tab_top2);
        tv_top1.setText("地图");
        tv_top2.setText("列表");
        tv_top1.setOnClickListener(this);
        tv_top2.setOnClickListener(this);

        iv_bar1 = (ImageView) view.findViewById(R.id.tab_bar1);
        iv_bar2 = (ImageView) view.findViewById(R.id.tab_bar2);
        iv_bar1.setVisibility(View.VISIBLE);
        iv_bar2.setVisibility(View.INVISIBLE);
        // Only the map tab is marked selected here; the list tab keeps whatever selected state the
        // layout gives it.
        tv_top1.setSelected(true);

        // Uses this fragment's child fragment manager, so the map and list live and go with this
        // fragment's view.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        frag_warnSignsMap = new Frag_WarnSignsMap();
        // The list fragment is created now but is not added until the list tab is tapped.
        frag_warnSignsList = new Frag_WarnSignsList();
        fragmentTransaction.replace(R.id.warnContant, frag_warnSignsMap);
        fragmentTransaction.commit();
    }


    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.tab_top1:
                iv_bar1.setVisibility(View.VISIBLE);
                iv_bar2.setVisibility(View.INVISIBLE);
                tv_top1.setSelected(true);
                tv_top2.setSelected(false);
                // This reuses the instance from initView and builds a new one only when none
                // exists.
                if (frag_warnSignsMap == null) {
                    frag_warnSignsMap = new Frag_WarnSignsMap();
                }
                // A replace is committed on every tap, even when this tab is already shown, so the
                // map child is removed and added again.
                fragmentTransaction.replace(R.id.warnContant, frag_warnSignsMap).commit();
                break;
            case R.id.tab_top2:
                iv_bar1.setVisibility(View.INVISIBLE);
                iv_bar2.setVisibility(View.VISIBLE);
                tv_top1.setSelected(false);
                tv_top2.setSelected(true);
                if (frag_warnSignsList == null) {
                    frag_warnSignsList = new Frag_WarnSignsList();
                }
                // Showing the list removes the map child from the container, and the map child's
                // view is rebuilt when the map tab is tapped again.
                fragmentTransaction.replace(R.id.warnContant, frag_warnSignsList).commit();
                break;
        }
    }
}

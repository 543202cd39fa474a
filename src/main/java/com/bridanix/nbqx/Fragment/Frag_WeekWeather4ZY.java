/*
 * Inflates a weather panel, looks up its text views and makes this fragment the click listener for
 * tv_fhtx and tv_tf, and for tv_moreWeather when it is set.
 */
package com.bridanix.nbqx.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridanix.nbqx.R;

public class Frag_WeekWeather4ZY extends Fragment implements View.OnClickListener {
    private View view;
    private TextView tv_moreWeather;
    private TextView tv_updateTime;
    private TextView tv_humidity;
    private TextView tv_visibility;
    private TextView tv_windSpeed;
    private TextView tv_wind;
    private TextView tv_wd;
    private TextView tv_weather;
    private TextView tv_temperature;
    private TextView tv_fhtx;
    private TextView tv_tf;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initView looks up every child through it, so it must be assigned
        // first.
        view = inflater.inflate(R.layout.frag_week_weather4zy, container, false);
        initView();
        initData();
        return view;
    }

    /**
     * findViewById returns null for an id that is missing from the inflated layout. tv_fhtx and
     * tv_tf are used right away, so they must exist in it.
     */
    private void initView() {
        tv_temperature = (TextView) view.findViewById(R.id.tv_temperature);
        tv_updateTime = (TextView) view.findViewById(R.id.tv_updateTime);
        tv_weather = (TextView) view.findViewById(R.id.tv_weather);
        tv_wd = (TextView) view.findViewById(R.id.tv_wd);
        tv_wind = (TextView) view.findViewById(R.id.tv_wind);
        tv_windSpeed = (TextView) view.findViewById(R.id.tv_windSpeed);
        tv_visibility = (TextView) view.findViewById(R.id.tv_visibility);
        tv_humidity = (TextView) view.findViewById(R.id.tv_humidity);
        tv_fhtx = (TextView) view.findViewById(R.id.tv_fhtx);
        tv_tf = (TextView) view.findViewById(R.id.tv_tf);
        // tv_moreWeather is never looked up, so it may still be null here
        if (tv_moreWeather != null) {
            tv_moreWeather.setOnClickListener(this);
        }
        tv_fhtx.setOnClickListener(this);
        tv_tf.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }
}

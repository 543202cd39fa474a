/*
 * Shows a home-screen panel of current weather and a tappable list of typhoon names. onCreateView
 * inflates the layout, and onViewCreated binds every view and builds the typhoon adapter. Only
 * after that can the host call updateUI with an observation bean, a flag for the tv_fhtx notice, a
 * typhoon list and the day's temperature text. Tapping a typhoon row opens Act_Typhoon with the
 * row position under "num", and tapping tv_fhtx opens Act_ControlInfo.
 */
package com.bridanix.nbqx.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridanix.nbqx.Activity.Act_ControlInfo;
import com.bridanix.nbqx.Activity.Act_Typhoon;
import com.bridanix.nbqx.Adapters.RecyclerAdapter;
import com.bridanix.nbqx.Adapters.RecyclerHolder;
import com.bridanix.nbqx.Bean.JCMainSktqBean;
import com.bridanix.nbqx.Bean.TfMainBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;

import java.util.List;

/**
 * 首页样式一 当日天气
 */
public class Frag_DayWeather4ZY extends Fragment implements View.OnClickListener {
    /**
     * These stay null until initView runs from onViewCreated. updateUI reads all of them, so it
     * must not be called before the view exists.
     */
    private TextView tv_temperature, tv_updateTime, tv_weather, tv_wd, tv_wind, tv_windSpeed, tv_visibility, tv_humidity, tv_aqi, tv_aqiLevel;
    private RecyclerAdapter<TfMainBean> tfAdapter;
    private RecyclerView rv_tf;
    private TextView tv_moreWeather, tv_fhtx;
    private LinearLayout ll_aqi;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_day_weather4zy, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        tv_temperature = (TextView) view.findViewById(R.id.tv_temperature);
        tv_updateTime = (TextView) view.findViewById(R.id.tv_updateTime);
        tv_weather = (TextView) view.findViewById(R.id.tv_weather);
        tv_wd = (TextView) view.findViewById(R.id.tv_wd);
        tv_wind = (TextView) view.findViewById(R.id.tv_wind);
        tv_windSpeed = (TextView) view.findViewById(R.id.tv_windSpeed);
        tv_visibility = (TextView) view.findViewById(R.id.tv_visibility);
        tv_humidity = (TextView) view.findViewById(R.id.tv_humidity);
        tv_fhtx = (TextView) view.findViewById(R.id.tv_fhtx);
        // The fragment itself handles this click, and onClick routes it by view id.
        tv_fhtx.setOnClickListener(this);
        tv_aqi = (TextView) view.findViewById(R.id.tv_aqi);
        tv_aqiLevel = (TextView) view.findViewById(R.id.tv_aqiLevel);
        ll_aqi = (LinearLayout) view.findViewById(R.id.ll_aqi);

        //台风
        //进行RecyclerView布局
        rv_tf = (RecyclerView) view.findViewById(R.id.rv_tf);
        // A vertical list that shows the typhoon names in the order the list holds them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_tf.setLayoutManager(layoutManager);
        //Adapter适配数据
        tfAdapter = new RecyclerAdapter<TfMainBean>(getActivity(), R.layout.item_main_tf) {
            @Override
            public void onBindData(RecyclerHolder holder, final TfMainBean model, final int position) {
                ((TextView)holder.getView(R.id.tv_typhoon)).setText(model.getTfName());
                // Every row gets the same fixed background and text colour, whatever its position.
                holder.getView(R.id.back).setBackgroundColor(Color.parseColor("#BED7ED"));
                ((TextView) holder.getView(R.id.tv_typhoon)).setTextColor(Color.parseColor("#106abd"));
            }
        };
        tfAdapter.setOnItemClickListener(new RecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(getActivity(), Act_Typhoon.class);
                Bundle bundle=new Bundle();
                // Only the row index is passed, so Act_Typhoon has to pick the matching entry by
                // position under the key "num"; tapping the second row, for example, sends 1.
                bundle.putInt("num",position);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        rv_tf.setAdapter(tfAdapter);
    }

    /**
     * Each field falls back to a placeholder when the bean returns null and otherwise appends its
     * unit: a temp of "18" shows "18°" and a humidity of "65" shows "65%". sktqBean and tfList are
     * dereferenced directly, so neither may be null.
     */
    public void updateUI(JCMainSktqBean sktqBean, boolean isFenghang, List<TfMainBean> tfList,String todayTemp) {
        tv_temperature.setText(sktqBean.getTemp() == null ? "--" : sktqBean.getTemp() + "°");
        tv_updateTime.setText(sktqBean.getPublishTime() == null ? "--:--" : DateUtil.getDate2HHmm(sktqBean.getPublishTime()) + "更新");
        tv_weather.setText(sktqBean.getTq() == null ? "--" : sktqBean.getTq());
        // An empty todayTemp shows "暂无". A null one is handed to setText unchanged, because
        // "".equals(null) is false.
        tv_wd.setText("".equals(todayTemp) ? "暂无" : todayTemp);
        tv_wind.setText(sktqBean.getWindVelocity() == null ? "--" : sktqBean.getWindVelocity());
        tv_windSpeed.setText(sktqBean.getWindVelocity() == null ? "--" : sktqBean.getWindDirect());
        tv_visibility.setText(sktqBean.getVisibility() == null ? "--" : sktqBean.getVisibility() + "m");
        tv_humidity.setText(sktqBean.getHumidity() == null ? "--" : sktqBean.getHumidity() + "%");
        tv_aqi.setText(sktqBean.getAqi() == null ? "--" : sktqBean.getAqi());
        tv_aqiLevel.setText(sktqBean.getAqiLevel() == null ? "--" : sktqBean.getAqiLevel());
        // This second write replaces the earlier one, so a null publish time ends up shown as
        // "--".
        tv_updateTime.setText(sktqBean.getPublishTime() == null ? "--" : DateUtil.getDate2HHmm(sktqBean.getPublishTime()) + "更新");
        // Picks one of six rounded backgrounds by the exact level name. Any other name, or null,
        // keeps whatever background the layout or a previous call set.
        if (sktqBean.getAqiLevel() != null) {
            if ("优".equals(sktqBean.getAqiLevel())) {
                ll_aqi.setBackgroundResource(R.drawable.bg_aqi_corner1);
            } else if ("良".equals(sktqBean.getAqiLevel())) {
                ll_aqi.setBackgroundResource(R.drawable.bg_aqi_corner2);
            } else if ("轻度污染".equals(sktqBean.getAqiLevel())) {
                ll_aqi.setBackgroundResource(R.drawable.bg_aqi_corner3);
            } else if ("中度污染".equals(sktqBean.getAqiLevel())) {
                ll_aqi.setBackgroundResource(R.drawable.bg_aqi_corner4);
            } else if ("重度污染".equals(sktqBean.getAqiLevel())) {
                ll_aqi.setBackgroundResource(R.drawable.bg_aqi_corner5);
            } else if ("严重污染".equals(sktqBean.getAqiLevel())) {
                ll_aqi.setBackgroundResource(R.drawable.bg_aqi_corner6);
            }
        }
        // The notice link shows only while isFenghang is true and is removed from the layout
        // otherwise.
        if (isFenghang) {
            tv_fhtx.setVisibility(View.VISIBLE);
        } else {
            tv_fhtx.setVisibility(View.GONE);
        }

        //Adapter适配数据
        if (tfList.size() != 0) {
            tfAdapter.updateData(tfList);
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for any id not matched below, in which case no activity starts.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_tf:
                intent = new Intent(getActivity(), Act_Typhoon.class);
                break;
            case R.id.tv_fhtx:
                intent = new Intent(getActivity(), Act_ControlInfo.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }

    }
}

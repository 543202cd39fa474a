/*
 * Shows a horizontal strip of daily forecasts. After the layout is inflated, initView wires a
 * RecyclerView with a divider and a RecyclerAdapter bound to one ArrayList that the fragment owns.
 * updateUI replaces that list's contents and tells the adapter to redraw. onBindData turns each
 * JCMainTqybBean into a weekday, a month-day, the weather text, low and high temperatures and an
 * icon.
 */
package com.bridanix.nbqx.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridanix.nbqx.Adapters.RecyclerAdapter;
import com.bridanix.nbqx.Adapters.RecyclerHolder;
import com.bridanix.nbqx.Bean.JCMainTqybBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.WeatherUtil;
import com.bridanix.nbqx.Views.DividerLine;

import java.util.ArrayList;
import java.util.List;

public class Frag_7DayWeather extends Fragment {
    private RecyclerView rv_7day;
    private List<JCMainTqybBean> tqybBeanList;
    private RecyclerAdapter<JCMainTqybBean> forecastAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_7day_weather, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        rv_7day = (RecyclerView) view.findViewById(R.id.rv_7day);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        DividerLine dividerLine = new DividerLine(1, 100);
        dividerLine.setColor(getResources().getColor(R.color.grey_line));
        dividerLine.setSize(1);
        rv_7day.addItemDecoration(dividerLine);
        rv_7day.setLayoutManager(linearLayoutManager);
        // This exact list instance is handed to the adapter, so later updates must change it in
        // place rather than assign a new list.
        tqybBeanList = new ArrayList<>();
        forecastAdapter = new RecyclerAdapter<JCMainTqybBean>(getActivity(), R.layout.item_forecast_zh, tqybBeanList) {
            @Override
            public void onBindData(RecyclerHolder holder, JCMainTqybBean model, int position) {
                // An empty string marks a failed date computation; the check below then leaves
                // every view in this row unset.
                String time = "";
                try {
                    // Treats the publish value as epoch milliseconds and adds sort minus one whole
                    // days; for sort 3 that adds 2 × 86,400,000 = 172,800,000 ms. A null or
                    // non-numeric publish value throws, the exception is swallowed, and time stays
                    // empty.
                    time = (Long.parseLong(model.getPublishTime1()) + (1000 * 3600 * 24) * (model.getSort()-1)) + "";
                }catch (Exception e){

                }
                if(!TextUtils.equals(time,"")){
                    ((TextView) holder.getView(R.id.tv_week)).setText(DateUtil.getWeek(time));
                    ((TextView) holder.getView(R.id.tv_day)).setText(DateUtil.getDate2MD(time));
                    ((TextView) holder.getView(R.id.tv_day_weather)).setText(model.getTq1());
                    // Values whose text contains ".5" are shown as is, so 12.5 prints "12.5°",
                    // while others are rounded, so 12.3 prints "12°".
                    if (String.valueOf(model.getMinTemp()).contains(".5"))
                        ((TextView) holder.getView(R.id.tv_day_low)).setText(model.getMinTemp() + "°");
                    else
                        ((TextView) holder.getView(R.id.tv_day_low)).setText(Math.round(model.getMinTemp()) + "°");


                    if (String.valueOf(model.getMaxTemp()).contains(".5"))
                        ((TextView) holder.getView(R.id.tv_day_top)).setText(model.getMaxTemp() + "°");
                    else
                        ((TextView) holder.getView(R.id.tv_day_top)).setText(Math.round(model.getMaxTemp()) + "°");
                    ((ImageView) holder.getView(R.id.iv_day_weather)).setBackgroundResource(WeatherUtil.getWeatherIcon(model.getTq1()));

                }

            }
        };
        rv_7day.setAdapter(forecastAdapter);
    }

    //更新界面
    public void updateUI(List<JCMainTqybBean> list) {
        // The list exists only after initView has run, and addAll throws on null, so callers must
        // pass a non-null list once the view is created.
        tqybBeanList.clear();
        tqybBeanList.addAll(list);
        forecastAdapter.notifyDataSetChanged();
    }


}

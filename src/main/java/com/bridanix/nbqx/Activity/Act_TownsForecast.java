/*
 * Shows a town's hourly forecast as a table and a horizontal curve chart. The station name and
 * number come from the launching intent, and each onStart requests that station's forecast. The
 * handler parses the JSON into datas, refreshes the list and redraws the chart for the spinner's
 * current type. Changing the spinner rebuilds the chart from the same rows without a new request.
 * Each row's time is its publish time plus its hour offset, and the chart's value and time lists
 * are filled in the same loop, so they stay the same length.
 */
package com.bridanix.nbqx.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Adapters.RecyclerAdapter;
import com.bridanix.nbqx.Adapters.RecyclerHolder;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.TownsBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.Logger;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.DividerLine;
import com.bridanix.nbqx.Views.HorizontalCurveView;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 乡镇逐小时预报
 */
public class Act_TownsForecast extends BaseActivity {

    /**
     * Forecast rows shared by the list adapter and the chart builder. parseData replaces the
     * contents in place, so the adapter keeps the same list reference.
     */
    private List<TownsBean> datas = new ArrayList<>();
    private RecyclerView rv_towns;
    private RecyclerAdapter<TownsBean> mAdapter;
    private HorizontalCurveView hcv_towns;
    /**
     * Chart series rebuilt in getDrawDatas: one value per row for the chosen type, with the
     * matching time label at the same index in timeList.
     */
    private List<Float> valueList;
    private List<String> timeList;
    private Spinner sp_type;
    private TextView tv_chartName;
    /**
     * Defaults to empty, so the titles still build when the extra is absent.
     */
    private String stationName = "";
    private String stationNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_towns_forecast);
        if (getIntent().hasExtra("stationName")) {
            stationName = getIntent().getStringExtra("stationName");
        } else {
            stationName = "";
        }
        // Without a station number only a toast is shown; stationNo stays empty and onStart still
        // sends it.
        if (getIntent().hasExtra("stationNo")) {
            stationNo = getIntent().getStringExtra("stationNo");
        } else {
            ProjectUtil.showToast("站号错误或不存在");
        }
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching here rather than in onCreate reloads the forecast each time the screen starts
        // again, replacing the rows each time.
        getData(stationNo);
    }

    public void initView() {
        valueList = new ArrayList<>();
        timeList = new ArrayList<>();
        initTitle(stationName + "逐小时预报");
        tv_chartName = (TextView) findViewById(R.id.tv_chartName);

        sp_type = (Spinner) find(R.id.sp_type);
        sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) view.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.white));
                // The visible text of the chosen entry is the type key, so the spinner entries
                // must match the case labels in getDrawDatas exactly.
                String type = ((TextView) view.findViewById(android.R.id.text1)).getText().toString();
                tv_chartName.setText(stationName + "逐小时"+type+"变化图");
                // If this fires before the forecast arrives, datas is empty and the chart stays
                // hidden.
                getDrawDatas(type);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        rv_towns = find(R.id.rv_towns);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_towns.setLayoutManager(linearLayoutManager);
        DividerLine dividerLine = new DividerLine(0);
        dividerLine.setColor(getResources().getColor(R.color.grey_line));
        dividerLine.setSize(1);
        rv_towns.addItemDecoration(dividerLine);

        mAdapter = new RecyclerAdapter<TownsBean>(this, R.layout.item_towns_forecast, datas) {
            @Override
            public void onBindData(RecyclerHolder holder, TownsBean model, int position) {
                // Forecast time in milliseconds: the publish time plus hour hours. An hour of 3
                // adds 3 × 3,600,000 = 10,800,000 ms, and getDrawDatas uses the same sum for the
                // chart labels.
                long ybTime = Long.parseLong(model.getPublishTime()) + model.getHour() * 60 * 60 * 1000;
                ((TextView) holder.getView(R.id.tv_time)).setText(DateUtil.getDate2ddHH(String.valueOf(ybTime)));
                ((TextView) holder.getView(R.id.tv_tq)).setText(model.getTq());

                ((TextView) holder.getView(R.id.tv_temperature)).setText(model.getTemp() + "");
                ((TextView) holder.getView(R.id.tv_rain)).setText(model.getRain() + "");
                ((TextView) holder.getView(R.id.tv_cloud)).setText(model.getCloud() + "");
                ((TextView) holder.getView(R.id.tv_ws)).setText(model.getWs() + "");
                ((TextView) holder.getView(R.id.tv_wd)).setText(model.getWd() + "");
                ((TextView) holder.getView(R.id.tv_rh)).setText(model.getRh() + "");
            }
        };
        rv_towns.setAdapter(mAdapter);
        hcv_towns = find(R.id.hcv_towns);
        // valueList was created empty a few lines above, so the chart starts hidden until
        // getDrawDatas fills it.
        if (valueList == null || valueList.size() <= 0) {
            hcv_towns.setVisibility(View.GONE);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is closed before the what check, so any message ends the loading state.
            dismissDialog();
            switch (msg.what) {
                case BaseAPI.XZSJ_ACTION:
                    String resultData;
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        // On success msg.obj is the JSON text; on error or failure it is the
                        // message shown as a toast.
                        resultData = msg.obj.toString();
                        parseData(resultData);
                    } else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
                        ProjectUtil.showToast(msg.obj.toString());
                    } else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
                        ProjectUtil.showToast(msg.obj.toString());
                    }
                    break;
            }
        }
    };

    public void getData(String stationNo) {
        Map<String, String> params = new HashMap<>();
        params.put("stationNo", stationNo);
        JSONRequest request = new JSONRequest("http://api.weather.example:15813/NBQXService/app/jc/tqyb/zdsj", params, new BaseCallBack(handler, BaseAPI.XZSJ_ACTION));
        Logger.e("http://api.weather.example:15813/NBQXService/app/jc/tqyb/zdsj");
        // The dialog opened next is closed by handler when the reply is posted.
        NetWorkerUtils.getInstance(this).add(request);
        showDialog();
    }

    private void parseData(String resultData) {
        // Clearing first makes a new reply replace the rows instead of appending to them, so
        // repeated onStart fetches do not duplicate the table.
        datas.clear();
        Gson gson = new Gson();
        List<TownsBean> list =
                gson.fromJson(resultData, new TypeToken<ArrayList<TownsBean>>() {
                }.getType());
        datas.addAll(list);
        mAdapter.notifyDataSetChanged();
        // Redraws with the spinner's current entry so the chart matches the new rows without
        // waiting for a selection change.
        getDrawDatas(sp_type.getSelectedItem().toString());
    }

    private void getDrawDatas(String type) {
        // Both lists are cleared and refilled together, keeping index i of values and times on the
        // same row.
        valueList.clear();
        timeList.clear();
        // Each case reads one field per row; cloud, wind direction and humidity are cast to float
        // for the chart. A type that matches no case leaves both lists empty, which hides the
        // chart below.
        switch (type) {
            case "降水":
                for (int i = 0; i < datas.size(); i++) {
                    valueList.add(datas.get(i).getRain());
                    long ybTime = Long.parseLong(datas.get(i).getPublishTime()) + datas.get(i).getHour() * 60 * 60 * 1000;
                    timeList.add(DateUtil.getDate2ddHH(String.valueOf(ybTime)));
                }
                break;
            case "云量":
                for (int i = 0; i < datas.size(); i++) {
                    valueList.add((float) datas.get(i).getCloud());
                    long ybTime = Long.parseLong(datas.get(i).getPublishTime()) + datas.get(i).getHour() * 60 * 60 * 1000;
                    timeList.add(DateUtil.getDate2ddHH(String.valueOf(ybTime)));
                }
                break;
            case "风速":
                for (int i = 0; i < datas.size(); i++) {
                    valueList.add(datas.get(i).getWs());
                    long ybTime = Long.parseLong(datas.get(i).getPublishTime()) + datas.get(i).getHour() * 60 * 60 * 1000;
                    timeList.add(DateUtil.getDate2ddHH(String.valueOf(ybTime)));
                }
                break;
            case "风向":
                for (int i = 0; i < datas.size(); i++) {
                    valueList.add((float) datas.get(i).getWd());
                    long ybTime = Long.parseLong(datas.get(i).getPublishTime()) + datas.get(i).getHour() * 60 * 60 * 1000;
                    timeList.add(DateUtil.getDate2ddHH(String.valueOf(ybTime)));
                }
                break;
            case "相对湿度":
                for (int i = 0; i < datas.size(); i++) {
                    valueList.add((float) datas.get(i).getRh());
                    long ybTime = Long.parseLong(datas.get(i).getPublishTime()) + datas.get(i).getHour() * 60 * 60 * 1000;
                    timeList.add(DateUtil.getDate2ddHH(String.valueOf(ybTime)));
                }
                break;
            case "温度":
                for (int i = 0; i < datas.size(); i++) {
                    valueList.add(datas.get(i).getTemp());
                    long ybTime = Long.parseLong(datas.get(i).getPublishTime()) + datas.get(i).getHour() * 60 * 60 * 1000;
                    timeList.add(DateUtil.getDate2ddHH(String.valueOf(ybTime)));
                }
                break;
        }
        if (valueList == null || valueList.size() <= 0) {
            hcv_towns.setVisibility(View.GONE);
        } else {
            hcv_towns.setVisibility(View.VISIBLE);
            hcv_towns.setData(valueList,timeList);
            // The width grows by 90 px per row, so 24 rows give 2160 px and the chart can extend
            // past the screen. The height is a fixed 250 dp converted to pixels.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) hcv_towns.getLayoutParams();
            linearParams.height = ProjectUtil.dip2px(getApplicationContext(),250);
            linearParams.width = datas.size()*90;
            hcv_towns.setLayoutParams(linearParams);
        }
    }

}

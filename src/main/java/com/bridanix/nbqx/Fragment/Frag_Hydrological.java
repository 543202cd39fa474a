/*
 * Lists hydrological stations with their water levels and charts the recent levels of one selected
 * station. initData requests the station list. parseData fills the data list behind the
 * RecyclerView and at once requests the first station's levels; tapping a row requests that
 * station instead and shows its name on the disabled button. Level replies go to parseData4qx,
 * which refills valueList and timeList and hands them to the chart and its y-axis view. Both
 * requests report to the same handler, told apart by the message's what code.
 */
package com.bridanix.nbqx.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Adapters.RecyclerAdapter;
import com.bridanix.nbqx.Adapters.RecyclerHolder;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.HydrologicalBean;
import com.bridanix.nbqx.Bean.WaterLevelBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.CommonDialog;
import com.bridanix.nbqx.Views.DividerLine;
import com.bridanix.nbqx.Views.ValueYView;
import com.bridanix.nbqx.Views.WaterLevelView;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 水文预警
 */
public class Frag_Hydrological extends Fragment {
    private View view;
    private CommonDialog commonDialog;
    private LinearLayout ll_hydrological;
    private Button bt_check;
    private RecyclerView rv_hydrological;
    /**
     * Backs the adapter directly: parseData changes it in place and then notifies the adapter, and
     * the click listener indexes into it by position.
     */
    private List<HydrologicalBean> data = new ArrayList<>();
    private RecyclerAdapter<HydrologicalBean> adapter;
    private WaterLevelView wlv_hy;
    /**
     * Levels of the selected station, cleared and refilled by each level reply; the same list
     * object goes to both chart views. timeList holds the matching shortened times.
     */
    private List<Float> valueList;
    private ValueYView valueYView;
    private List<String> timeList;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog closes before any result is handled. A successful list reply then shows
            // it again through getReservoirData, so it stays up until the first station's levels
            // arrive.
            if (commonDialog != null && commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
            switch (msg.what) {
                case BaseAPI.SW_ACTION: // 水文站点列表
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        String rs = msg.obj.toString();
                        parseData(rs);
                    } else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
                        ProjectUtil.showToast(msg.obj.toString());
                    } else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
                        ProjectUtil.showToast(msg.obj.toString());
                    }
                    break;
                case BaseAPI.SKQX_ACTION: // 根据站点名称获取的水位数据
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        String rs = msg.obj.toString();
                        try {
                            parseData4qx(rs);
                        } catch (RuntimeException e) {
                            // A level that is not a number, or a time that is missing or shorter
                            // than 2 characters: the chart, whose lists were emptied, is hidden.
                            wlv_hy.setVisibility(View.GONE);
                        }
                    } else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
                        ProjectUtil.showToast(msg.obj.toString());
                    } else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
                        ProjectUtil.showToast(msg.obj.toString());
                    }
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_hydrological, container, false);
        commonDialog = new CommonDialog(getActivity());
        initView();
        initData();
        return view;
    }

    private void initView() {
        // 水文部分
        ll_hydrological = (LinearLayout) view.findViewById(R.id.ll_hydrological);
        ll_hydrological.setBackgroundResource(R.mipmap.hydrological_bar);
        bt_check = (Button) view.findViewById(R.id.bt_check);
        // The button only displays the selected station name and is never enabled here.
        bt_check.setEnabled(false);
        rv_hydrological = (RecyclerView) view.findViewById(R.id.rv_hydrological);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerLine dividerLine = new DividerLine(0);
        dividerLine.setColor(getResources().getColor(R.color.grey_line));
        dividerLine.setSize(1);
        rv_hydrological.addItemDecoration(dividerLine);
        rv_hydrological.setLayoutManager(layoutManager);
        // The adapter is given the data list itself, so parseData must fill that same list rather
        // than assign a new one.
        adapter = new RecyclerAdapter<HydrologicalBean>(getActivity(), R.layout.item_hydrological, data) {
            @Override
            public void onBindData(RecyclerHolder holder, HydrologicalBean model, int position) {
                ((TextView) holder.getView(R.id.tv_name)).setText(model.getStationName());
                ((TextView) holder.getView(R.id.tv_08level)).setText(model.getWl08());
                ((TextView) holder.getView(R.id.tv_level)).setText(model.getRealTimeWl());
                ((TextView) holder.getView(R.id.tv_typhoonLevel)).setText(model.getControlWl());
                ((TextView) holder.getView(R.id.tv_krpencent)).setText(model.getKrPercent());
            }
        };
        // 水文列表点击事件
        adapter.setOnItemClickListener(new RecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Tapping a row shows that station's name and replaces the chart with its levels;
                // pos indexes data, the list the adapter displays.
                bt_check.setText(data.get(pos).getStationName());
                getReservoirData(data.get(pos).getStationName());
            }
        });
        rv_hydrological.setAdapter(adapter);
        wlv_hy = (WaterLevelView) view.findViewById(R.id.wlv_hy);
        valueList = new ArrayList<>();
        timeList = new ArrayList<>();
        // Both lists were just created empty, so the chart starts hidden, and only parseData4qx
        // makes it visible.
        if (valueList == null || valueList.size() <= 0) {
            wlv_hy.setVisibility(View.GONE);
        }
        valueYView = (ValueYView) view.findViewById(R.id.valueYView);
    }


    /**
     * 获取初始数据
     */
    private void initData() {
        JSONRequest request = new JSONRequest("http://api.weather.example:15813/NBQXService/app/jc/swhy/sw", null, new BaseCallBack(handler, BaseAPI.SW_ACTION));
        NetWorkerUtils.getInstance(getActivity()).add(request);
        commonDialog.show();
    }

    /**
     * 根据站点名称获取每个站点数据
     *
     * @param stationName
     */
    private void getReservoirData(final String stationName) {
        Map<String, String> map = new ArrayMap<>();
        // The station is chosen by name, sent as the stationName parameter; its reply arrives with
        // what set to SKQX_ACTION.
        map.put("stationName", stationName);
        JSONRequest request = new JSONRequest("http://api.weather.example:15813/NBQXService/app/jc/swhy/sk", map, new BaseCallBack(handler, BaseAPI.SKQX_ACTION));
        NetWorkerUtils.addTask(getActivity(), request);
        // The handler closes this dialog when the level reply arrives.
        commonDialog.show();
    }

    /**
     * 解析水文初始数据
     *
     * @param result
     */
    private void parseData(String result) {
        try {
            // Cleared before parsing, so each reply replaces the list; any exception ends the
            // method without a message.
            data.clear();
            Gson gson = new Gson();
            ArrayList<HydrologicalBean> reps = gson.fromJson(result, new TypeToken<ArrayList<HydrologicalBean>>() {
            }.getType());
            data.addAll(reps);
            adapter.notifyDataSetChanged();
            // When the reply has at least one station, the first is selected automatically; e.g. a
            // reply with three stations charts the first one's levels.
            if (data.size() > 0) {
                bt_check.setText(data.get(0).getStationName());
                getReservoirData(data.get(0).getStationName());
            }
        } catch (Exception e) {
        }
    }

    /**
     * 解析单个站点的水位数据
     *
     * @param result
     */
    private void parseData4qx(String result) {
        // Cleared first so each reply replaces the previous station's points. An empty or null
        // result leaves both lists empty and neither updates nor hides the chart views.
        valueList.clear();
        timeList.clear();
        Gson gson = new Gson();
        List<WaterLevelBean> reps = gson.fromJson(result, new TypeToken<ArrayList<WaterLevelBean>>() {
        }.getType());
        if (reps != null && reps.size() > 0) {
            for (int i = 0; i < reps.size(); i++) {
                // realTimeWl must be numeric text. A non-numeric value makes Gson throw above; the
                // handler catches it.
                valueList.add(Float.valueOf(reps.get(i).getRealTimeWl()));
                String time = reps.get(i).getObservTime();
                // The first two characters of each observation time are dropped for the axis
                // label, e.g. a 12-character time keeps its last 10.
                timeList.add(time.substring(2, time.length()));
            }

            // Made visible again because the chart may have been hidden at start or after a bad
            // reply.
            wlv_hy.setVisibility(View.VISIBLE);
            wlv_hy.setData(valueList, timeList);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) wlv_hy.getLayoutParams();
            layoutParams.height = ProjectUtil.dip2px(getActivity(), 200);
            // Width grows by 30 raw pixels per reading, not scaled for density, e.g. 24 readings
            // give 720 pixels; the height above is 200 dp converted to pixels.
            layoutParams.width = reps.size() * 30;
            wlv_hy.setLayoutParams(layoutParams);

            // The y-axis view gets the same values, and only its height is set, matching the
            // chart's 200 dp.
            valueYView.setData(valueList);
            LinearLayout.LayoutParams layoutParamsY = (LinearLayout.LayoutParams) valueYView.getLayoutParams();
            layoutParamsY.height = ProjectUtil.dip2px(getActivity(), 200);
            valueYView.setLayoutParams(layoutParamsY);
        }
    }
}

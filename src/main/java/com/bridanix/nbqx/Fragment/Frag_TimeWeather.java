/*
 * Shows a per-station table for one weather measure chosen with a radio group. Each radio button
 * maps to a measure name that getData sends to the server as the type. The reply reaches the
 * handler, and parseData swaps the table contents. Checking the first button in initView after the
 * listener is attached triggers the first load.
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
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Adapters.RecyclerAdapter;
import com.bridanix.nbqx.Adapters.RecyclerHolder;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.TimeWeatherBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.CommonDialog;
import com.bridanix.nbqx.Views.DividerLine;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Frag_TimeWeather extends Fragment implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup rg_timeWeather;
    private RecyclerView rv_timeWeather;
    private LinearLayout ll_time_weather;

    private CommonDialog commonDialog;

    /**
     * The adapter keeps this same list, so parseData refills it in place and never replaces it.
     */
    private List<TimeWeatherBean> data;
    private RecyclerAdapter<TimeWeatherBean> adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        commonDialog=new CommonDialog(getActivity());
        return inflater.inflate(R.layout.frag_time_weather, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
    }

    private void initView(View view) {
        rg_timeWeather = (RadioGroup) view.findViewById(R.id.rg_timeWeather);
        rv_timeWeather = (RecyclerView) view.findViewById(R.id.rv_timeWeather);
        ll_time_weather = (LinearLayout) view.findViewById(R.id.ll_time_weather);
        ll_time_weather.setBackgroundResource(R.mipmap.hydrological_bar);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_timeWeather.setLayoutManager(linearLayoutManager);
        DividerLine dividerLine=new DividerLine(0);
        dividerLine.setColor(getResources().getColor(R.color.grey_line));
        dividerLine.setSize(1);
        rv_timeWeather.addItemDecoration(dividerLine);
        data = new ArrayList<>();
        // Row numbers are one-based (position 0 shows "1"), and a null today, yesterday or history
        // value shows as "--".
        adapter = new RecyclerAdapter<TimeWeatherBean>(getActivity(), R.layout.item_time_weather, data) {
            @Override
            public void onBindData(RecyclerHolder holder, TimeWeatherBean model, int position) {
                ((TextView) holder.getView(R.id.tv_xh)).setText(position+1+"");
                ((TextView) holder.getView(R.id.tv_station)).setText(model.getStationName());
                ((TextView) holder.getView(R.id.tv_jrsj)).setText(model.getTodayData()==null?"--":model.getTodayData());
                ((TextView) holder.getView(R.id.tv_zrsj)).setText(model.getYesterdayData()==null?"--":model.getYesterdayData());
                ((TextView) holder.getView(R.id.tv_lsjz)).setText(model.getHistoryData()==null?"--":model.getHistoryData());
            }
        };
        rv_timeWeather.setAdapter(adapter);
        // The listener must be attached before the programmatic check below so that it fires and
        // loads the first measure; in the other order the table stays empty until the user taps.
        rg_timeWeather.setOnCheckedChangeListener(this);
        rg_timeWeather.check(R.id.rb_pjfs);
    }

    /**
     * type is the measure name from onCheckedChanged; the reply is tagged TQTQ_ACTION and shows
     * the loading dialog until then.
     */
    private void getData( String type) {
        Map<String, String> params = new ArrayMap<>();
        params.put("type",type);
        JSONRequest jsonRequest = new JSONRequest("http://api.weather-app.example:15813/NBQXService/app/common/history/tqtq", params, new BaseCallBack(handler, BaseAPI.TQTQ_ACTION));
        NetWorkerUtils.addTask(getActivity(),jsonRequest);
        commonDialog.show();
    }

    /**
     * Closes the loading dialog for every message; error and failure replies both show msg.obj as
     * a toast and keep the old rows.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //请求后隐藏加载框
            if (commonDialog != null && commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
            switch (msg.what){
                case BaseAPI.TQTQ_ACTION:
                    if(msg.arg1==BaseNetWork.NETWORK_SUCCESS){
                        //请求成功
                        String resultData = msg.obj.toString();
                        parseData(resultData);
                    }else if(msg.arg1==BaseNetWork.NETWORK_ERROR){
                        ProjectUtil.showToast(msg.obj.toString());
                    }else if(msg.arg1==BaseNetWork.NETWORK_FAIL){
                        ProjectUtil.showToast(msg.obj.toString());
                    }
                    break;
            }
        }
    };
    /**
     * Clears before adding, so each reply replaces the rows rather than appending to them.
     */
    private void parseData(String resultData) {
        data.clear();
        Gson gson=new Gson();
        List<TimeWeatherBean> list=gson.fromJson(resultData, new TypeToken<ArrayList<TimeWeatherBean>>() {}.getType());
        data.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each button id maps to the measure name sent as the request type; an id not listed here
        // sends no request.
        switch (checkedId){
            case  R.id.rb_pjfs:
                getData("平均风速");
                break;
            case  R.id.rb_zgfs:
                getData("最高风速");
                break;
            case  R.id.rb_zgwd:
                getData("最高温度");
                break;
            case  R.id.rb_zdwd:
                getData("最低温度");
                break;
            case  R.id.rb_pjxdsd:
                getData("平均相对湿度");
                break;
            case  R.id.rb_rpjjs:
                getData("日平均降水");
                break;
        }
    }
}

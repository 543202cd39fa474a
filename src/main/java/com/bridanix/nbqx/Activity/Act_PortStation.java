/*
 * Shows one station's observation history as a table and as a curve chart. The station number and
 * name arrive as intent extras. Each onStart sends a JSON request, and the Handler receives the
 * result on the main thread. parseData then fills datas, refreshes the table and redraws the
 * chart. getDrawDatas copies one field, chosen by the spinner's label, from datas into valueList
 * and timeList for the chart. datas is shared by the table adapter and the chart, and both value
 * lists are reused between redraws.
 */
package com.bridanix.nbqx.Activity;

import android.content.Intent;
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
import com.bridanix.nbqx.Bean.PortStationBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.DividerLine;
import com.bridanix.nbqx.Views.HorizontalCurveView;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//港区实况（站点详情）
public class Act_PortStation extends BaseActivity {

    /**
     * If the stationNo extra is missing, this stays empty: a toast is shown and onStart still
     * sends the request with an empty value.
     */
    private String stationNo = "";
    private String stationName = "";
    private TextView tv_chartName;
    private Spinner sp_type;
    private RecyclerView rv_portStaion;
    private RecyclerAdapter<PortStationBean> mAdapter;
    private List<PortStationBean> datas = new ArrayList<>();
    private HorizontalCurveView hcv_towns;
    private List<Float> valueList;
    private List<String> timeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_port_station);
        Intent intent = getIntent();
        if (getIntent().hasExtra("stationName")){
            stationName = getIntent().getStringExtra("stationName");
        }
        if (getIntent().hasExtra("stationNo")){
            stationNo = intent.getStringExtra("stationNo");
        }else{
            ProjectUtil.showToast("站号错误或不存在");
        }
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getData(stationNo);
    }

    private void initView() {
        initTitle(stationName + "时序变化");

        valueList = new ArrayList<>();
        timeList = new ArrayList<>();

        tv_chartName = (TextView) find(R.id.tv_chartName);
        sp_type = (Spinner) find(R.id.sp_type);
        // The spinner can report a selection before any data has arrived; datas is then empty, so
        // getDrawDatas leaves the chart hidden.
        sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) view.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.white));
                // The label text itself picks the series, so it must match one of the case strings
                // in getDrawDatas exactly.
                String type = ((TextView) view.findViewById(android.R.id.text1)).getText().toString();
                tv_chartName.setText(stationName+type+"变化图");
                getDrawDatas(type);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        rv_portStaion = (RecyclerView) find(R.id.rv_portStaion);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_portStaion.setLayoutManager(linearLayoutManager);
        DividerLine dividerLine = new DividerLine(0);
        dividerLine.setColor(getResources().getColor(R.color.grey_line));
        dividerLine.setSize(1);
        rv_portStaion.addItemDecoration(dividerLine);
        mAdapter = new RecyclerAdapter<PortStationBean>(this, R.layout.item_port_station, datas) {
            @Override
            public void onBindData(RecyclerHolder holder, PortStationBean model, int position) {
                ((TextView) holder.getView(R.id.tv_time)).setText(DateUtil.getDate2HHmm(model.getObserTime()));
                ((TextView) holder.getView(R.id.tv_temperature)).setText(model.getTemp()+"");
                ((TextView) holder.getView(R.id.tv_rain)).setText(model.getRain()+"");
                ((TextView) holder.getView(R.id.tv_ws)).setText(model.getWindVelocity()+"");
                ((TextView) holder.getView(R.id.tv_wd)).setText(model.getWindDirect()+"");
                ((TextView) holder.getView(R.id.tv_visibility)).setText(model.getVisibility()+"");
                ((TextView) holder.getView(R.id.tv_rh)).setText(model.getHumidity()+"");
            }
        };
        rv_portStaion.setAdapter(mAdapter);

        hcv_towns = (HorizontalCurveView) find(R.id.hcv_towns);
        //数据为空的时候不显示
        if (valueList!=null && valueList.size()>0){

        }else{
            hcv_towns.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a POST-style JSON request with the station number as its only parameter. The callback
     * carries this activity's handler and the GQZDZXQ_ACTION code, which the handler matches on. A
     * progress dialog is shown until the handler receives any result.
     */
    public void getData(String no){
        Map<String, String> params = new HashMap<>();
        params.put("stationNo" , no);
        JSONRequest request = new JSONRequest("http://api.portweather.example:15813/NBQXService/app/zy/gqsk/selectf",
                params, new BaseCallBack(handler, BaseAPI.GQZDZXQ_ACTION));
        NetWorkerUtils.getInstance(this).add(request);
        showDialog();
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed first, for every message, so it closes on success, error and
            // failure alike.
            dismissDialog();
            switch (msg.what) {
                case BaseAPI.GQZDZXQ_ACTION:
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        String resultData = msg.obj.toString();
                        // On success, obj holds the raw JSON text of the response.
                        parseData(resultData);
                    } else {
                        // Error and failure both show the message text from obj; any other status
                        // only closes the dialog.
                        if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
                            ProjectUtil.showToast(msg.obj.toString());
                        } else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
                            ProjectUtil.showToast(msg.obj.toString());
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private void parseData(String resultData){
        // The old rows are cleared before parsing. An empty response makes fromJson return null,
        // and leaves no rows.
        datas.clear();
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type, so Gson builds PortStationBean objects
        // rather than untyped maps.
        List<PortStationBean> list= gson.fromJson(resultData, new TypeToken<ArrayList<PortStationBean>>(){}.getType());
        if (list != null) {
            datas.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
        // Redraws the chart for the label currently chosen in the spinner, so the chart matches
        // the freshly loaded rows.
        getDrawDatas(sp_type.getSelectedItem().toString());
    }

    /**
     * Both lists are cleared and then filled in step, so index i holds one row's value and its
     * HH:mm time. Example: three rows with temperatures 12.5, 13.0 and 13.4 under the temperature
     * label give a valueList of 12.5, 13.0, 13.4 and three matching times. A label matching no
     * case leaves both lists empty, and the chart is hidden.
     */
    private void getDrawDatas(String type){
        valueList.clear();
        timeList.clear();
        switch (type){
            case "温度":
                for (int i =0;i<datas.size();i++){
                    valueList.add(datas.get(i).getTemp());
                    timeList.add(DateUtil.getDate2HHmm(datas.get(i).getObserTime()));
                }
                break;
            case "降水":
                for (int i =0;i<datas.size();i++){
                    valueList.add(datas.get(i).getRain());
                    timeList.add(DateUtil.getDate2HHmm(datas.get(i).getObserTime()));
                }
                break;
            case "风速":
                for (int i =0;i<datas.size();i++){
                    valueList.add(datas.get(i).getWindVelocity());
                    timeList.add(DateUtil.getDate2HHmm(datas.get(i).getObserTime()));
                }
                break;
            case "风向":
                for (int i =0;i<datas.size();i++){
                    valueList.add(datas.get(i).getWindDirect());
                    timeList.add(DateUtil.getDate2HHmm(datas.get(i).getObserTime()));
                }
                break;
            case "能见度":
                for (int i =0;i<datas.size();i++){
                    valueList.add(datas.get(i).getVisibility());
                    timeList.add(DateUtil.getDate2HHmm(datas.get(i).getObserTime()));
                }
                break;
            case "相对湿度":
                for (int i =0;i<datas.size();i++){
                    valueList.add(datas.get(i).getHumidity());
                    timeList.add(DateUtil.getDate2HHmm(datas.get(i).getObserTime()));
                }
                break;
            default:
                break;
        }
        //数据为空的时候不显示
        if (valueList!=null && valueList.size()>0){
            hcv_towns.setVisibility(View.VISIBLE);
            // The chart is given data before its size is set, and only when there is at least one
            // point.
            hcv_towns.setData(valueList, timeList);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) hcv_towns.getLayoutParams();
            // LayoutParams take pixel values, so the chart is a fixed 600 by 3000 pixels whatever
            // the screen density.
            linearParams.height = 600;
            linearParams.width = 3000;
            hcv_towns.setLayoutParams(linearParams);
        }else{
            hcv_towns.setVisibility(View.GONE);
        }
    }
}

/*
 * Shows one station's port statistics as a list and as a horizontal curve, with the plotted series
 * picked from a spinner. loadData sends the station request, and the handler receives the reply on
 * the main thread and passes the JSON to parseData. parseData fills the list adapter and the time
 * labels in xList. itemSelected maps the spinner label to a series number, initCurveView fills
 * yList from the adapter's rows for that series, and notificationCurveView hands both lists to the
 * curve view and sizes it. The list adapter holds the rows that the curve reads, so list and curve
 * show the same data.
 */
package com.bridanix.nbqx.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Activity.Act_StatisticalAnalysis;
import com.bridanix.nbqx.Adapters.AnalysisPortAdapter;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.AnalysisPortBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.HorizontalCurveView;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//港口

public class Frag_AnalysisPort extends Fragment {

    /**
     * Curve values, rebuilt on each series change; after a load it has one entry per row, the same
     * count as xList.
     */
    private List<Float> yList = new ArrayList<>();
    /**
     * Time labels of the rows in response order. Only parseData rebuilds them, so they stay while
     * the spinner switches series.
     */
    private List<String> xList = new ArrayList<>();
    /**
     * Set in onAttach and used for the loading dialog and as a context; the cast there requires
     * the host to be Act_StatisticalAnalysis.
     */
    private Act_StatisticalAnalysis activity;
    private Spinner spinner;
    private HorizontalCurveView curveView;

    private AnalysisPortAdapter adapter;

    /**
     * Receives BaseCallBack results: what names the request, arg1 the outcome and obj the response
     * or error text. Each path closes the loading dialog that loadData opened, and a failure or
     * error also shows obj as a toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BaseAPI.TJFX_ZDZ_ACTION:
                    switch (msg.arg1) {
                        case BaseNetWork.NETWORK_FAIL:
                        case BaseNetWork.NETWORK_ERROR:
                            loadFail((String) msg.obj);
                            activity.dismissDialog();
                            return;
                        case BaseNetWork.NETWORK_SUCCESS:
                            parseData((String) msg.obj);
                            activity.dismissDialog();
                            return;
                        default:
                            activity.dismissDialog();
                            return;
                    }
                default:
                    break;
            }
            activity.dismissDialog();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.frag_analysis_port, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initView(view);
    }

    @Override
    public void onAttach(Activity activity) {
        // Attaching to any other activity throws ClassCastException here.
        this.activity = (Act_StatisticalAnalysis) activity;
        super.onAttach(activity);
    }

    private void initView(View view) {

        ListView listView = (ListView) view.findViewById(R.id.listView);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // The item layout is inflated once more as a header row, shown above the data rows.
        View headerView = layoutInflater.inflate(R.layout.item_analysisport, null, false);
        listView.addHeaderView(headerView);

        // The field is set before the spinner listener is added, since that listener reaches
        // initCurveView, which reads this adapter's data.
        adapter = new AnalysisPortAdapter(activity.getApplicationContext());
        listView.setAdapter(adapter);

        curveView = (HorizontalCurveView)view.findViewById(R.id.iv_level);

        spinner = (Spinner) view.findViewById(R.id.bt_check);
        // This local adapter only feeds the spinner and hides the field of the same name. The
        // field keeps the AnalysisPortAdapter that parseData and initCurveView use.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity,
                R.array.tjfx_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The spinner also reports its first selection after layout. With no data yet,
        // initCurveView returns without drawing.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) view.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.white));//设置选中的文字的颜色
                // The label, not the position, chooses the series in itemSelected.
                String item = (String) parent.getAdapter().getItem(position);
                itemSelected(item);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Entry point for the host activity: posts the query for stationNo along with the base
     * parameters, and the reply comes back to handler under TJFX_ZDZ_ACTION. The dialog opened
     * here is closed by the handler.
     */
    public void loadData(String stationNo) {
        activity.showDialog("正在加载...");
        Map<String, String> params = BaseNetWork.getBaseParams();
        params.put("stationNo", stationNo);
        JSONRequest request = new JSONRequest("http://api.weather.example:15813/NBQXService/app/zy/tjfx/select", params, new BaseCallBack(handler, BaseAPI.TJFX_ZDZ_ACTION));
        NetWorkerUtils.addTask(activity, request);
    }

    private void loadFail(String message) {
        activity.dismissDialog();
        ProjectUtil.showToast(message);
    }

    /**
     * Expects a JSON array of rows. An empty result changes nothing, and an exception at any step
     * ends the method quietly, keeping whatever was already updated. After filling the adapter and
     * xList it redraws the curve for the series currently chosen in the spinner.
     */
    private void parseData(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                Gson gson = new Gson();
                List<AnalysisPortBean> data = gson.fromJson(result, new TypeToken<List<AnalysisPortBean>>() {
                }.getType());
                if (adapter != null) {
                    adapter.initData(data);
                }
                xList.clear();
                for (AnalysisPortBean bean : data) {
                    // The concatenation turns the time into text whatever its type, so a null time
                    // reaches the formatter as the text null.
                    xList.add(DateUtil.getDate2HHmm(bean.getObservTime() + ""));
                }
                itemSelected((String) spinner.getSelectedItem());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Maps a spinner label to a series number: for example 日降水量 gives 3, which initCurveView reads
     * as rain. A label matching none of the six leaves type 0, so yList is emptied and an empty
     * series is drawn.
     */
    private void itemSelected(String item){
        int type = 0;
        if (TextUtils.equals("日极大风速", item)) {
            type = 1;
        } else if (TextUtils.equals("日最大风速", item)) {
            type = 2;
        } else if (TextUtils.equals("日降水量", item)) {
            type = 3;
        } else if (TextUtils.equals("最高气温", item)) {
            type = 4;
        } else if (TextUtils.equals("最低气温", item)) {
            type = 5;
        } else if (TextUtils.equals("能见度", item)) {
            type = 6;
        }
        initCurveView(type);
    }

    private void initCurveView(int type) {
        // With no rows the method returns early, leaving yList and the curve untouched.
        List<AnalysisPortBean> data = adapter.getData();
        if (data == null || data.size() == 0) {
            return;
        }
        yList.clear();
        switch (type) {
            // A missing value is plotted as 0, so yList keeps one entry per row in the same order
            // as xList.
            case 1:
                for (AnalysisPortBean bean : data) {
                    yList.add(bean.getExmaxWv() == null ? 0.0F : bean.getExmaxWv().floatValue());
                }
                break;
            case 2:
                for (AnalysisPortBean bean : data) {
                    yList.add(bean.getMaxWv() == null ? 0.0F : bean.getMaxWv().floatValue());
                }
                break;
            case 3:
                for (AnalysisPortBean bean : data) {
                    yList.add(bean.getRain() == null ? 0.0F : bean.getRain().floatValue());
                }
                break;
            case 4:
                for (AnalysisPortBean bean : data) {
                    yList.add(bean.getMaxTemp() == null ? 0.0F : bean.getMaxTemp().floatValue());
                }
                break;
            case 5:
                for (AnalysisPortBean bean : data) {
                    yList.add(bean.getMinTemp() == null ? 0.0F : bean.getMinTemp().floatValue());
                }
                break;
            case 6:
                for (AnalysisPortBean bean : data) {
                    yList.add(bean.getVisibility() == null ? 0.0F : bean.getVisibility().floatValue());
                }
                break;
        }
        notificationCurveView();
    }

    private void notificationCurveView(){
        // The first drawn series makes the view visible if the layout hid it.
        if (curveView.getVisibility() == View.GONE) {
            curveView.setVisibility(View.VISIBLE);
        }
        curveView.setData(yList, xList);
        // The cast requires curveView's parent to be a LinearLayout. Height is 130 dp converted to
        // pixels for the screen, while width is a fixed 3000 pixels, not converted, so its
        // physical size varies with screen density.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)curveView.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = ProjectUtil.dip2px(getActivity(), 130.0F);// 控件的高设成130dp
        linearParams.width = 3000;// 控件的宽设成3000
        curveView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
    }
}

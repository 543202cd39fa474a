/*
 * Fetches the current air-quality observation for zone "1" when the view is created and fills a
 * gauge and a pollutant readout from it. onCreateView binds the views, sends the request and shows
 * a progress dialog. The network layer reports back through handler, which dismisses the dialog
 * and then either parses the JSON reply with Gson into aqiIntantBean and calls updateUI, or toasts
 * the error text. updateUI turns the AQI into an arrow rotation, colours the value and level by
 * category, scales the four pollutant readings by 1000 and writes the forecast summary line.
 */
package com.bridanix.nbqx.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.AQIIntantBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.CommonDialog;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页环境气象实况界面
 */
public class Frag_EnvironmentIntant extends Fragment {

    /**
     * The root view is kept so initView can look up its children before onCreateView returns it.
     */
    private View view;
    private AQIIntantBean aqiIntantBean;
    private TextView tv_time, tv_pm25, tv_pm10, tv_no2, tv_so2, tv_updateTime, tv_content, tv_first, tv_value, tv_level;
    private ImageView iv_arrow;
    /**
     * These hold the last scaled readings, and updateUI writes each one only when the bean's value
     * is non-null.
     */
    private double pm25 = 0;
    private double pm10 = 0;
    private double no2 = 0;
    private double so2 = 0;
    private CommonDialog commonDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_environment_intant, container, false);
        // Built before initData so the dialog exists when show is called.
        commonDialog = new CommonDialog(getActivity());

        initView();
        initData();

        return view;
    }

    private void initView() {
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_pm25 = (TextView) view.findViewById(R.id.tv_pm25);
        tv_pm10 = (TextView) view.findViewById(R.id.tv_pm10);
        tv_no2 = (TextView) view.findViewById(R.id.tv_no2);
        tv_so2 = (TextView) view.findViewById(R.id.tv_so2);
        tv_updateTime = (TextView) view.findViewById(R.id.tv_updateTime);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_first = (TextView) view.findViewById(R.id.tv_first);

        iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
        tv_value = (TextView) view.findViewById(R.id.tv_value);
        tv_level = (TextView) view.findViewById(R.id.tv_level);

    }

    private void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("zoneId", "1");
        // BaseCallBack posts the result to handler tagged SK_ACTION, which is the only what value
        // the handler acts on.
        JSONRequest jsonRequest = new JSONRequest("http://api.weather.example:15813/NBQXService/app/jc/hjjc/sk", params, new BaseCallBack(handler, BaseAPI.SK_ACTION));
        NetWorkerUtils.getInstance(getActivity()).add(jsonRequest);
        // Shown after the request is queued. Every message that reaches handler dismisses it
        // first, whatever its type or outcome.
        commonDialog.show();
    }

    /**
     * Created on the thread that builds the fragment, so handleMessage and the view updates it
     * triggers run on that thread's looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (commonDialog != null && commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
            switch (msg.what) {
                case BaseAPI.SK_ACTION:
                    // On success msg.obj carries the reply body; on error or failure it carries a
                    // message to display.
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        String resultData = msg.obj.toString();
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

    private void parseData(String resultData) {
        Gson gson = new Gson();
        // aqiIntantBean is replaced on each reply, and updateUI reads only this field.
        aqiIntantBean = gson.fromJson(resultData, AQIIntantBean.class);
        updateUI();
    }

    private void updateUI() {
        // Any exception from here on ends the update silently, leaving the views after the failing
        // step with their earlier text. A non-integer or null AQI stops it right after the time is
        // set.
        try {
        tv_time.setText(DateUtil.getDateString(aqiIntantBean.getObservTime()));
        // Degrees along the gauge, from 0 at AQI 0 to 180 at AQI 500. An AQI outside 0 to 500
        // keeps 0.
        double rotation=0;
        int aqi=Integer.parseInt(aqiIntantBean.getAqi());
        // 0-200 占 120 度，200-300 与 300-500 各占 30 度
        if (aqi<=200 && aqi>=0){
            rotation=aqi * 0.6;

        }else if (aqi<=300 && aqi>200){
            // For example, AQI 250 gives 120 + 50 × 0.3 = 135 degrees.
            rotation=120 + (aqi-200) * 0.3;

        }else if (aqi<=500 && aqi>300){
            // For example, AQI 400 gives 150 + 100 × 0.15 = 165, and AQI 500 reaches 180.
            rotation=150 + (aqi-300) * 0.15;

        }

        // Shifts the 0 to 180 scale to -90 to 90 so it matches the start angle below. AQI 250 ends
        // at 45 and AQI 0 at -90.
        rotation-=90;
        // Turns from -90 to the target about a pivot at the arrow's horizontal centre and bottom
        // edge, in pixels taken from its size at this moment. The target is cut to whole degrees.
        RotateAnimation ranimation = new RotateAnimation(-90, (int) rotation, iv_arrow.getWidth() / 2, iv_arrow.getHeight());
        ranimation.setDuration(1000);
        // Keeps the arrow at its end angle after the one-second animation finishes.
        ranimation.setFillAfter(true);
        iv_arrow.setAnimation(ranimation);

        tv_value.setText(aqiIntantBean.getAqi());
        tv_level.setText(aqiIntantBean.getAqiLevel());
            // Value and level share one colour chosen by the exact level name. An unknown name
            // keeps their current colour.
            if ("优".equals(aqiIntantBean.getAqiLevel())) {
                tv_value.setTextColor(getResources().getColor(R.color.api_1));
                tv_level.setTextColor(getResources().getColor(R.color.api_1));
            } else if ("良".equals(aqiIntantBean.getAqiLevel())) {
                tv_value.setTextColor(getResources().getColor(R.color.api_2));
                tv_level.setTextColor(getResources().getColor(R.color.api_2));
            } else if ("轻度污染".equals(aqiIntantBean.getAqiLevel())) {
                tv_value.setTextColor(getResources().getColor(R.color.api_3));
                tv_level.setTextColor(getResources().getColor(R.color.api_3));
            } else if ("中度污染".equals(aqiIntantBean.getAqiLevel())) {
                tv_value.setTextColor(getResources().getColor(R.color.api_4));
                tv_level.setTextColor(getResources().getColor(R.color.api_4));
            } else if ("重度污染".equals(aqiIntantBean.getAqiLevel())) {
                tv_value.setTextColor(getResources().getColor(R.color.api_5));
                tv_level.setTextColor(getResources().getColor(R.color.api_5));
            } else if ("严重污染".equals(aqiIntantBean.getAqiLevel())) {
                tv_value.setTextColor(getResources().getColor(R.color.api_6));
                tv_level.setTextColor(getResources().getColor(R.color.api_6));
            }
            if (aqiIntantBean.getPm251h() != null) {
                pm25 = Double.valueOf(aqiIntantBean.getPm251h());
                // The reply value is multiplied by 1000 before display, so "0.05" shows as "50.0".
                // A null value shows "暂无" and leaves the field as it was.
                pm25 = pm25 * 1000;
                tv_pm25.setText(String.valueOf(pm25));
            } else {
                tv_pm25.setText("暂无");
            }
            if (aqiIntantBean.getPm101h() != null) {
                pm10 = Double.valueOf(aqiIntantBean.getPm101h());
                pm10 = pm10 * 1000;
                tv_pm10.setText(String.valueOf(pm10));
            } else {
                tv_pm10.setText("暂无");
            }
            if (aqiIntantBean.getNo21h() != null) {
                no2 = Double.valueOf(aqiIntantBean.getNo21h());
                no2 = no2 * 1000;
                tv_no2.setText(String.valueOf(no2));
            } else {
                tv_no2.setText("暂无");
            }
            if (aqiIntantBean.getSo21h() != null) {
                so2 = Double.valueOf(aqiIntantBean.getSo21h());
                so2 = so2 * 1000;
                tv_so2.setText(String.valueOf(so2));
            } else {
                tv_so2.setText("暂无");
            }

            // Null parts become empty strings; for example, minAqi "50" and maxAqi "80" end the
            // line with "AQI:50--80".
            tv_content.setText((aqiIntantBean.getQuality() == null ? "" : aqiIntantBean.getQuality()) +
                     "    " + (aqiIntantBean.getGrade() == null ? "" : aqiIntantBean.getGrade() )+"   AQI:" +
                    (aqiIntantBean.getMinAqi() == null ? "" : aqiIntantBean.getMinAqi() )+ "--" +
                    (aqiIntantBean.getMaxAqi() == null ? "" : aqiIntantBean.getMaxAqi() ));
            tv_first.setText(aqiIntantBean.getPollutantYb());
            tv_updateTime.setText(aqiIntantBean.getFcstDate());
        } catch (Exception e) {

        }
    }
}

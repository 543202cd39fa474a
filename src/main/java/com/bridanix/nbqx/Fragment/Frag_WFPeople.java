/*
 * Shows a travel-oriented forecast: an optional temperature alert, a city forecast, a forecast for
 * the day after publication, a three-day text and a multi-day list. onCreateView creates the
 * dialog, binds the views and sets up a RecyclerView adapter over data. It then calls initData,
 * which queues one JSON request and shows the dialog. The handler dismisses the dialog; on success
 * parseData turns the body into a WFPeopleBean and writes every section, while errors and failures
 * show the message as a toast. The adapter is given the data list, and parseData clears and
 * refills that same list before notifying the adapter.
 */
package com.bridanix.nbqx.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bridanix.nbqx.Adapters.RecyclerAdapter;
import com.bridanix.nbqx.Adapters.RecyclerHolder;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.FiveDayWeatherBean;
import com.bridanix.nbqx.Bean.WFPeopleBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.CommonDialog;
import com.bridanix.nbqx.Views.DividerLine;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.List;

//往返人群天气预报
public class Frag_WFPeople extends Fragment {
    /**
     * Kept as a field because initView looks up all child views from it.
     */
    private View view;
    private LinearLayout ll_wf_warn, ll_3day;
    private ImageView iv_wf_warn;
    private TextView tv_wf_warn;
    private TextView tv_wf_warn_contant, tv_wf_warn_time;
    private TextView tv_wf_city_contant, tv_wf_city_time;
    private TextView tv_wf_jm_time, tv_wf_jm_contant;
    private TextView tv_wf_3t_time, tv_wf_3t_contant;
    private TextView tv_wf_10t_time;
    private CommonDialog commonDialog;

    /**
     * Handed to the adapter at construction and never reassigned, so refreshes must mutate this
     * list in place.
     */
    private List<FiveDayWeatherBean> data = new ArrayList<>();
    private RecyclerView rv_weatherForecast;
    private RecyclerAdapter<FiveDayWeatherBean> mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created before initData, because initData shows the dialog and handleMessage dismisses
        // it.
        commonDialog = new CommonDialog(getActivity());
        view = inflater.inflate(R.layout.frag_wf_people, container, false);
        initView();
        initData();
        return view;
    }

    public void initView() {
        ll_wf_warn = (LinearLayout) view.findViewById(R.id.ll_wf_warn);
        iv_wf_warn = (ImageView) view.findViewById(R.id.iv_wf_warn);
        tv_wf_warn = (TextView) view.findViewById(R.id.tv_wf_warn);
        tv_wf_warn_contant = (TextView) view.findViewById(R.id.tv_wf_warn_contant);
        tv_wf_warn_time = (TextView) view.findViewById(R.id.tv_wf_warn_time);
        tv_wf_city_contant = (TextView) view.findViewById(R.id.tv_wf_city_contant);
        tv_wf_city_time = (TextView) view.findViewById(R.id.tv_wf_city_time);
        tv_wf_jm_time = (TextView) view.findViewById(R.id.tv_wf_jm_time);
        tv_wf_jm_contant = (TextView) view.findViewById(R.id.tv_wf_jm_contant);
        tv_wf_3t_time = (TextView) view.findViewById(R.id.tv_wf_3t_time);
        tv_wf_3t_contant = (TextView) view.findViewById(R.id.tv_wf_3t_contant);
        tv_wf_10t_time = (TextView) view.findViewById(R.id.tv_wf_10t_time);
        ll_3day = (LinearLayout) view.findViewById(R.id.ll_3day);

        rv_weatherForecast = (RecyclerView) view.findViewById(R.id.rv_weatherForecast);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_weatherForecast.setLayoutManager(linearLayoutManager);
        DividerLine dividerLine = new DividerLine(0);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.grey_line));
        rv_weatherForecast.addItemDecoration(dividerLine);
        rv_weatherForecast.setLayoutManager(linearLayoutManager);

        // Each row shows the forecast time formatted by DateUtil.getDate2MD, then the weather text
        // followed by five spaces and the temperature with a degree sign.
        mAdapter = new RecyclerAdapter<FiveDayWeatherBean>(getActivity(), R.layout.item_10day, data) {
            @Override
            public void onBindData(RecyclerHolder holder, FiveDayWeatherBean model, int position) {
                TextView tv_time = (TextView) holder.getView(R.id.tv_time);
                tv_time.setText(DateUtil.getDate2MD(model.getFcstTime()));
                TextView tv_contant = (TextView) holder.getView(R.id.tv_contant);
                tv_contant.setText(model.getWeather() + "     " + model.getTemp() + "℃");
            }
        };
        rv_weatherForecast.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }

    public void initData() {
        Log.i("Frag_WFPeople", "http://api.forecast.example:15813/NBQXService/app/jc/tqyb/rgyb");
        // The callback carries the handler and RGYB_ACTION, so the response arrives as a Message
        // whose what is RGYB_ACTION and whose arg1 holds the outcome.
        JSONRequest jsonRequest = new JSONRequest("http://api.forecast.example:15813/NBQXService/app/jc/tqyb/rgyb", null, new BaseCallBack(handler, BaseAPI.RGYB_ACTION));
        NetWorkerUtils.getInstance(getActivity()).add(jsonRequest);
        commonDialog.show();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed before the switch, so any message closes the loading dialog.
            if (commonDialog != null) {
                if (commonDialog.isShowing()) {
                    commonDialog.dismiss();
                }
            }
            switch (msg.what) {
                case BaseAPI.RGYB_ACTION:
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        String resultData = msg.obj.toString();
                        parseData(resultData);
                    } else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
                        // On error and on failure, obj carries the text shown in the toast.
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
        try {
            // The body is a single JSON object, unlike the list parsed by the typhoon fragment.
            WFPeopleBean wfPeopleBean = gson.fromJson(resultData, WFPeopleBean.class);
            // only temperature-related alerts are shown
            if ((wfPeopleBean.getAlertType() != null) && (wfPeopleBean.getAlertType() != "") && (wfPeopleBean.getAlertType().contains("温"))) {
                tv_wf_warn.setText(wfPeopleBean.getAlertType());
                // The icon checks run independently; an alert type containing both the
                // high-temperature and cold keywords ends with the cold icon, because that check
                // runs last.
                if (wfPeopleBean.getAlertType().contains("高温")) {
                    iv_wf_warn.setImageResource(R.mipmap.hot_weather);
                }
                if (wfPeopleBean.getAlertType().contains("低温") || wfPeopleBean.getAlertType().contains("降温")) {
                    iv_wf_warn.setImageResource(R.mipmap.cold_weather);
                }
                tv_wf_warn_contant.setText(wfPeopleBean.getTqAlert());
                tv_wf_warn_time.setText(DateUtil.getDate2YMD(wfPeopleBean.getPublishTime()) + "发布");
            } else {
                // With no qualifying alert, a fixed placeholder text replaces the content and the
                // publish time is hidden.
                tv_wf_warn_contant.setText("暂无预警");
                tv_wf_warn_time.setVisibility(View.GONE);
            }

            tv_wf_city_contant.setText(wfPeopleBean.getQsTq() + "。" +
                    wfPeopleBean.getQsFxfl() + "。明天最高气温" + wfPeopleBean.getQsZgqw() + "℃，明天最低气温"
                    + wfPeopleBean.getQsZdqw() + "℃。");
            tv_wf_city_time.setText(DateUtil.getDate2YMD(wfPeopleBean.getPublishTime()) + "发布");

            // publishTime is read as epoch milliseconds; adding 24*60*60*1000 = 86,400,000 gives
            // the same moment one day later, so the span reads from the publish date to the next
            // day. A non-numeric value throws here, the catch swallows it, and the sections below
            // stay unset.
            long time = Long.parseLong(wfPeopleBean.getPublishTime()) + 24 * 60 * 60 * 1000;
            tv_wf_jm_time.setText(DateUtil.getDate2MD(wfPeopleBean.getPublishTime()) + "~" + DateUtil.getDate2MD(String.valueOf(time)));
            tv_wf_jm_contant.setText(wfPeopleBean.getSqTq() + "。明天最高气温" + wfPeopleBean.getSqZgqw() +
                    "℃，明天最低气温" + wfPeopleBean.getSqZdqw() + "℃。");

            // Clearing and refilling keeps the list object the adapter was given, so
            // notifyDataSetChanged sees the new rows.
            data.clear();
            List<FiveDayWeatherBean> list = wfPeopleBean.getFiveDayWeatherList();
            data.addAll(list);
            mAdapter.notifyDataSetChanged();

            // The three-day date range is set only when the multi-day list has entries; an empty
            // list hides the RecyclerView instead.
            if (data.size() > 0) {
                if (wfPeopleBean.getThreeDayWeather() != null) {
                    tv_wf_3t_time.setText(DateUtil.getDate2MD(wfPeopleBean.getThreeDayWeather().getStartTime()) + "~" +
                            DateUtil.getDate2MD(wfPeopleBean.getThreeDayWeather().getEndTime()));
                } else {
                    tv_wf_3t_time.setVisibility(View.GONE);
                }
            } else {
                rv_weatherForecast.setVisibility(View.GONE);
            }

            // A missing three-day forecast hides its whole block, not just the text.
            if (wfPeopleBean.getThreeDayWeather() != null) {
                tv_wf_3t_contant.setText(wfPeopleBean.getThreeDayWeather().getContent());
            } else {
                ll_3day.setVisibility(View.GONE);
            }
            // The multi-day section is labelled with the same publish date as the other sections.
            tv_wf_10t_time.setText(DateUtil.getDate2YMD(wfPeopleBean.getPublishTime()) + "发布");
        } catch (Exception e) {

        }
    }

}

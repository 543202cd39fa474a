/*
 * Lists ranked statistics for one selectable measure. Each radio choice picks a type label, shows
 * the host's loading dialog and posts a request carrying that label and the stored user id.
 * BaseCallBack reports back through the handler under TJFX_DRQK_ACTION, and on success the JSON
 * body is parsed into AnalysisBean rows for the adapter. The host must be an
 * Act_StatisticalAnalysis, since onAttach casts to it.
 */
package com.bridanix.nbqx.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Activity.Act_StatisticalAnalysis;
import com.bridanix.nbqx.Adapters.AnalysisAdapter;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.AnalysisBean;
import com.bridanix.nbqx.R;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.List;
import java.util.Map;

public class Frag_AnalysisIntant extends Fragment {

    private RadioGroup radioGroup;
    private ListView listView;
    private Act_StatisticalAnalysis activity;
    private AnalysisAdapter adapter;
    private String type;
    /**
     * Any message other than TJFX_DRQK_ACTION, or any result other than success, only closes the
     * dialog. Every path closes it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BaseAPI.TJFX_DRQK_ACTION:
                    switch (msg.arg1) {
                        case BaseNetWork.NETWORK_SUCCESS:
                            // A parse failure is swallowed inside parseData, so the dismissal
                            // after it still runs.
                            parseData((String) msg.obj);
                            activity.dismissDialog();
                            break;
                        default:
                            activity.dismissDialog();
                            break;
                    }
                    break;
                default:
                    activity.dismissDialog();
                    break;
            }

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_analysis_intant, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Set before initView so that type already matches the button initView checks by default.
        type = "日极大风速";
        initView(view);
    }

    @Override
    public void onAttach(Activity activity) {
        // onAttach runs before the view callbacks, so activity is set before any load calls
        // showDialog.
        this.activity = (Act_StatisticalAnalysis) activity;
        super.onAttach(activity);
    }

    private void initView(View view) {
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        // The listener is registered before the default button is checked at the end of initView,
        // so that check fires checkedChanged and starts the first load.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                checkedChanged(group, checkedId);
            }
        });
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_analysis, null, false);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.addHeaderView(headerView);

        adapter = new AnalysisAdapter(getActivity().getApplicationContext());
        listView.setAdapter(adapter);

        ((RadioButton)view.findViewById(R.id.evMaxWind)).setChecked(true);
    }

    private void checkedChanged(RadioGroup group, int checkedId) {
        // An id not listed here keeps the previous type, and the dialog and reload still run with
        // it.
        switch (checkedId) {
            case R.id.evMaxWind:
                type = "日极大风速";
                break;
            case R.id.maxWind:
                type = "日最大风速";
                break;
            case R.id.rain:
                type = "日降水量";
                break;
            case R.id.maxTemp:
                type = "日最高气温";
                break;
            case R.id.minTemp:
                type = "日最低气温";
                break;
            case R.id.visibility:
                type = "日最低能见度";
                break;
        }
        activity.showDialog("正在加载...");
        loadData(type);
    }

    private void loadData(String type) {
        // Falls back to user id 0 when none has been saved in the private preferences file.
        int userId = getActivity().getSharedPreferences("nbqx", Context.MODE_PRIVATE).getInt("userId", 0);
        Map<String, String> params = BaseNetWork.getBaseParams();
        params.put("type", "" + type);
        params.put("userId", "" + userId);
        // The response arrives later on handler, tagged with the only what value the handler
        // parses.
        JSONRequest request = new JSONRequest("http://api.weather.example:15813/NBQXService/app/zy/tjfx/orderby", params, new BaseCallBack(handler, BaseAPI.TJFX_DRQK_ACTION));
        NetWorkerUtils.addTask(getActivity(), request);
    }

    private void parseData(String result) {
        try {
            // A null or empty body is skipped and malformed JSON is caught below; in both cases
            // initData is not called.
            if (!TextUtils.isEmpty(result)) {
                Gson gson = new Gson();
                List<AnalysisBean> data = gson.fromJson(result, new TypeToken<List<AnalysisBean>>() {
                }.getType());
                if (null!=adapter){
                    adapter.initData(data);
                }
            }
        } catch (Exception e) {

        }

    }
}

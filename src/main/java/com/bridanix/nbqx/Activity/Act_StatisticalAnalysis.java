/*
 * Runs the statistical-analysis screen, which has two radio tabs: a current-situation fragment,
 * and a port-station fragment driven by a spinner. Tabs are hidden and shown rather than replaced,
 * and each fragment is tagged with its class's simple name so an existing one is found and reused.
 * On start the first tab is opened directly, and a zone request is queued whose result reaches the
 * handler. A successful result fills the spinner, and a spinner selection passes the station
 * number to the port fragment's loadData.
 */
package com.bridanix.nbqx.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Adapters.PortAdapter;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.StationPort;
import com.bridanix.nbqx.Fragment.Frag_AnalysisIntant;
import com.bridanix.nbqx.Fragment.Frag_AnalysisPort;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.Logger;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.List;
import java.util.Map;

public class Act_StatisticalAnalysis extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;
    private RadioButton btn_bottom_bar1, btn_bottom_bar2;
    private Frag_AnalysisIntant frag_analysisIntant;
    private Frag_AnalysisPort frag_analysisPort;

    private FragmentManager fragmentManager;
    private Spinner spinner;
    private String currentStationNo;
    /**
     * The fragment shown last, which the next tab switch hides.
     */
    private Fragment lastFgm;

    /**
     * Starts at -1 so the first onCheckedChanged call always differs from a real view id and
     * builds a fragment.
     */
    private int lastID = -1;
    private int currentId = -1;

    private PortAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_statistical_analysis);
        initView();
    }

    private TextView currentTime;

    private void initView() {
        initTitle("统计分析");
        findViewById(R.id.public_rl_right).setVisibility(View.VISIBLE);
        currentTime = (TextView) find(R.id.public_tv_right);
        // The current time in milliseconds is passed to DateUtil as a decimal string.
        currentTime.setText(DateUtil.getDate2yyyyMMdd(System.currentTimeMillis() + ""));
        spinner = (Spinner) find(R.id.public_spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The spinner's item view must contain tv_stationName; the selected station is
                // drawn in white.
                TextView tv_stationName = (TextView) view.findViewById(R.id.tv_stationName);
                tv_stationName.setTextColor(getResources().getColor(R.color.white));
                StationPort item = (StationPort) parent.getAdapter().getItem(position);
                itemSelected(item);
                Logger.i("onItemSelected");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Logger.i("onNothingSelected");
            }
        });

        btn_bottom_bar1 = (RadioButton) findViewById(R.id.btn_bottom_bar1);
        btn_bottom_bar2 = (RadioButton) findViewById(R.id.btn_bottom_bar2);
        findViewById(R.id.btn_bottom_bar3).setVisibility(View.GONE);
        btn_bottom_bar1.setText("当前情况");
        btn_bottom_bar2.setText("港区自动站");

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        fragmentManager = getSupportFragmentManager();
        // onCheckedChanged does not read its group argument, so passing null here still shows the
        // first tab at start.
        onCheckedChanged(null, R.id.btn_bottom_bar1);

        loadZone();
    }


    /**
     * frag_analysisPort is assigned only when the second tab is chosen in onCheckedChanged.
     */
    private void itemSelected(StationPort item) {
        currentStationNo = item.getStationNo();
        frag_analysisPort.loadData(item.getStationNo());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        currentId = checkedId;
        // Re-checking the current tab does nothing, so a fragment is never added twice.
        if (lastID != checkedId) {
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            if (lastFgm != null)
                fragmentTransaction.hide(lastFgm);
            switch (checkedId) {
                case R.id.btn_bottom_bar1:
                    // findFragmentByTag returns a fragment already held by the manager under this
                    // tag, so it is shown rather than added again.
                    frag_analysisIntant = (Frag_AnalysisIntant) fragmentManager.findFragmentByTag(Frag_AnalysisIntant.class.getSimpleName());
                    if (frag_analysisIntant != null)
                        fragmentTransaction.show(frag_analysisIntant);
                    else {
                        frag_analysisIntant = new Frag_AnalysisIntant();
                        fragmentTransaction.add(R.id.fl_analysis, frag_analysisIntant, Frag_AnalysisIntant.class.getSimpleName());
                    }
                    lastFgm = frag_analysisIntant;
                    lastID = R.id.btn_bottom_bar1;
                    currentTime.setVisibility(View.VISIBLE);
                    spinner.setVisibility(View.GONE);
                    break;

                case R.id.btn_bottom_bar2:
                    frag_analysisPort = (Frag_AnalysisPort) fragmentManager.findFragmentByTag(Frag_AnalysisPort.class.getSimpleName());
                    if (frag_analysisPort != null) {
                        fragmentTransaction.show(frag_analysisPort);
                    } else {
                        frag_analysisPort = new Frag_AnalysisPort();
                        fragmentTransaction.add(R.id.fl_analysis, frag_analysisPort, Frag_AnalysisPort.class.getSimpleName());
                    }
                    lastFgm = frag_analysisPort;
                    lastID = R.id.btn_bottom_bar2;
                    currentTime.setVisibility(View.GONE);
                    spinner.setVisibility(View.VISIBLE);
                    spinner.setBackgroundResource(R.drawable.sel_btn_area);
                    break;
            }
            fragmentTransaction.commit();
        }
    }

    /**
     * 加载区域
     */

    private void loadZone() {
        Map<String, String> params = BaseNetWork.getBaseParams();
        // Reads userId from the "nbqx" preferences and sends 0 if it was never stored.
        int userId = getSharedPreferences("nbqx", Context.MODE_PRIVATE).getInt("userId", 0);
        params.put("userId", userId+"");
        Log.i(TAG, userId+"");
        // BaseCallBack carries the handler and TJFX_ZD_ACTION, and the handler switches on that
        // code as msg.what.
        JSONRequest request = new JSONRequest("http://api.service.example:15813/NBQXService/app/zy/tjfx/selectzone", params, new BaseCallBack(handler, BaseAPI.TJFX_ZD_ACTION));
        NetWorkerUtils.addTask(getApplicationContext(), request);
    }


    /**
     * 初始化Spinner
     */
    private void initSpinner(String result) {
        // Parses the response as a JSON array of StationPort; a null or empty list leaves the
        // spinner as it was.
        Gson gson = new Gson();
        List<StationPort> data = gson.fromJson(result, new TypeToken<List<StationPort>>() {
        }.getType());
        if (data != null && data.size() != 0) {
            adapter = new PortAdapter(getApplicationContext(), data);

            // Preset to the first station, so getCurrentStationNo has a value even before the
            // spinner reports a selection.
            currentStationNo = data.get(0).getStationNo();
            spinner.setAdapter(adapter);
        }
    }

    public String getCurrentStationNo() {
        return currentStationNo;
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity. Only a NETWORK_SUCCESS result for the zone action is acted on, and every other
     * message is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BaseAPI.TJFX_ZD_ACTION:
                    switch (msg.arg1) {
                        case BaseNetWork.NETWORK_SUCCESS:
                            initSpinner((String) msg.obj);
                            break;
                    }
                    break;
            }
        }
    };
}

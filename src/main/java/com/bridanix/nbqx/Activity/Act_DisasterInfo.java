/*
 * Lists disaster reports fetched from the server and opens the tapped one in Act_DisasterDetail.
 * getData queues a JSON request whose BaseCallBack posts the reply to handler under ZQSC_ACTION.
 * On success, handler passes the body to parseData, which decodes a ZqscBean list with Gson and
 * swaps it into data, the list the adapter reads. data and adapter are created in initView, so
 * initView must run before getData. Pull-to-refresh reruns the same request after a one-second
 * delay.
 */
package com.bridanix.nbqx.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Adapters.RecyclerAdapter;
import com.bridanix.nbqx.Adapters.RecyclerHolder;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.ZqscBean;
import com.bridanix.nbqx.BuildConfig;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.DividerLine;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 灾情信息
 */
public class Act_DisasterInfo extends BaseActivity {

    private RecyclerView rv_disasterInfo;
    private SwipeRefreshLayout sr_zqxx;
    private RelativeLayout rl_title;
    /**
     * Bound to data; parseData changes that same list in place, so the list object must not be
     * replaced.
     */
    private RecyclerAdapter<ZqscBean> adapter;
    private List<ZqscBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_disaster_info);
        initView();
        getData();
    }

    private void initView() {
        initTitle("灾情信息");
        rl_title = (RelativeLayout) find(R.id.rl_title);
        // The switch is on BuildConfig.version (2), so the base_blue background is always applied.
        switch (BuildConfig.version) {
            case 2:
            case 3:
                rl_title.setBackgroundColor(getResources().getColor(R.color.base_blue));
                break;
        }
        sr_zqxx = (SwipeRefreshLayout) find(R.id.sr_zqxx);
        rv_disasterInfo = (RecyclerView) find(R.id.rv_disasterInfo);
        sr_zqxx.setColorSchemeResources(android.R.color.holo_blue_light);
        sr_zqxx.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh indicator is cleared as soon as the request is queued, not when its
                // reply arrives; the progress dialog opened by getData covers the wait.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                        sr_zqxx.setRefreshing(false);
                    }
                }, 1000);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_disasterInfo.setLayoutManager(linearLayoutManager);
        DividerLine dividerLine = new DividerLine(0);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.grey_line));
        rv_disasterInfo.addItemDecoration(dividerLine);
        data = new ArrayList<ZqscBean>();
        // Each row shows the description and the insert time formatted by DateUtil, with the type
        // icon hidden.
        adapter = new RecyclerAdapter<ZqscBean>(this, R.layout.item_decision_services, data) {
            @Override
            public void onBindData(RecyclerHolder holder, ZqscBean model, int position) {
                ((TextView) holder.getView(R.id.tv_name)).setText(model.getDescription());
                holder.getView(R.id.iv_type).setVisibility(View.GONE);
                ((TextView) holder.getView(R.id.tv_time)).setText(DateUtil.getDateString(String.valueOf(model.getInsertTime())));
            }
        };
        rv_disasterInfo.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Act_DisasterDetail reads a list under "bean", so the tapped item is wrapped in a
                // one-element ArrayList, which is Serializable.
                List<ZqscBean> beanList = new ArrayList<ZqscBean>();
                beanList.add(data.get(position));
                Intent intent = new Intent(Act_DisasterInfo.this, Act_DisasterDetail.class);
                intent.putExtra("bean", (Serializable) beanList);
                startActivity(intent);
            }
        });
    }

    /**
     * Every message ends with exactly one dismissDialog call. The handled cases return right after
     * dismissing, and any other what or arg1 value falls through to the call at the end.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BaseAPI.ZQSC_ACTION:
                    switch (msg.arg1) {
                        case BaseNetWork.NETWORK_SUCCESS:
                            // The reply arrives as msg.obj, and its string form is what gets
                            // parsed.
                            String result = msg.obj.toString();
                            parseData(result);
                            dismissDialog();
                            return;

                        case BaseNetWork.NETWORK_ERROR:
                        case BaseNetWork.NETWORK_FAIL:
                            ProjectUtil.showToast(msg.obj.toString());
                            dismissDialog();
                            return;
                    }
                    break;
            }
            dismissDialog();
        }
    };

    private void getData() {
        // showDialog runs after the task is queued, and the handler dismisses it whatever the
        // outcome.
        Map<String,String> params = new ArrayMap<String, String>();
        JSONRequest jsonRequest = new JSONRequest("http://api.weather.example:15813/NBQXService/system/audit/selectall",params,new BaseCallBack(handler,BaseAPI.ZQSC_ACTION));
        NetWorkerUtils.addTask(this ,jsonRequest);
        showDialog();
    }

    private void parseData(String resultData) {
        try {
            Gson gson = new Gson();
            List<ZqscBean> list = gson.fromJson(resultData, new TypeToken<List<ZqscBean>>() {
            }.getType());
            // A null result, as Gson returns for an empty body, leaves the current rows in place;
            // a parse exception is caught and likewise leaves them unchanged.
            if (list != null) {
                // a refresh replaces the previous entries instead of appending to them
                data.clear();
                data.addAll(list);
                adapter.notifyDataSetChanged();
            }

        } catch (Exception e) {

        }
    }
}

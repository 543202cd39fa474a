/*
 * Lists live-condition reminders for the user id saved in shared preferences, and reloads them on
 * every resume and on pull-to-refresh. getRemindData posts that id to the server and shows a
 * dialog. handler dismisses the dialog, and on success parseData swaps remindData for the decoded
 * list and passes it to the adapter. Tapping a row opens Act_RemindDetail for that item, and the
 * right-hand title button opens Act_Subscribe.
 */
package com.bridanix.nbqx.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import com.bridanix.nbqx.Bean.IntantRemindListBean;
import com.bridanix.nbqx.BuildConfig;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Act_IntantRemind 实况提醒
 */
public class Act_IntantRemind extends BaseActivity implements View.OnClickListener {
    private SwipeRefreshLayout sr_intantRemind;
    private RecyclerAdapter<IntantRemindListBean> remindBeanRecyclerAdapter;
    /**
     * Stays 0 when no id is saved, and in that case "0" is sent as the userId parameter.
     */
    private int userId = 0;
    private RecyclerView rv_intantRemind;
    /**
     * Row data for the adapter. onItemClick uses the tapped position as an index into this list.
     */
    private List<IntantRemindListBean> remindData = new ArrayList<>();
    private RelativeLayout rl_title;
    private TextView public_tv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_intant_remind);
        SharedPreferences preferences = getSharedPreferences("nbqx", Context.MODE_PRIVATE);
        // The id is read only in onCreate, so a change saved elsewhere is not picked up while this
        // activity lives.
        userId = preferences.getInt("userId", 0);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start and on every return to this screen, for example after coming
        // back from Act_Subscribe, so the list reloads each time.
        getRemindData();
    }

    public void initView() {
        initTitle("实况提醒");
        rl_title = (RelativeLayout) find(R.id.rl_title);
        // Build versions 2 and 3 give the title bar base_blue, and other versions keep the
        // layout's colour.
        switch (BuildConfig.version) {
            case 2:
            case 3:
                rl_title.setBackgroundColor(getResources().getColor(R.color.base_blue));
                break;
        }
        public_tv_right = (TextView) findViewById(R.id.public_tv_right);
        findViewById(R.id.public_rl_right).setVisibility(View.VISIBLE);
        public_tv_right.setVisibility(View.VISIBLE);
        public_tv_right.setText("订阅");
        public_tv_right.setOnClickListener(this);
        sr_intantRemind = (SwipeRefreshLayout) findViewById(R.id.sr_intantRemind);
        sr_intantRemind.setColorSchemeResources(android.R.color.holo_blue_light);
        sr_intantRemind.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 1 s delay, the request is sent and the swipe spinner is stopped at once.
                // From then on, the dialog opened by getRemindData shows progress.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getRemindData();
                        sr_intantRemind.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_intantRemind = (RecyclerView) findViewById(R.id.rv_intantRemind);
        rv_intantRemind.setLayoutManager(linearLayoutManager);
        rv_intantRemind.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Swipe refresh is enabled only while the first row is fully visible. Dragging
                // down in the middle of the list then scrolls the list and does not start a
                // refresh.
                sr_intantRemind.setEnabled(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        remindBeanRecyclerAdapter = new RecyclerAdapter<IntantRemindListBean>(this, R.layout.item_intant_list) {
            @Override
            public void onBindData(RecyclerHolder holder, IntantRemindListBean model, int position) {
                ImageView iv1 = holder.<ImageView>getView(R.id.iv1);
                TextView tv_area = holder.<TextView>getView(R.id.tv_area);
                TextView tv_type = holder.<TextView>getView(R.id.tv_type);
                TextView tv_time = holder.<TextView>getView(R.id.tv_time);
                // Only these two level values set an icon, and any other level sets none.
                if ("提醒".equals(model.getLevel())) {
                    iv1.setBackgroundResource(R.mipmap.intant_tx);
                } else if ("告警".equals(model.getLevel())) {
                    iv1.setBackgroundResource(R.mipmap.intant_bj);
                }
                tv_area.setText(model.getZoneName());
                tv_type.setText(model.getType());
                tv_time.setText(DateUtil.getDateString(model.getUpdateTime()));
            }
        };
        remindBeanRecyclerAdapter.setOnItemClickListener(new RecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(Act_IntantRemind.this, Act_RemindDetail.class);
                // The position matches remindData because parseData hands that same list to the
                // adapter.
                intent.putExtra("id", remindData.get(position).getId());
                // IntantRemindListBean goes as a Serializable, which Act_RemindDetail reads back
                // under the same key.
                intent.putExtra("bean", remindData.get(position));
                startActivity(intent);
            }
        });
        rv_intantRemind.setAdapter(remindBeanRecyclerAdapter);
    }

    //获取实况提醒数据
    public void getRemindData() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId + "");
        JSONRequest request = new JSONRequest("http://api.forecast.example:15813/NBQXService/app/jc/sktx/txnr", params, new BaseCallBack(handler, BaseAPI.TXNR_ACTION));
        NetWorkerUtils.getInstance(this).add(request);
        showDialog();
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed before the switch, so it closes for every message, whatever
            // its code or status.
            dismissDialog();
            switch (msg.what) {
                case BaseAPI.TXNR_ACTION:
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

    //解析数据
    private void parseData(String resultData) {
        remindData.clear();
        Gson gson = new Gson();
        // Gson builds a new list, so after this line remindData refers to a new object. The clear
        // above only empties the previous list.
        remindData = gson.fromJson(resultData, new TypeToken<ArrayList<IntantRemindListBean>>() {
        }.getType());
        remindBeanRecyclerAdapter.initData(remindData);
    }

    @Override
    public void onClick(View v) {
        // public_tv_right is the only view that has this activity as its click listener.
        switch (v.getId()){
            case R.id.public_tv_right:
                Intent intent = new Intent(this, Act_Subscribe.class);
                startActivity(intent);
                break;
        }
    }
}

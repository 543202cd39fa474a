/*
 * Shows a list of emergency plans fetched from the server and opens a detail screen for the tapped
 * one. onCreate builds the views, shows the loading dialog and sends the request, and
 * pull-to-refresh sends the same request again. Replies come back through BaseCallBack to
 * MyHandler, which closes the dialog and the refresh spinner, then on success refills the shared
 * list and notifies the adapter. The list, the adapter and the click listener all use one list
 * instance, so a row's position indexes straight into it.
 */
package com.bridanix.nbqx.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Adapters.RecyclerAdapter;
import com.bridanix.nbqx.Adapters.RecyclerHolder;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.EmergencyPlanBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.DividerLine;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 应急预案列表, 点击一条打开Act_EmergencyPlanDetail.
 */
public class Act_EmergencyPlan extends BaseActivity {

    private Toolbar toolbar;
    private SwipeRefreshLayout srl_yjya;
    private RecyclerView rv_yjya;
    private RecyclerAdapter<EmergencyPlanBean> adapter;
    /**
     * Created once in initView and passed to the adapter; after that it is refilled in place,
     * never reassigned.
     */
    private List<EmergencyPlanBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_yjya);
        // Views are set up before the request so the handler has the refresh layout, list and
        // adapter ready when the reply arrives.
        initView();
        showDialog();
        getData();
    }

    private void initView() {
        toolbar = find(R.id.toolbar);
        toolbar.setTitle("应急预案");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.actionbar_space_between_icon_and_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        srl_yjya = find(R.id.srl_yjya);
        srl_yjya.setColorSchemeResources(android.R.color.holo_blue_light);
        srl_yjya.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // handleMessage turns the spinner off when the reply arrives; no dialog is shown
                // on a pull refresh, so its dismissDialog call then does nothing.
                srl_yjya.setRefreshing(true);
                getData();
            }
        });
        rv_yjya = find(R.id.rv_yjya);
        rv_yjya.setLayoutManager(new LinearLayoutManager(this));
        DividerLine dividerLine = new DividerLine(0);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.grey_line));
        rv_yjya.addItemDecoration(dividerLine);
        list = new ArrayList<>();
        adapter = new RecyclerAdapter<EmergencyPlanBean>(this, R.layout.item_emergencyplan, list) {
            @Override
            public void onBindData(RecyclerHolder holder, EmergencyPlanBean model, int position) {
                TextView title = holder.getView(R.id.title);
                title.setText(model.getName());
            }
        };
        adapter.setOnItemClickListener(new RecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(Act_EmergencyPlan.this, Act_EmergencyPlanDetail.class);
                // Handing the bean over as an extra requires EmergencyPlanBean to be Serializable
                // or Parcelable.
                intent.putExtra("bean", list.get(position));
                startActivity(intent);
            }
        });
        rv_yjya.setAdapter(adapter);
    }

    /**
     * Set as a field initializer, so it exists before onCreate calls getData; it is built on the
     * main thread, so replies are handled there, where views may be touched.
     */
    public MyHandler handler = new MyHandler(this);

    public class MyHandler extends Handler {
        private WeakReference<Activity> mActivity;

        private MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This cleanup runs before the switch, so the dialog and spinner stop for every reply,
            // including failures and unknown codes.
            dismissDialog();
            if (srl_yjya.isRefreshing()) {
                srl_yjya.setRefreshing(false);
            }
            switch (msg.what) {
                case BaseAPI.YJYA_ACTION:
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        // The TypeToken keeps the element type, so each JSON array entry becomes
                        // an EmergencyPlanBean.
                        List<EmergencyPlanBean> data = new Gson().fromJson((String) msg.obj,
                                new TypeToken<List<EmergencyPlanBean>>() {}.getType());
                        // Clearing and adding keeps the instance the adapter and click listener
                        // already use.
                        list.clear();
                        list.addAll(data);
                        adapter.notifyDataSetChanged();
                    } else {
                        // On failure msg.obj holds a message for the toast, and the old rows stay
                        // on screen.
                        ProjectUtil.showToast(msg.obj.toString());
                    }
                    break;
            }
        }
    }

    private void getData() {
        Map<String, String> params = new ArrayMap<>();
        // With no stored userId the value is -1, sent as the text "-1".
        params.put("userId", spf.getInt("userId", -1) + "");
        JSONRequest request = new JSONRequest(BaseAPI.URL_YJYA, params, new BaseCallBack(handler, BaseAPI.YJYA_ACTION));
        NetWorkerUtils.addTask(getApplicationContext(), request);
    }
}

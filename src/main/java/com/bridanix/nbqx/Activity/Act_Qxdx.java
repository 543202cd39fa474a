/*
 * Lists short messages fetched from one of two endpoints chosen by BuildConfig.version; versions 2
 * and 3 each have their own title, request action and parser. Results arrive on handler, which
 * dismisses the loading dialog. It then either shows the failure text as a toast or refills the
 * shared data list that the adapter reads directly, and notifies the adapter. Pull-to-refresh
 * waits a second before reloading, and tapping an entry opens a dialog with the full text and a
 * button that copies it to the clipboard.
 */
package com.bridanix.nbqx.Activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.greendao.QxdxMain;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Adapters.RecyclerAdapter;
import com.bridanix.nbqx.Adapters.RecyclerHolder;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.BuildConfig;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.DividerLine;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Act_Qxdx extends BaseActivity {
    private RelativeLayout rl_title;
    private SwipeRefreshLayout srl_qxdx;
    private RecyclerView rv_qxdx;
    private RecyclerAdapter<QxdxMain> adapter;
    private List<QxdxMain> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_qxdx);
        initView();
        getData();
    }

    private void initView() {
        rl_title = (RelativeLayout) find(R.id.rl_title);
        // Only versions 2 and 3 set a title and background colour; any other value leaves the
        // title bar untouched.
        switch (BuildConfig.version) {
            case 2:
                rl_title.setBackgroundColor(getResources().getColor(R.color.base_blue));
                initTitle("气象短信");
                break;
            case 3:
                rl_title.setBackgroundColor(getResources().getColor(R.color.base_blue));
                initTitle("决策短信");
                break;
        }
        srl_qxdx = (SwipeRefreshLayout) find(R.id.srl_qxdx);
        srl_qxdx.setColorSchemeResources(android.R.color.holo_blue_light);
        srl_qxdx.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is stopped after one second, and the loading dialog shown by
                // getData takes over while the request runs.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        srl_qxdx.setRefreshing(false);
                        getData();
                    }
                }, 1000);
            }
        });
        rv_qxdx = (RecyclerView) find(R.id.rv_qxdx);
        rv_qxdx.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerLine dividerLine = new DividerLine(0);
        dividerLine.setColor(getResources().getColor(R.color.grey_line));
        dividerLine.setSize(1);
        rv_qxdx.addItemDecoration(dividerLine);
        // The adapter is built on this same list, so both parsers update it in place with clear
        // and addAll rather than replacing it.
        data = new ArrayList<>();
        // Each row shows the message text and its publish time as formatted by DateUtil.
        adapter = new RecyclerAdapter<QxdxMain>(this, R.layout.item_qxdx, data) {
            @Override
            public void onBindData(RecyclerHolder holder, QxdxMain model, int position) {
                ((TextView) holder.getView(R.id.tv_name)).setText(model.getContent());
                ((TextView) holder.getView(R.id.tv_time)).setText(DateUtil.getDateString(model.getPublishTime()));
            }
        };
        adapter.setOnItemClickListener(new RecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The dialog reads the entry at the clicked position from data at click time.
                AlertDialog.Builder dialog = new AlertDialog.Builder(Act_Qxdx.this);
                dialog.setTitle("气象短信")
                        .setMessage(data.get(position).getContent());
                dialog.setNegativeButton("复制到粘贴板", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the full text of the tapped message, then confirms with a toast.
                        cm.setText(data.get(position).getContent());
                        ProjectUtil.showToast("复制成功");
                    }
                });
                dialog.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        rv_qxdx.setAdapter(adapter);
    }

    private void getData() {
        Map<String, String> params = new ArrayMap<>();
        JSONRequest request = null;
        // The version picks both the URL and the action constant, and the action decides which
        // parser handleMessage calls; for any other version no request is queued.
        switch (BuildConfig.version) {
            case 2:
                request = new JSONRequest("http://api.weather.example:15813/NBQXService/app/zy/dxAll", params,
                        new BaseCallBack(handler, BaseAPI.QXDX_ACTION));
                break;
            case 3:
                request = new JSONRequest("http://api.weather.example:15813/NBQXService/app/jc/jcfu/jcdx", params,
                        new BaseCallBack(handler, BaseAPI.JCDX_ACTION));
                break;
        }
        if (request != null) {
            NetWorkerUtils.addTask(this, request);
        }
        showDialog();
    }

    /**
     * The version 2 response is an object whose qxdx field holds the array, and only that array is
     * handed to Gson. If the field is missing or the text is not JSON, the list and the view keep
     * their previous entries.
     */
    public void parseData(String resultData) {
        String array = null;
        try {
            JSONObject object = new JSONObject(resultData);
            JSONArray jsonArray = object.getJSONArray("qxdx");
            array = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Gson gson = new Gson();
        List<QxdxMain> list = gson.fromJson(array, new TypeToken<ArrayList<QxdxMain>>() {
        }.getType());
        data.clear();
        data.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * The version 3 response is a bare JSON array, so it goes to Gson unchanged.
     */
    private void parseData4JCDX(String resultData) {
        Gson gson = new Gson();
        List<QxdxMain> list = gson.fromJson(resultData, new TypeToken<ArrayList<QxdxMain>>() {
        }.getType());
        data.clear();
        data.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Anonymous handler on the main looper, created along with the activity and passed to
     * BaseCallBack in getData.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed for every message, before the action and outcome are checked.
            dismissDialog();
            switch (msg.what) {
                case BaseAPI.QXDX_ACTION:
                    switch (msg.arg1) {
                        case BaseNetWork.NETWORK_FAIL:
                            ProjectUtil.showToast(msg.obj.toString());
                            break;
                        case BaseNetWork.NETWORK_ERROR:
                            ProjectUtil.showToast(msg.obj.toString());
                            break;
                        case BaseNetWork.NETWORK_SUCCESS:
                            String result = msg.obj.toString();
                            parseData(result);
                            break;
                    }
                    break;
                // Handled the same way as the case above, except that success goes to the
                // bare-array parser.
                case BaseAPI.JCDX_ACTION:
                    switch (msg.arg1) {
                        case BaseNetWork.NETWORK_FAIL:
                            ProjectUtil.showToast(msg.obj.toString());
                            break;
                        case BaseNetWork.NETWORK_ERROR:
                            ProjectUtil.showToast(msg.obj.toString());
                            break;
                        case BaseNetWork.NETWORK_SUCCESS:
                            String result = msg.obj.toString();
                            parseData4JCDX(result);
                            break;
                    }
                    break;
            }
        }
    };
}

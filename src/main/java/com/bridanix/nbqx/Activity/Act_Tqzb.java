/*
 * Shows a paged list of weather report entries fetched as JSON from the server, and downloads an
 * entry's file when its row is tapped. onCreate sets the download folder and builds the views, and
 * only then calls getData, because the reply handler touches the refresh layout, the list and the
 * adapter. getData queues a request whose BaseCallBack posts the outcome to the handler under
 * QXZB_ACTION. handleMessage stops any refresh spinner, then fills the list shared with the
 * adapter or shows the error text. A swipe-to-refresh runs the same request again.
 */
package com.bridanix.nbqx.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.bridanix.nbqx.Bean.QXZBBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.DividerLine;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Act_Tqzb extends BaseActivity {

    private Toolbar toolbar;
    private RelativeLayout rl_title;
    private SwipeRefreshLayout srl_tqzb;
    private RecyclerView rv_tqzb;
    /**
     * The request sends pageNo=1 and pageSize=10.
     */
    private static int pageSize = 10;
    private static int pageNo = 1;
    private RecyclerAdapter<QXZBBean> adapter;
    private List<QXZBBean> list;
    private String folderPath=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tqzb);
        folderPath = Environment.getExternalStorageDirectory() + "/天气专报";
        initView();
        getData(pageNo, pageSize);
    }
    @TargetApi(23)
    private void initView() {
        toolbar = find(R.id.toolbar);
        toolbar.setTitle("天气专报");
        // Context.getColor exists from API 23, but this test is strict, so API 23 itself takes the
        // Resources.getColor branch; both give the same white.
        if (Build.VERSION.SDK_INT > 23){
            toolbar.setTitleTextColor(this.getColor(R.color.white));
        }else{
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        }
        toolbar.setNavigationIcon(R.drawable.actionbar_space_between_icon_and_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        srl_tqzb = find(R.id.srl_tqzb);
        srl_tqzb.setColorSchemeResources(android.R.color.holo_blue_light);
        srl_tqzb.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The handler turns the spinner off for every reply it receives, so each refresh
                // is ended by the next message.
                srl_tqzb.setRefreshing(true);
                getData(pageNo,pageSize);
            }
        });
        rv_tqzb = find(R.id.rv_tqzb);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_tqzb.setLayoutManager(linearLayoutManager);
        DividerLine dividerLine = new DividerLine(0);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.grey_line));
        rv_tqzb.addItemDecoration(dividerLine);
        list = new ArrayList<>();
        // The adapter is built over the same list object that handleMessage clears and refills, so
        // notifyDataSetChanged is enough to show new rows.
        adapter = new RecyclerAdapter<QXZBBean>(this,R.layout.item_emergencyplan,list) {
            @Override
            public void onBindData(RecyclerHolder holder, QXZBBean model, int position) {
                TextView title = holder.getView(R.id.title);
                title.setText(model.getName());
            }
        };
        adapter.setOnItemClickListener(new RecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The download address is the service base plus the bean's relative path, and the
                // file goes into the folder set in onCreate; position indexes the same list the
                // adapter shows.
                ProjectUtil.downloadFile("http://service.example:15813/NBQXService/"+list.get(position).getPath(), folderPath);
            }
        });
        rv_tqzb.setAdapter(adapter);
    }

    /**
     * Created as a field initializer, so it already exists when getData hands it to BaseCallBack
     * from onCreate.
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
            // This runs before the switch, so success, error, failure and unknown message codes
            // all end the refresh.
            if(srl_tqzb.isRefreshing()){
                srl_tqzb.setRefreshing(false);
            }
            switch (msg.what) {
                case BaseAPI.QXZB_ACTION:
                    switch (msg.arg1) {
                        case BaseNetWork.NETWORK_SUCCESS:
                            final String result = (String) msg.obj;
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic type
                            // List<QXZBBean>, so Gson builds beans rather than generic maps.
                            List<QXZBBean> data = gson.fromJson(result, new TypeToken<List<QXZBBean>>() {}.getType());
                            // a refresh reloads the same page, so the old entries are replaced
                            list.clear();
                            list.addAll(data);
                            adapter.notifyDataSetChanged();
                            break;
                        case BaseNetWork.NETWORK_ERROR:
                            // For error and failure replies the callback's text in msg.obj is
                            // shown as a toast, and the list is left unchanged.
                            ProjectUtil.showToast(msg.obj.toString());
                            break;
                        case BaseNetWork.NETWORK_FAIL:
                            ProjectUtil.showToast(msg.obj.toString());
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    }
    /**
     * Both numbers are sent as strings, so pageNo 1 and pageSize 10 become "1" and "10". Passing
     * the handler and QXZB_ACTION lets handleMessage route the reply to the case above.
     */
    private void getData(int pageNo, int pageSize) {
        Map<String, String> params = new ArrayMap<>();
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        JSONRequest request = new JSONRequest("http://service.example:15813/NBQXService/app/zy/qxzb/select", params, new BaseCallBack(handler, BaseAPI.QXZB_ACTION));
        NetWorkerUtils.addTask(getApplicationContext(), request);
    }
}

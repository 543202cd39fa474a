/*
 * Shows control notices as a paged list under three tabs and opens a detail screen for a tapped
 * row. A tab change, a pull-to-refresh or a scroll to the end adjusts the static pageNo and then
 * calls getData, which sends a request tagged with the current tab's type. handler receives the
 * reply, and parseData appends the parsed rows to data, the list the adapter shows. A tab change
 * or refresh clears data first, so page 1 replaces the old rows, while scrolling to the end
 * appends the next page after them.
 */
package com.bridanix.nbqx.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.bridanix.nbqx.Bean.ControlInfoBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Views.DividerLine;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Act_ControlInfo extends BaseActivity {

    /**
     * Static; onCreate starts each opening of this screen at page 1. Each request asks for 10
     * rows.
     */
    private static int pageNo  = 1, pageSize = 10;
    private static boolean isRefresh = false ;

    private RadioGroup rg_gzxx ;
    private ImageView tab_bar1 ,tab_bar2,tab_bar3;
    private RadioButton rd_yk ,rd_jc ,rd_yj;
    private RecyclerView rv_gzxx;
    private List<ControlInfoBean> data ;
    private RecyclerAdapter<ControlInfoBean> adapter ;
    private SwipeRefreshLayout sr_control ;
    private RelativeLayout rl_title;
    /**
     * This holds the current tab's type. It is sent with each request and checked again when the
     * reply arrives; it starts on the first tab's value.
     */
    private String type = "预控";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_control_info);
        pageNo = 1;
        initView();
        getData();
    }

    private void initView()
    {
        initTitle("管制信息");
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_title.setBackgroundColor(getResources().getColor(R.color.base_blue));
        tab_bar1 = (ImageView) findViewById(R.id.tab_bar1);
        tab_bar2 = (ImageView) findViewById(R.id.tab_bar2);
        tab_bar3 = (ImageView) findViewById(R.id.tab_bar3);
        rg_gzxx = (RadioGroup) findViewById(R.id.rg_gzxx);
        rg_gzxx.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch shows only its own tab's underline bar and empties the list at once,
                // so rows from the previous tab disappear before the reply comes. It then restarts
                // at page 1.
                switch (checkedId){
                    case R.id.rb_yk:
                        type = "预控";
                        tab_bar1.setVisibility(View.VISIBLE);
                        tab_bar2.setVisibility(View.INVISIBLE);
                        tab_bar3.setVisibility(View.INVISIBLE);
                        data.clear();
                        adapter.notifyDataSetChanged();
                        pageNo = 1 ;
                        getData();
                        break;
                    case R.id.rb_jc:
                        type = "解除";
                        tab_bar1.setVisibility(View.INVISIBLE);
                        tab_bar2.setVisibility(View.VISIBLE);
                        tab_bar3.setVisibility(View.INVISIBLE);
                        data.clear();
                        adapter.notifyDataSetChanged();
                        pageNo = 1 ;
                        getData();
                        break;
                    case R.id.rb_yj:
                        type = "预警";
                        tab_bar1.setVisibility(View.INVISIBLE);
                        tab_bar2.setVisibility(View.INVISIBLE);
                        tab_bar3.setVisibility(View.VISIBLE);
                        data.clear();
                        adapter.notifyDataSetChanged();
                        pageNo = 1 ;
                        getData();
                        break;
                }
            }
        });

        sr_control = (SwipeRefreshLayout) find(R.id.sr_control);
        sr_control.setColorSchemeResources(android.R.color.holo_blue_light);
        sr_control.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload waits 1000 ms. The spinner is stopped as soon as the request is sent,
                // while the dialog shown by getData stays open until the reply.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        isRefresh = true ;
                        pageNo = 1;
                        if (data != null)
                            data.clear();
                        adapter.notifyDataSetChanged();
                        getData();
                        sr_control.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        // data must exist before the adapter below is built on it. The tab and refresh listeners
        // registered above reach it only after initView has returned.
        data = new ArrayList<>();
        rv_gzxx = (RecyclerView) find(R.id.rv_gzxx);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rv_gzxx.setLayoutManager(linearLayoutManager);
        DividerLine dividerLine = new DividerLine(0);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.grey_line));
        rv_gzxx.addItemDecoration(dividerLine);
        adapter = new RecyclerAdapter<ControlInfoBean>(this,R.layout.item_control_info,data) {
            @Override
            public void onBindData(RecyclerHolder holder, ControlInfoBean model, int position) {
                ((TextView)holder.getView(R.id.tv_title)).setText(model.getTitle());
                ((TextView)holder.getView(R.id.tv_type)).setText(model.getType());
                ((TextView)holder.getView(R.id.tv_time)).setText(DateUtil.getDate2YMD(model.getPublishTime()));
            }
        };
        adapter.setOnItemClickListener(new RecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(Act_ControlInfo.this,Act_ControlInfoDetail.class);
                // The row's bean is passed under the key "bean"; the detail screen reads it with
                // getParcelableExtra under the same key.
                intent.putExtra("bean",data.get(position));
                startActivity(intent);
            }
        });
        rv_gzxx.setAdapter(adapter);
        // load the next page once the list is scrolled to the end
        rv_gzxx.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Example: with 10 rows, a last visible index of 9 ≥ 9 at idle requests page 2.
                // With an empty list, the last visible position of -1 ≥ -1 also holds, so an idle
                // scroll still requests the next page.
                if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() -1
                        && newState == RecyclerView.SCROLL_STATE_IDLE){
                    isRefresh = false;
                    // The page number is raised before the request and is not lowered if the
                    // request fails, so the next scroll to the end asks for the page after it.
                    pageNo ++ ;
                    getData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Base parameters plus page, size and type. The answer comes back in handler as what 3008,
     * unless another tab was chosen meanwhile.
     */
    private void getData(){
        Map<String ,String> params = BaseNetWork.getBaseParams();
        params.put("pageNo",pageNo +"");
        params.put("pageSize",pageSize+"");
        params.put("type",type);
        // The type is copied at send time. The override compares it with the current type when the
        // reply arrives and drops the message if they differ, so late rows from an earlier tab
        // never join the new tab's list.
        final String requestType = type;
        JSONRequest jsonRequest = new JSONRequest("http://api.weather.example:15813/NBQXService/app/zy/fhxx/show", params, new BaseCallBack(handler,BaseAPI.GZXX_ACTION) {
            @Override
            public void sendToTarget(int what, Object obj, int arg1) {
                if (requestType.equals(type))
                    super.sendToTarget(what, obj, arg1);
            }
        });
        NetWorkerUtils.getInstance(this).add(jsonRequest);
        showDialog();
    }

    private void parseData(String resultData){
        try
        {
            Gson gson = new Gson();
            // Any exception while parsing or appending is caught and ignored, which leaves data
            // and the displayed list unchanged.
            List<ControlInfoBean> list =  gson.fromJson(resultData, new TypeToken<ArrayList<ControlInfoBean>>(){}.getType());
            data.addAll(list);
            adapter.notifyDataSetChanged();
        } catch (Exception e)
        {}
    }

    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Closes the dialog for every message; only result 1 adds rows, and other results
            // only show the list as it is (emptied by a tab change), without notice.
            dismissDialog() ;
            switch (msg.what)
            {
                case BaseAPI.GZXX_ACTION:
                    switch (msg.arg1)
                    {
                        case BaseNetWork.NETWORK_SUCCESS:
                            String resultData = msg.obj.toString();
                            parseData(resultData);
                            break ;
                        default:
                            adapter.notifyDataSetChanged();
                            break;
                    }
                    break;
            }
        }
    };
}

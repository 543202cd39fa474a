/*
 * Shows warning signals in a paged RecyclerView, filled from a JSON service. Pulling to refresh
 * reloads page 1, and stopping the scroll at the last row fetches the next page. initData sends
 * pageSize and pageNo, shows the dialog and queues the request after one second. The reply reaches
 * handler through BaseCallBack tagged YJXHLB_ACTION, and on success parseData clears dataList if
 * isRefresh is set, appends the decoded rows and refreshes the adapter. Tapping a row opens
 * Act_WarnSignsDetail with that row's bean.
 */
package com.bridanix.nbqx.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Activity.Act_WarnSignsDetail;
import com.bridanix.nbqx.Adapters.RecyclerAdapter;
import com.bridanix.nbqx.Adapters.RecyclerHolder;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Base.MyApp;
import com.bridanix.nbqx.Bean.WarnSignsBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.CommonDialog;
import com.bridanix.nbqx.Views.DividerLine;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Frag_WarnSignsList extends Fragment {
    /**
     * Set in onAttach, which runs before onViewCreated, so initView can build its layout manager
     * from it.
     */
    private Context context;
    private CommonDialog commonDialog;
    private RecyclerView rv_warnSignsList;
    /**
     * These are static, so every instance of this fragment shares one page position and refresh
     * flag. onViewCreated resets both page fields and the flag.
     */
    private static int pageNo;
    private static int pageSize;
    private static boolean isRefresh = false;
    private RecyclerAdapter<WarnSignsBean> warnSignsRecyclerAdapter;
    /**
     * The adapter is built on this same list object, so parseData changes it in place instead of
     * replacing it, and the adapter sees the new rows.
     */
    private List<WarnSignsBean> dataList = new ArrayList<>();
    private SwipeRefreshLayout sr_warnSignsList;
    /**
     * Month-day pattern shared by every bound row, so a publish time is shown as two-digit month,
     * dash and two-digit day.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.frag_warn_signs_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog has to exist before initData runs, because initData shows it.
        commonDialog = new CommonDialog(getActivity());
        initView(view);
        // Paging starts at 1: the first request sends pageNo=1, and each later scroll to the end
        // sends 2, 3, and so on. Page 1 replaces the rows kept from an earlier view.
        pageSize = 10;
        pageNo = 1;
        isRefresh = true;
        initData(pageSize, pageNo);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public void initView(View view) {
        sr_warnSignsList = (SwipeRefreshLayout) view.findViewById(R.id.sr_warnSignsList);
        sr_warnSignsList.setColorSchemeResources(android.R.color.holo_blue_light);
        sr_warnSignsList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts one second after the pull, and initData waits another second
                // before queuing its request. The spinner is hidden as soon as the request is
                // scheduled, not when the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRefresh = true;
                        pageNo = 1;
                        initData(pageSize, pageNo);
                        sr_warnSignsList.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        rv_warnSignsList = (RecyclerView) view.findViewById(R.id.rv_warnSignsList);
        DividerLine dividerLine = new DividerLine(0);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.grey_line));
        rv_warnSignsList.addItemDecoration(dividerLine);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_warnSignsList.setLayoutManager(linearLayoutManager);
        warnSignsRecyclerAdapter = new RecyclerAdapter<WarnSignsBean>(getActivity(), R.layout.item_warn_signs, dataList) {
            @Override
            public void onBindData(RecyclerHolder holder, WarnSignsBean model, int position) {
                ((TextView) holder.getView(R.id.tv_warnName)).setText(model.getTitle());
                ((TextView) holder.getView(R.id.tv_warnTime)).setText(sdf.format(new Date(Long.parseLong(model.getPublishTime()))));
            }
        };
        warnSignsRecyclerAdapter.setOnItemClickListener(new RecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MyApp.context, Act_WarnSignsDetail.class);
                // The position indexes dataList directly, which lines up with the adapter because
                // both use the same list. The bean goes in under the key "WarnSignsBean", the same
                // key the map fragment uses.
                intent.putExtra("WarnSignsBean", dataList.get(position));
                startActivity(intent);
            }
        });
        rv_warnSignsList.setAdapter(warnSignsRecyclerAdapter);
        rv_warnSignsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Fires when the scroll settles with the last row visible. For example, with 10
                // rows loaded the last visible index is 9, 9 >= 10 - 1, and page 2 is requested.
                // With no rows, -1 >= -1 also holds.
                if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Clearing the flag makes parseData append the next page instead of replacing
                    // the list.
                    isRefresh = false;
                    pageNo++;
                    initData(pageSize, pageNo);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void initData(int pageSize, int pageNo) {
        Map<String, String> params = new HashMap<String, String>();
        // The service receives both numbers as decimal strings, for example pageSize "10" and
        // pageNo "1".
        params.put("pageSize", pageSize + "");
        params.put("pageNo", pageNo + "");
        final JSONRequest request = new JSONRequest("http://api.weather.example:15813/NBQXService/app/jc/zhyj/yjxh/liebiao", params, new BaseCallBack(handler, BaseAPI.YJXHLB_ACTION));
        commonDialog.show();
        // The dialog appears right away, but the request is only added a second later.
        // getActivity() is evaluated inside the runnable at that moment, not when initData was
        // called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NetWorkerUtils.getInstance(getActivity()).add(request);
            }
        }, 1000);
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment, so
     * BaseCallBack's messages are handled there and can touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is closed before the outcome is checked, so it disappears on success,
            // error and failure alike.
            if (commonDialog != null && commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
            switch (msg.what) {
                case BaseAPI.YJXHLB_ACTION:
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        // On success msg.obj carries the response body. On error or failure it
                        // carries the text that is shown as a toast.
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
        // A refresh (page 1) replaces the rows, while paging keeps them and appends the new page
        // after them.
        if (isRefresh) {
            dataList.clear();
        }
        Gson gson = new Gson();
        // Expects a top-level JSON array, and each element is mapped onto WarnSignsBean fields by
        // name.
        ArrayList<WarnSignsBean> list = gson.fromJson(resultData, new TypeToken<ArrayList<WarnSignsBean>>() {
        }.getType());
        dataList.addAll(list);
        // Rebinds every row, old and new.
        warnSignsRecyclerAdapter.notifyDataSetChanged();
    }
}

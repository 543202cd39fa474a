/*
 * Shows a list of monitoring stations with their AQI, PM2.5, main pollutant and observation time,
 * loaded once from the server when the view is created. Each row holds a horizontal scroll view
 * that follows a header scroll view inside ll_environment. Touches on the container or on any row
 * are fed to the header, and the header's scroll changes are pushed to each registered row through
 * OnScrollChangedListenerImp. handler receives the reply and dismisses the progress dialog; on
 * success, parseData refills data and refreshes the adapter.
 */
package com.bridanix.nbqx.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Adapters.RecyclerAdapter;
import com.bridanix.nbqx.Adapters.RecyclerHolder;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.EnvironmentBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.CommonDialog;
import com.bridanix.nbqx.Views.DividerLine;
import com.bridanix.nbqx.Views.MyHScrollView;
import com.bridanix.nbqx.Views.MyRecyclerView;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页环境气象列表
 */
public class Frag_EnvironmentList extends Fragment {
    private View view;

    private MyRecyclerView rv_environment;
    private RecyclerAdapter<EnvironmentBean> mAdapter;
    /**
     * Given to the adapter at construction. parseData empties and refills this list object rather
     * than replacing it, then calls notifyDataSetChanged.
     */
    private List<EnvironmentBean> data = new ArrayList<>();
    private LinearLayout ll_environment;
    /**
     * A scratch value reused by every row bind; it holds no per-row state.
     */
    private double pm25;
    private CommonDialog commonDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_environment_list, container, false);
        commonDialog = new CommonDialog(getActivity());

        initView();
        initData();

        return view;
    }

    public void initView() {

        ll_environment = (LinearLayout) view.findViewById(R.id.ll_environment);
        ll_environment.setBackgroundColor(Color.parseColor("#EDEFEF"));
        ll_environment.setFocusable(true);
        ll_environment.setClickable(true);
        // Touches on the container reach the header scroll view too, so a swipe there can move the
        // columns.
        ll_environment.setOnTouchListener(new ListViewAndHeadViewTouchListener());

        rv_environment = (MyRecyclerView) view.findViewById(R.id.rv_environment);
        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_environment.setLayoutManager(linearLayoutManager);

        // Draws one-pixel divider lines between rows in the grey_line colour.
        DividerLine dividerLine = new DividerLine(0);
        dividerLine.setColor(getResources().getColor(R.color.grey_line));
        dividerLine.setSize(1);
        rv_environment.addItemDecoration(dividerLine);

        //设置适配器
        mAdapter = new RecyclerAdapter<EnvironmentBean>(getActivity(), R.layout.item_environment, data) {
            @Override
            public void onBindData(RecyclerHolder holder, EnvironmentBean model, final int position) {
                ((TextView) holder.getView(R.id.tv_station)).setText(model.getStationName());
                ((TextView) holder.getView(R.id.tv_aqi)).setText(model.getAqi());
                // The reply value is scaled by 1000 and shown with its unit, so "0.05" shows
                // "50.0ug/m³". A null or non-numeric value shows "暂无".
                if (model.getPm251h() != null) {
                    try {
                        pm25 = Double.valueOf(model.getPm251h());
                        pm25 = pm25 * 1000;
                        ((TextView) holder.getView(R.id.tv_pm)).setText(pm25 + "ug/m³");
                    } catch (NumberFormatException e) {
                        ((TextView) holder.getView(R.id.tv_pm)).setText("暂无");
                    }
                } else {
                    ((TextView) holder.getView(R.id.tv_pm)).setText("暂无");
                }

                ((TextView) holder.getView(R.id.tv_pollutant)).setText(model.getPollutant());
                ((TextView) holder.getView(R.id.tv_time)).setText(DateUtil.getDateString(model.getObservTime()));

                //设置HorizontalScrollView
                MyHScrollView scrollView1 = (MyHScrollView) holder.getView(R.id.horizontalScrollView1);
                // Scrolling the header drives this row's scroll view through the listener below,
                // added at the row view's first bind only (a recycled row keeps it).
                MyHScrollView headScrollView = (MyHScrollView) ll_environment.findViewById(R.id.horizontalScrollView1);
                if (scrollView1.getTag() == null) {
                    scrollView1.setTag(headScrollView);
                    headScrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(scrollView1));
                }
            }
        };
        //横向滑动监听
        mAdapter.setOnTouchListener(new RecyclerAdapter.MyOnTouchListener() {
            @Override
            public void onTouch(View v, MotionEvent event, int position) {
                MyHScrollView headScrollView = (MyHScrollView) ll_environment.findViewById(R.id.horizontalScrollView1);
                headScrollView.onTouchEvent(event);
            }
        });
        rv_environment.setAdapter(mAdapter);
    }

    public void initData() {
        // Sent with no parameters. BaseCallBack tags the reply with DTLB_ACTION for handler.
        JSONRequest jsonRequest = new JSONRequest("http://api.weather.example:15813/NBQXService/app/jc/hjjc/dtlb", null, new BaseCallBack(handler, BaseAPI.DTLB_ACTION));
        NetWorkerUtils.getInstance(getActivity()).add(jsonRequest);
        // Shown after the request is queued. handleMessage dismisses it before it looks at the
        // message.
        commonDialog.show();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (commonDialog != null && commonDialog.isShowing()) {
                commonDialog.dismiss();
            }

            switch (msg.what) {
                case BaseAPI.DTLB_ACTION:
                    // On success msg.obj is the JSON array text. On error or failure it is text
                    // shown as a toast, and the list stays as it was.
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

    private void parseData(String resultData) {

        try {
            // The list is cleared before parsing, so a reply that fails to parse leaves no rows
            // behind; the catch tells the adapter so and says the reply was bad.
            data.clear();
            Gson gson = new Gson();
            // A reply that Gson reads as null makes addAll throw, so the catch path runs with the
            // list already empty.
            ArrayList<EnvironmentBean> list = gson.fromJson(resultData, new TypeToken<ArrayList<EnvironmentBean>>() {}.getType());
            data.addAll(list);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            mAdapter.notifyDataSetChanged();
            ProjectUtil.showToast("数据返回出错，请稍后再试");
        }
    }

    /**
     * Forwards each touch on the container to the header scroll view and returns false, so the
     * container's own touch handling still runs after the header has seen the event.
     */
    class ListViewAndHeadViewTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            HorizontalScrollView headScrollView = (HorizontalScrollView) ll_environment.findViewById(R.id.horizontalScrollView1);
            headScrollView.onTouchEvent(event);
            return false;
        }

    }

    /**
     * Mirrors the header's scroll on one row: each header scroll change smooth-scrolls that row's
     * view to the same x and y.
     */
    class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
        MyHScrollView mScrollViewArg;

        public OnScrollChangedListenerImp(MyHScrollView scrollView) {
            // There is one instance per row view, added when that view is first bound.
            mScrollViewArg = scrollView;
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            mScrollViewArg.smoothScrollTo(l, t);
        }

    }
}

/*
 * Fetches the latest station readings for the stored user and shows them as a vertical list whose
 * rows scroll sideways together with a fixed header bar. onViewCreated builds the dialog and
 * preferences, then initView sets up the header and adapter, and only then does getData send the
 * request. The reply reaches the handler, which dismisses the dialog and on success has parseData
 * refill the shared data list and notify the adapter. Touches on the header or on any row are
 * passed to the header's scroller, which moves each registered row scroller to its offset. A row
 * click opens Act_PortStation for that station.
 */
package com.bridanix.nbqx.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Activity.Act_PortStation;
import com.bridanix.nbqx.Adapters.RecyclerAdapter;
import com.bridanix.nbqx.Adapters.RecyclerHolder;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.GqskBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.CommonDialog;
import com.bridanix.nbqx.Views.DividerLine;
import com.bridanix.nbqx.Views.MyHScrollView;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 港区实况列表fragment
 */

public class Frag_PortIntantList extends Fragment {
    private RecyclerView rv_portIntant;
    private CommonDialog commonDialog;
    private RecyclerAdapter<GqskBean> adapter;
    /**
     * The adapter is constructed with this list; parseData clears and refills it in place and then
     * calls notifyDataSetChanged, and the item click reads from it by position.
     */
    private List<GqskBean> data = new ArrayList<>();
    /**
     * Preferences file "nbqx"; getData reads "userId" from it, with -1 when none is stored.
     */
    private SharedPreferences spf;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_port_intant_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        commonDialog = new CommonDialog(getActivity());
        spf = getActivity().getSharedPreferences("nbqx", Context.MODE_PRIVATE);
        // initView must run before getData so the adapter and header exist when the reply is
        // parsed; commonDialog and spf are set just above because getData uses both.
        initView(view);
        getData();
    }

    /**
     * 头部水平滚动的view
     */

    private static LinearLayout mHead;

    /**
     * Sets up the header bar and the list, and joins them: the header's scroller is the one that
     * receives touches from the header and from every row.
     */
    private void initView(View view) {
        //初始化头部view
        mHead = (LinearLayout) view.findViewById(R.id.head);
        mHead.setBackgroundResource(R.mipmap.hydrological_bar);
        // The header is made focusable and clickable so it keeps receiving the touch events that
        // its listener forwards.
        mHead.setFocusable(true);
        mHead.setClickable(true);
        mHead.setOnTouchListener(new ListViewAndHeadViewTouchListener());
        rv_portIntant = (RecyclerView) view.findViewById(R.id.rv_portIntant);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_portIntant.setLayoutManager(linearLayoutManager);
        // The divider is 1 unit thick in the grey_line color; the 0 passed to the constructor is
        // kept as given.
        DividerLine dividerLine = new DividerLine(0);
        dividerLine.setColor(getResources().getColor(R.color.grey_line));
        dividerLine.setSize(1);
        rv_portIntant.addItemDecoration(dividerLine);
        rv_portIntant.setEnabled(true);
        // Each row shows one GqskBean; any reading that is null is shown as "--", and the
        // observation time is formatted by DateUtil.getDate2HHmm.
        adapter = new RecyclerAdapter<GqskBean>(getActivity(), R.layout.item_port_intant, data) {
            @Override
            public void onBindData(RecyclerHolder holder, GqskBean model, int position) {
                ((TextView) holder.getView(R.id.tv_station)).setText(model.getStationName());
                ((TextView) holder.getView(R.id.tv_tem)).setText(model.getTemp() == null ? "--" : model.getTemp());
                ((TextView) holder.getView(R.id.tv_rain)).setText(model.getRain() == null ? "--" : model.getRain());
                ((TextView) holder.getView(R.id.tv_visibility)).setText(model.getVisibility() == null ? "--" : model.getVisibility());
                ((TextView) holder.getView(R.id.tv_humidity)).setText(model.getHumidity() == null ? "--" : model.getHumidity());
                ((TextView) holder.getView(R.id.tv_windSpeed)).setText(model.getWindVelocity() == null ? "--" : model.getWindVelocity());
                ((TextView) holder.getView(R.id.tv_windDirect)).setText(model.getWindDirect() == null ? "--" : model.getWindDirect());
                ((TextView) holder.getView(R.id.tv_time)).setText(DateUtil.getDate2HHmm(model.getObserTime()));
                // The first bind of a row view adds a listener to the header scroller for this
                // row's scroller (a recycled row keeps it). Scrolling the header then moves bound
                // rows to the same offset.
                MyHScrollView scrollView1 = (MyHScrollView) holder.getView(R.id.horizontalScrollView1);
                MyHScrollView headScrollView = (MyHScrollView) mHead.findViewById(R.id.horizontalScrollView1);
                // The tag is only a marker that this row's scroller is already registered; its
                // value is not read here, and without it every rebind would add one more listener
                // to the header.
                if (scrollView1.getTag() == null) {
                    scrollView1.setTag(headScrollView);
                    headScrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(scrollView1));
                }
            }
        };
        // A touch on a row is not scrolled by the row itself: the row index and a click listener
        // are handed to the header scroller, and then the event is replayed on it.
        adapter.setOnTouchListener(new RecyclerAdapter.MyOnTouchListener() {
            @Override
            public void onTouch(View view, MotionEvent event, int position) {
                MyHScrollView headScrollView = (MyHScrollView) mHead
                        .findViewById(R.id.horizontalScrollView1);
                headScrollView.setPosition(position);
                headScrollView
                        .setItemClickListener(new MyHScrollView.ItemClickListener() {

                            @Override
                            public void itemClick(int position) {
                                Intent intent = new Intent(getActivity(), Act_PortStation.class);
                                // Both extras are built with + "", so a null station number or
                                // name arrives as the text "null" rather than null.
                                intent.putExtra("stationNo", data.get(position).getStationNo() + "");
                                intent.putExtra("stationName", data.get(position).getStationName() + "");
                                startActivity(intent);
                            }
                        });
                // Replaying the row's event on the header scroller means one drag scrolls the
                // header, and through its listeners every registered row.
                headScrollView.onTouchEvent(event);
            }
        });
        rv_portIntant.setAdapter(adapter);
    }

    /**
     * 获取数据
     */
    private void getData() {
        Map<String, String> params = new ArrayMap<>();
        // The user id goes as the "id" field; with no stored id it is sent as "-1".
        params.put("id", spf.getInt("userId", -1) + "");
        JSONRequest jsonRequest = new JSONRequest("http://api.nbqx.example:15813/NBQXService/app/zy/gqsk/select", params, new BaseCallBack(handler, BaseAPI.GQSK_ACTION));
        // The request is queued on the shared networker; BaseCallBack later posts the outcome to
        // handler with what set to GQSK_ACTION.
        NetWorkerUtils.getInstance(getActivity()).add(jsonRequest);
        // The dialog stays up until handler receives any reply for this request, success or
        // failure.
        commonDialog.show();
    }

    //处理悬停头部header
    class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
        /**
         * Row scroller that follows the header; it is set once in the constructor and never
         * changed.
         */
        MyHScrollView mScrollViewArg;

        public OnScrollChangedListenerImp(MyHScrollView scrollView) {
            mScrollViewArg = scrollView;
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Rows follow with a smooth scroll to the header's new offset, so if the header
            // scrolls to x = 120, this row animates to x = 120.
            mScrollViewArg.smoothScrollTo(l, t);
        }
    }

    /**
     * Used for touches on the header bar itself: the event is passed on to the header's scroller
     * and false is returned so the bar's own handling still runs.
     */
    class ListViewAndHeadViewTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            HorizontalScrollView headScrollView = (HorizontalScrollView) mHead.findViewById(R.id.horizontalScrollView1);
            headScrollView.onTouchEvent(event);
            return false;
        }
    }

    /**
     * Runs on the looper of the thread that constructs the fragment; the dialog is dismissed
     * before the switch, so it closes on every message, even one with another what.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (commonDialog!=null&&commonDialog.isShowing()){
                commonDialog.dismiss();
            }
            switch (msg.what){
                case BaseAPI.GQSK_ACTION:
                    switch (msg.arg1) {
                        case BaseNetWork.NETWORK_FAIL:
                            // For a failure or error, obj holds the text that is shown in the
                            // toast; the list is left as it was.
                            ProjectUtil.showToast(msg.obj.toString());
                            break;
                        case BaseNetWork.NETWORK_ERROR:
                            ProjectUtil.showToast(msg.obj.toString());
                            break;
                        case BaseNetWork.NETWORK_SUCCESS:
                            String resultData = msg.obj.toString();
                            parseData(resultData);
                            break;
                    }
                    break;
            }
        }
    };
    /**
     * The list is cleared first and then filled from the "GqskBean" array, for example
     * {"GqskBean":[{...},{...}]} gives two rows.
     */
    private void parseData(String resultData) {
        if (!data.isEmpty()) {
            data.clear();
        }
        String gangqu = null;
        try {
            JSONObject jsonObject = new JSONObject(resultData);
            // getJSONArray throws when the key is missing or not an array; the catch leaves gangqu
            // null, so nothing is added below.
            gangqu = jsonObject.getJSONArray("GqskBean").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        // "[]" is the text of an empty array, so an empty reply adds no rows and skips the notify.
        if (gangqu != null && gangqu.length() > 0 && !"[]".equals(gangqu)) {
            List<GqskBean> gqskBeanList = gson.fromJson(gangqu, new TypeToken<ArrayList<GqskBean>>() {
            }.getType());
            data.addAll(gqskBeanList);
            adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Lets the user pick a period (month, quarter or year, with its year and its month or quarter)
 * from four buttons with popup lists, then on the check button requests statistics for that period
 * and lists one row per station in a RecyclerView. The chosen values live in static fields shared
 * by every instance, and getData joins them into the timeType and timeValue parameters. The
 * response returns through handler to parseData, which refills the list that the adapter wraps.
 * The header and each data row hold a horizontal scroll view; touches on either go to the header's
 * scroll view, and its scroll changes are copied to each bound row, so all columns move together.
 */
package com.bridanix.nbqx.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.bridanix.nbqx.Bean.DataStatisticalBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.Logger;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.CommonDialog;
import com.bridanix.nbqx.Views.DividerLine;
import com.bridanix.nbqx.Views.MyHScrollView;
import com.bridanix.nbqx.Views.MyRecyclerView;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

//数据统计

public class Frag_DataStatistical extends Fragment implements View.OnClickListener {

    /**
     * Static, so the chosen period persists across fragment instances while the process lives.
     * timeType holds the label itself and is sent unchanged; the default month type matches the
     * quarter button starting disabled.
     */
    private static String timeType = "月";
    /**
     * Defaults used until a popup item is chosen; besides the year, getData sends only the value
     * that matches timeType.
     */
    private static String yearValue = "2016";
    private static String quarterValue = "1";
    private static String monthValue = "1";
    private List<String> list_timeType;
    private List<String> list_year;
    private List<String> list_quarter;
    private List<String> list_month;
    private Button bt_timeType;
    private Button bt_year;
    private Button bt_quarter;
    private Button bt_month;
    /**
     * Index i of buttons, listPopupWindows and lists belongs to the same control: 0 type, 1 year,
     * 2 quarter, 3 month. The setup loop pairs them by that index.
     */
    private Button[] buttons = new Button[4];
    private Button bt_check;

    private ListPopupWindow listpop_timeType;
    private ListPopupWindow listpop_year;
    private ListPopupWindow listpop_quarter;
    private ListPopupWindow listpop_month;
    private ListPopupWindow[] listPopupWindows = new ListPopupWindow[4];
    private List<List<String>> lists = new ArrayList<>();


    private MyRecyclerView rv_lssj;

    private RecyclerAdapter<DataStatisticalBean> adapter;

    /**
     * The same list object is handed to the adapter, so parseData must change it in place rather
     * than assign a new list.
     */
    private List<DataStatisticalBean> data;
    private LinearLayout head;

    private CommonDialog commonDialog;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created here, before initView runs, because getData and handler both use it.
        commonDialog = new CommonDialog(getActivity());
        return inflater.inflate(R.layout.frag_data_statistical, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {

        bt_timeType = (Button) view.findViewById(R.id.bt_timeType);
        bt_year = (Button) view.findViewById(R.id.bt_year);
        bt_quarter = (Button) view.findViewById(R.id.bt_quarter);
        bt_month = (Button) view.findViewById(R.id.bt_month);
        buttons[0] = bt_timeType;
        buttons[1] = bt_year;
        buttons[2] = bt_quarter;
        buttons[3] = bt_month;

        bt_check = (Button) view.findViewById(R.id.bt_check);

        bt_timeType.setOnClickListener(this);
        bt_year.setOnClickListener(this);
        bt_quarter.setOnClickListener(this);
        bt_month.setOnClickListener(this);
        bt_check.setOnClickListener(this);
        // Matches the default month type, for which getData sends no quarter value.
        bt_quarter.setEnabled(false);
        //时间类型的控件
        listpop_timeType = new ListPopupWindow(getActivity());
        listpop_year = new ListPopupWindow(getActivity());
        listpop_quarter = new ListPopupWindow(getActivity());
        listpop_month = new ListPopupWindow(getActivity());
        listpop_timeType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String str = list_timeType.get(position);
                bt_timeType.setText(str);
                timeType = str;
                // Enables only the button whose value getData will send: month for 月, quarter for
                // 季度, neither for 年. A label outside these three changes no button.
                switch (str) {
                    case "月":
                        bt_quarter.setEnabled(false);
                        bt_month.setEnabled(true);
                        break;
                    case "季度":
                        bt_month.setEnabled(false);
                        bt_quarter.setEnabled(true);
                        break;
                    case "年":
                        bt_quarter.setEnabled(false);
                        bt_month.setEnabled(false);
                        break;
                }
                listpop_timeType.dismiss();
            }
        });

        //年的控件
        listpop_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String str = list_year.get(position);
                bt_year.setText(str);
                // Drops the label's last character: a label of five characters keeps its first
                // four as the year sent.
                yearValue = str.substring(0, str.length() - 1);
                listpop_year.dismiss();
            }
        });
        //季度的控件
        listpop_quarter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String str = list_quarter.get(position);
                // Takes the quarter from the numeral in the label, so a label containing 二 gives
                // 2. A label with none of the four keeps the previous value even though the button
                // shows the new label.
                if (str.contains("一")) {
                    quarterValue = "1";
                } else
                if (str.contains("二")) {
                    quarterValue = "2";
                }else
                if (str.contains("三")) {
                    quarterValue = "3";
                }else
                if (str.contains("四")) {
                    quarterValue = "4";
                }
                bt_quarter.setText(str);
                listpop_quarter.dismiss();
            }
        });
        //月的控件
        listpop_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String str = list_month.get(position);
                bt_month.setText(str);
                // As with the year, the label's last character is dropped before the value is
                // stored.
                monthValue = str.substring(0, str.length() - 1);
                listpop_month.dismiss();
            }
        });
        listPopupWindows[0] = listpop_timeType;
        listPopupWindows[1] = listpop_year;
        listPopupWindows[2] = listpop_quarter;
        listPopupWindows[3] = listpop_month;
        list_timeType = Arrays.asList(getResources().getStringArray(R.array.time_type));
        list_year = Arrays.asList(getResources().getStringArray(R.array.time_year));
        list_quarter = Arrays.asList(getResources().getStringArray(R.array.time_quarter));
        list_month = Arrays.asList(getResources().getStringArray(R.array.time_month));
        lists.add(list_timeType);
        lists.add(list_year);
        lists.add(list_quarter);
        lists.add(list_month);
        // Each popup lists its strings, opens under its own button at content size and is modal.
        for (int i = 0; i < 4; i++) {
            listPopupWindows[i].setAdapter(new ArrayAdapter<String>(getActivity(),
                    R.layout.item_only_text, lists.get(i)));
            listPopupWindows[i].setAnchorView(buttons[i]);  //设置下拉框弹出时依附的控件
            listPopupWindows[i].setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            listPopupWindows[i].setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            listPopupWindows[i].setModal(true);          //设置是否是模式
        }


        head = (LinearLayout) view.findViewById(R.id.head);
        head = (LinearLayout) view.findViewById(R.id.head);
        head.setBackgroundResource(R.mipmap.hydrological_bar);
        head.setFocusable(true);
        head.setClickable(true);
        // Touches on the header are also passed to its scroll view, so dragging anywhere on the
        // header scrolls the columns.
        head.setOnTouchListener(new ListViewAndHeadViewTouchListener());

        //历史数据
        rv_lssj = (MyRecyclerView) view.findViewById(R.id.rv_lssj);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_lssj.setLayoutManager(manager);
        DividerLine dividerLine = new DividerLine(0);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.grey_line));
        rv_lssj.addItemDecoration(dividerLine);
        data = new ArrayList<>();

        // Binds each row with its 1-based number and the station values, showing -- for a missing
        // value.
        adapter = new RecyclerAdapter<DataStatisticalBean>(getActivity(), R.layout.item_time_lssj, data) {
            @Override
            public void onBindData(RecyclerHolder holder, DataStatisticalBean model, int position) {
                ((TextView) holder.getView(R.id.tv_xh)).setText((position + 1) + "");
                ((TextView) holder.getView(R.id.tv_stationName)).setText(model.getStationName());
                ((TextView) holder.getView(R.id.tv_pjfs)).setText(model.getWindVelocity() == null ? "--" : model.getWindVelocity());
                ((TextView) holder.getView(R.id.tv_zgfs)).setText(model.getMaxWv() == null ? "--" : model.getMaxWv());
                ((TextView) holder.getView(R.id.tv_zgwd)).setText(model.getMaxTemp() == null ? "--" : model.getMaxTemp());
                ((TextView) holder.getView(R.id.tv_zdwd)).setText(model.getMinTemp() == null ? "--" : model.getMinTemp());
                ((TextView) holder.getView(R.id.tv_pjxdsd)).setText(model.getRhmin() == null ? "--" : model.getRhmin());
                ((TextView) holder.getView(R.id.tv_rpjjs)).setText(model.getRain() == null ? "--" : model.getRain());
                MyHScrollView scrollView1 = (MyHScrollView) holder.getView(R.id.horizontalScrollView1);
                //进行滚动监听
                MyHScrollView headScrollView = (MyHScrollView) head.findViewById(R.id.horizontalScrollView1);
                // Each row view gets one listener on the header's scroll view at its first bind (a
                // recycled row keeps it), so scrolling the header moves this row's columns to the
                // same offset.
                if (scrollView1.getTag() == null) {
                    scrollView1.setTag(headScrollView);
                    headScrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(scrollView1));
                }
            }
        };
        // A touch on a row goes, with the row position, to the header's scroll view; the header
        // then scrolls and its listeners move the registered rows, so a drag on a row scrolls the
        // columns together.
        adapter.setOnTouchListener(new RecyclerAdapter.MyOnTouchListener() {
            @Override
            public void onTouch(View view, MotionEvent event, int position) {
                MyHScrollView headScrollView = (MyHScrollView) head.findViewById(R.id.horizontalScrollView1);
                headScrollView.setPosition(position);
                headScrollView.onTouchEvent(event);
            }
        });
        rv_lssj.setAdapter(adapter);
    }

    /**
     * Joins the period into timeValue: with year 2016 and month 1 a month query sends 2016,1, a
     * quarter query with quarter 3 sends 2016,3, and a year query sends just 2016. The reply comes
     * back to handler under LSSJ_ACTION, where the dialog shown after queuing is closed.
     */
    private void getData() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(yearValue);
        if ("季度".equals(timeType)) {
            stringBuffer.append(",");
            stringBuffer.append(quarterValue);
        } else if ("月".equals(timeType)) {
            stringBuffer.append(",");
            stringBuffer.append(monthValue);
        }
        String timeValue = stringBuffer.toString();
        Logger.e("timeType", timeType);
        Logger.e("timeValue", timeValue);
        Map<String, String> map = new ArrayMap<>();
        map.put("timeType", timeType);
        map.put("timeValue", timeValue);
        JSONRequest jsonRequest = new JSONRequest("http://api.weather.example:15813/NBQXService/app/common/history/sjtj", map, new BaseCallBack(handler, BaseAPI.LSSJ_ACTION));
        NetWorkerUtils.addTask(getActivity(), jsonRequest);
        commonDialog.show();
    }

    /**
     * Replaces all rows with the parsed JSON array and redraws the whole list.
     */
    private void parseData(String resultData) {
        data.clear();
        Gson gson = new Gson();
        List<DataStatisticalBean> list = gson.fromJson(resultData, new TypeToken<ArrayList<DataStatisticalBean>>() {
        }.getType());
        data.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_check:
                getData();
                break;
            case R.id.bt_timeType:
                listpop_timeType.show();
                break;
            case R.id.bt_year:
                listpop_year.show();
                break;
            case R.id.bt_quarter:
                listpop_quarter.show();
                break;
            case R.id.bt_month:
                listpop_month.show();
                break;
        }
    }

    /**
     * Copies a scroll of the header's scroll view to one row's scroll view, animating to the same
     * left and top offsets.
     */
    class OnScrollChangedListenerImp implements
            MyHScrollView.OnScrollChangedListener {
        MyHScrollView mScrollViewArg;

        public OnScrollChangedListenerImp(MyHScrollView scrollView) {
            mScrollViewArg = scrollView;
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            mScrollViewArg.smoothScrollTo(l, t);
        }
    }

    /**
     * Returns false so the event is not consumed after the header's scroll view has handled it.
     */
    class ListViewAndHeadViewTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            HorizontalScrollView headScrollView = (HorizontalScrollView) head.findViewById(R.id.horizontalScrollView1);
            headScrollView.onTouchEvent(event);
            return false;
        }
    }

    /**
     * The loading dialog is closed first for every message. For LSSJ_ACTION a failure or error
     * shows obj's text as a toast and success passes it to parseData; any other outcome only
     * closes the dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (commonDialog != null && commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
            switch (msg.what) {
                case BaseAPI.LSSJ_ACTION:
                    switch (msg.arg1) {
                        case BaseNetWork.NETWORK_FAIL:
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
}

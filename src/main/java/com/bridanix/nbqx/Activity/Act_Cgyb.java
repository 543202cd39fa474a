/*
 * Shows one of four forecast lists in a single RecyclerView, switched by four tab buttons. A tab
 * click, or a pick from the popup anchored to the third tab, calls getData. getData queues a
 * request whose callback reports to the shared handler under a per-type action code. The handler
 * passes the JSON body to the matching parseData4* method, which refills that type's list and
 * installs a fresh adapter whose item click opens a dialog with the row's full text. One button is
 * kept selected at a time.
 */
package com.bridanix.nbqx.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.greendao.MrtxMain;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Adapters.RecyclerAdapter;
import com.bridanix.nbqx.Adapters.RecyclerHolder;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.DqybBean;
import com.bridanix.nbqx.Bean.DsybBean;
import com.bridanix.nbqx.Bean.Zcqbean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.DividerLine;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.core.NetCallBackListener;
import com.bridanix.networker.core.StringRequest;
import com.bridanix.networker.download.DownLoadStack;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Act_Cgyb
 * 常规预报
 */

public class Act_Cgyb extends BaseActivity implements View.OnClickListener {

    /**
     * Tabs in click order, indexed 0 to 3 in onClick; initView fills them, so they are null until
     * it runs.
     */
    private Button[] buttons = new Button[4];
    private Button bt_dsyb, bt_dqyb, bt_zcqyb, bt_mrtx;
    private RecyclerView rv_cgyb;

    /**
     * Labels shown in the third tab's popup; the position of a picked label in this list is what
     * MyItemClickListener tests.
     */
    private List<String> lists;
    private ListPopupWindow listPopupWindow;
    private RelativeLayout rl_title;
    /**
     * Unlike the other lists, this one is replaced by each monthly parse rather than cleared and
     * refilled, so it stays null until the first monthly reply arrives.
     */
    private List<Zcqbean> zcqbeanList;
    private RecyclerAdapter<DsybBean> dsybBeanRecyclerAdapter;
    /**
     * List fields are shared by each adapter and its item-click listener, so a click reads the
     * same object the row was bound from.
     */
    private List<DsybBean> dsybBeanList;
    private RecyclerAdapter<DqybBean> dqybBeanRecyclerAdapter;
    private List<DqybBean> dqybBeanList;
    private RecyclerAdapter<Zcqbean> zcqbeanRecyclerAdapter;
    private RecyclerAdapter<MrtxMain> mrtxMainRecyclerAdapter;
    private List<MrtxMain> mrtxMainList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cgyb);
        initView();
        // The first load is the short-term type, matching bt_dsyb being marked selected in
        // initView.
        getData("短时预报", null, null);

    }

    private void initView() {
        initTitle("常规预报产品");
        rl_title = (RelativeLayout) find(R.id.rl_title);
        rl_title.setBackgroundColor(getResources().getColor(R.color.base_blue));
        bt_dsyb = (Button) find(R.id.bt_dsyb);
        bt_dqyb = (Button) find(R.id.bt_dqyb);
        bt_zcqyb = (Button) find(R.id.bt_zcqyb);
        bt_mrtx = (Button) find(R.id.bt_mrtx);
        // The first tab starts selected; onClick moves the selection from here on.
        bt_dsyb.setSelected(true);
        buttons[0] = bt_dsyb;
        buttons[1] = bt_dqyb;
        buttons[2] = bt_zcqyb;
        buttons[3] = bt_mrtx;
        bt_dsyb.setOnClickListener(this);
        bt_dqyb.setOnClickListener(this);
        bt_zcqyb.setOnClickListener(this);
        bt_mrtx.setOnClickListener(this);

        // The modal popup opens under the third tab; a pick there renames that button and may
        // start the monthly load.
        listPopupWindow = new ListPopupWindow(this);
        lists = Arrays.asList(getResources().getStringArray(R.array.zh_cgyb));
        listPopupWindow.setAdapter(new ArrayAdapter<String>(this, R.layout.item_only_text, lists));
        listPopupWindow.setAnchorView(bt_zcqyb);
        listPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setModal(true);
        listPopupWindow.setOnItemClickListener(new MyItemClickListener(listPopupWindow, lists, bt_zcqyb));

        rv_cgyb = (RecyclerView) find(R.id.rv_cgyb);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_cgyb.setLayoutManager(linearLayoutManager);
        DividerLine dividerLine = new DividerLine(0);
        dividerLine.setColor(getResources().getColor(R.color.grey_line));
        dividerLine.setSize(1);
        rv_cgyb.addItemDecoration(dividerLine);

        // Created once here; the parsers clear and refill these lists instead of replacing them,
        // so the references held by adapters and listeners stay the same objects.
        dsybBeanList = new ArrayList<>();
        dqybBeanList = new ArrayList<>();
        mrtxMainList = new ArrayList<>();

    }

    /**
     * Puts type and both paging values into the map, nulls included, then chooses the endpoint and
     * action code from type. Three types share one endpoint and differ only in the action code
     * that routes the reply to a parser, while the monthly type uses its own endpoint. For any
     * other type no request is queued and no progress dialog appears.
     */
    private void getData(String type, String pagesize, String pageno) {
        Map<String, String> params = new ArrayMap<>();
        params.put("type", type);
        params.put("pageSize", pagesize);
        params.put("pageNo", pageno);
        JSONRequest jsonRequest = null;
        switch (type) {
            case "短时预报":
                jsonRequest = new JSONRequest("http://api.forecast.example:15813/NBQXService/app/common/cgcpyb", params, new BaseCallBack(handler, BaseAPI.DSYB_ACTION));
                break;
            case "短期预报":
                jsonRequest = new JSONRequest("http://api.forecast.example:15813/NBQXService/app/common/cgcpyb", params, new BaseCallBack(handler, BaseAPI.DQYB_ACTION));
                break;
            case "月预报":
                jsonRequest = new JSONRequest("http://api.forecast.example:15813/NBQXService/app/common/zcqyb", params, new BaseCallBack(handler, BaseAPI.ZCQYB_ACTION));
                break;
            case "每日提醒":
                jsonRequest = new JSONRequest("http://api.forecast.example:15813/NBQXService/app/common/cgcpyb", params, new BaseCallBack(handler, BaseAPI.MRTX_ACTION));
                break;
        }
        // The dialog is shown only when a request was queued, because only the handler's reply
        // dismisses it.
        if (jsonRequest != null) {
            NetWorkerUtils.addTask(this, jsonRequest);
            showDialog();
        }
    }

    // arg1: 1 = success, 0 / -1 = failure (message text in obj)
    private Handler handler = new Handler() {
        // The Handler is created while the activity is built on the main thread, so replies are
        // handled there and may touch views. msg.what picks the parser, and each branch dismisses
        // the dialog whatever arg1 held, so a reply with an unknown status still clears the
        // progress dialog.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BaseAPI.DSYB_ACTION:
                    switch (msg.arg1) {
                        case BaseNetWork.NETWORK_SUCCESS:
                            // On success obj carries the raw JSON body; on failure it carries the
                            // message text that goes into the toast.
                            String result = msg.obj.toString();
                            parseData4DS(result);
                            break;
                        case BaseNetWork.NETWORK_ERROR:
                        case BaseNetWork.NETWORK_FAIL:
                            ProjectUtil.showToast(msg.obj.toString());
                            break;
                    }
                    dismissDialog();
                    break;
                case BaseAPI.DQYB_ACTION:
                    switch (msg.arg1) {
                        case BaseNetWork.NETWORK_SUCCESS:
                            String result = msg.obj.toString();
                            parseData4DQ(result);
                            break;
                        case BaseNetWork.NETWORK_ERROR:
                        case BaseNetWork.NETWORK_FAIL:
                            ProjectUtil.showToast(msg.obj.toString());
                            break;
                    }
                    dismissDialog();
                    break;
                case BaseAPI.MRTX_ACTION:
                    switch (msg.arg1) {
                        case BaseNetWork.NETWORK_SUCCESS:
                            String result = msg.obj.toString();
                            parseData4MRTX(result);
                            break;
                        case BaseNetWork.NETWORK_ERROR:
                        case BaseNetWork.NETWORK_FAIL:
                            ProjectUtil.showToast(msg.obj.toString());
                            break;
                    }
                    dismissDialog();
                    break;
                case BaseAPI.ZCQYB_ACTION:
                    switch (msg.arg1) {
                        case BaseNetWork.NETWORK_SUCCESS:
                            String result = msg.obj.toString();
                            parseData4ZCQYB(result);
                            break;
                        case BaseNetWork.NETWORK_ERROR:
                        case BaseNetWork.NETWORK_FAIL:
                            ProjectUtil.showToast(msg.obj.toString());
                            break;
                    }
                    dismissDialog();
                    break;
            }
        }
    };

    /**
     * Rebuilds the short-term list: detaches the old adapter, refills dsybBeanList from a JSON
     * array, then installs a new adapter. For an empty array the list stays empty and no rows are
     * shown.
     */
    private void parseData4DS(String resultData) {

        rv_cgyb.removeAllViews();
        rv_cgyb.setAdapter(null);
        dsybBeanList.clear();

        Gson gson = new Gson();
        // The TypeToken gives Gson the generic element type, so it builds DsybBean objects rather
        // than maps.
        List<DsybBean> list = gson.fromJson(resultData, new TypeToken<ArrayList<DsybBean>>() {
        }.getType());
        dsybBeanList.addAll(list);
        dsybBeanRecyclerAdapter = new RecyclerAdapter<DsybBean>(this, R.layout.item_control_info, dsybBeanList) {
            @Override
            public void onBindData(RecyclerHolder holder, DsybBean model, int position) {
                // Row title, e.g. area A, weather 晴, rain 0 and temp 18 give "A,晴,雨:0,气温:18℃".
                StringBuffer sb = new StringBuffer();
                sb.append(model.getArea()).append(",").append(model.getWeather())
                        .append(",雨:").append(model.getRain()).append(",气温:").append(model.getTemp())
                        .append("℃");
                ((TextView) holder.getView(R.id.tv_title)).setText(sb.toString());
                // The type field is hidden in every row; INVISIBLE keeps its space in the layout,
                // unlike GONE.
                holder.getView(R.id.tv_type).setVisibility(View.INVISIBLE);
                ((TextView) holder.getView(R.id.tv_time)).setText(DateUtil.getDateString(model.getUpdateTime()));
            }
        };
        dsybBeanRecyclerAdapter.setOnItemClickListener(new RecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The dialog body is the same text as the row title, rebuilt from the clicked
                // item.
                DsybBean dsybBean = dsybBeanList.get(position);
                StringBuffer sb = new StringBuffer();
                sb.append(dsybBean.getArea()).append(",").append(dsybBean.getWeather())
                        .append(",雨:").append(dsybBean.getRain()).append(",气温:").append(dsybBean.getTemp())
                        .append("℃");
                AlertDialog.Builder dialog = new AlertDialog.Builder(Act_Cgyb.this);
                dialog.setTitle("短时预报")
                        .setMessage(sb.toString())
                        .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
            }
        });
        rv_cgyb.setAdapter(dsybBeanRecyclerAdapter);
    }

    /**
     * Same flow as parseData4DS for DqybBean. Both the row title and the dialog text come from
     * getDqybStringBuffer, so they show identical multi-line text.
     */
    private void parseData4DQ(String resultData) {
        rv_cgyb.removeAllViews();
        rv_cgyb.setAdapter(null);
        dqybBeanList.clear();
        Gson gson = new Gson();
        List<DqybBean> list = gson.fromJson(resultData, new TypeToken<ArrayList<DqybBean>>() {
        }.getType());
        dqybBeanList.addAll(list);
        dqybBeanRecyclerAdapter = new RecyclerAdapter<DqybBean>(this, R.layout.item_control_info, dqybBeanList) {
            @Override
            public void onBindData(RecyclerHolder holder, DqybBean model, int position) {
                // Reads dqybBeanList by position, the list the adapter was built on, so this is
                // the same item as model.
                StringBuffer sb = getDqybStringBuffer(dqybBeanList.get(position));
                ((TextView) holder.getView(R.id.tv_title)).setText(sb.toString());
                holder.getView(R.id.tv_type).setVisibility(View.INVISIBLE);
                ((TextView) holder.getView(R.id.tv_time)).setText(DateUtil.getDateString(model.getPublishTime()));
            }
        };
        dqybBeanRecyclerAdapter.setOnItemClickListener(new RecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                StringBuffer sb = getDqybStringBuffer(dqybBeanList.get(position));
                AlertDialog.Builder dialog = new AlertDialog.Builder(Act_Cgyb.this);
                dialog.setTitle("短期预报")
                        .setMessage(sb.toString())
                        .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
            }
        });
        rv_cgyb.setAdapter(dqybBeanRecyclerAdapter);
    }

    /**
     * Monthly results: the parsed list itself becomes zcqbeanList and backs the adapter. Rows show
     * the title, while the dialog shows getContent of the clicked item.
     */
    private void parseData4ZCQYB(String resultData) {
        rv_cgyb.removeAllViews();
        rv_cgyb.setAdapter(null);
        dqybBeanList.clear();
        Gson gson = new Gson();
        zcqbeanList = gson.fromJson(resultData, new TypeToken<ArrayList<Zcqbean>>() {
        }.getType());

        zcqbeanRecyclerAdapter = new RecyclerAdapter<Zcqbean>(this, R.layout.item_control_info, zcqbeanList) {
            @Override
            public void onBindData(RecyclerHolder holder, Zcqbean model, int position) {
                ((TextView) holder.getView(R.id.tv_title)).setText(model.getTitle());
                holder.getView(R.id.tv_type).setVisibility(View.INVISIBLE);
                ((TextView) holder.getView(R.id.tv_time)).setText(DateUtil.getDateString(model.getPublishTime()));
            }
        };
        zcqbeanRecyclerAdapter.setOnItemClickListener(new RecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(Act_Cgyb.this);
                dialog.setTitle("月预报")
                        .setMessage(zcqbeanList.get(position).getContent())
                        .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
            }
        });
        rv_cgyb.setAdapter(zcqbeanRecyclerAdapter);
    }

    /**
     * Daily reminders: both the row and the dialog show getContent, with the publish time in the
     * time field.
     */
    private void parseData4MRTX(String resultData) {
        rv_cgyb.removeAllViews();
        rv_cgyb.setAdapter(null);
        mrtxMainList.clear();

        Gson gson = new Gson();
        List<MrtxMain> list = gson.fromJson(resultData, new TypeToken<ArrayList<MrtxMain>>() {
        }.getType());
        mrtxMainList.addAll(list);
        mrtxMainRecyclerAdapter = new RecyclerAdapter<MrtxMain>(this, R.layout.item_control_info, mrtxMainList) {
            @Override
            public void onBindData(RecyclerHolder holder, MrtxMain model, int position) {
                ((TextView) holder.getView(R.id.tv_title)).setText(model.getContent());
                holder.getView(R.id.tv_type).setVisibility(View.INVISIBLE);
                ((TextView) holder.getView(R.id.tv_time)).setText(DateUtil.getDateString(model.getPublishTime()));
            }
        };
        mrtxMainRecyclerAdapter.setOnItemClickListener(new RecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(Act_Cgyb.this);
                dialog.setTitle("每日提醒")
                        .setMessage(mrtxMainList.get(position).getContent())
                        .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
            }
        });
        rv_cgyb.setAdapter(mrtxMainRecyclerAdapter);
    }

    /**
     * Three tabs load their data at once. The third only opens the popup, and its load waits for a
     * pick there. Each case clears every button's selected state before setting its own, so one
     * button stays selected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_dsyb:
                getData("短时预报", null, null);
                for (Button b : buttons) {
                    b.setSelected(false);
                }
                buttons[0].setSelected(true);
                break;
            case R.id.bt_dqyb:
                getData("短期预报", null, null);
                for (Button b : buttons) {
                    b.setSelected(false);
                }
                buttons[1].setSelected(true);
                break;
            case R.id.bt_zcqyb:
                listPopupWindow.show();
                for (Button b : buttons) {
                    b.setSelected(false);
                }
                buttons[2].setSelected(true);
                break;
            case R.id.bt_mrtx:
                getData("每日提醒", null, null);
                for (Button b : buttons) {
                    b.setSelected(false);
                }
                buttons[3].setSelected(true);
                break;
        }
    }

    //短期预报信息封装
    private StringBuffer getDqybStringBuffer(DqybBean dqybBean) {
        // Joins the forecast period, five area blocks (weather, wind, low and high temperature)
        // and the coastal wind, each on its own line, then the warning type and warning text. Only
        // those last two are replaced by "--" when null; other values are appended as the getters
        // return them.
        StringBuffer sb = new StringBuffer();
        sb.append("预报时段:").append(dqybBean.getYbsd()).
                append("\n,市区:").append(dqybBean.getSqtq()).
                append(",").append(dqybBean.getSqfxfl()).
                append(",最低气温").append(dqybBean.getSqzdqw()).append("℃").
                append(",最高气温").append(dqybBean.getSqzgqw()).
                append(";\n县市:").append(dqybBean.getXstq()).
                append(",").append(dqybBean.getXsfxfl()).
                append(",最低气温").append(dqybBean.getXszdqw()).append("℃").
                append(",最高气温").append(dqybBean.getXszgqw()).
                append(";\n海曙:").append(dqybBean.getHstq()).
                append(",").append(dqybBean.getHsfxfl()).
                append(",最低气温").append(dqybBean.getHszdqw()).append("℃").
                append(",最高气温").append(dqybBean.getHszgqw()).
                append(";\n江东:").append(dqybBean.getJdtq()).
                append(",").append(dqybBean.getJdfxfl()).
                append(",最低气温").append(dqybBean.getJdzdqw()).append("℃").
                append(",最高气温").append(dqybBean.getJdzgqw()).
                append(";\n江北:").append(dqybBean.getJbtq()).
                append(",").append(dqybBean.getJbfxfl()).
                append(",最低气温").append(dqybBean.getJbzdqw()).append("℃").
                append(",最高气温").append(dqybBean.getJbzgqw()).
                append(";\n沿海风向风力:").append(dqybBean.getYhfxfl()).append(";\n警报种类:")
                .append(dqybBean.getJbzl() == null ? "--" : dqybBean.getJbzl()).append(";\n警报信息:")
                .append(dqybBean.getJbxx() == null ? "--" : dqybBean.getJbxx()).
                append(";");
        return sb;
    }

    private void downLoad() {
        StringRequest request = new StringRequest("下载地址", null, new NetCallBackListener<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFail(String result) {

            }
        });
        DownLoadStack dls = new DownLoadStack("/d/a/doc.doc", downloadProgress);
        NetWorkerUtils.addTask(getApplicationContext(), request, dls);
    }

    private DownLoadStack.DownLoadProgress downloadProgress = new DownLoadStack.DownLoadProgress() {
        @Override
        public void progress(int fileSize, int percent, long downloadedSize) {

        }
    };

    /**
     * Handles picks in the third tab's popup: the chosen label becomes the button's text and the
     * popup closes before any request is made.
     */
    class MyItemClickListener implements AdapterView.OnItemClickListener {

        private ListPopupWindow listPopupWindow;
        private List<String> data;
        private Button button;

        public MyItemClickListener(ListPopupWindow listPopupWindow, List<String> data, Button button) {
            this.listPopupWindow = listPopupWindow;
            this.data = data;
            this.button = button;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String label = data.get(position);
            button.setText(label);
            listPopupWindow.dismiss();
            // Only index 5 of the popup list starts a request, as the monthly type with page size
            // 20 and page 1. Any other index only shows a toast, and the list on screen keeps its
            // previous contents.
            if (position != 5)
                Toast.makeText(getApplicationContext(), "暂无数据，请选择月预报", Toast.LENGTH_SHORT).show();
            else getData("月预报", "20", "1");
        }
    }

}

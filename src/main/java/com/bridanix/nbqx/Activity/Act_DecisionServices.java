/*
 * Shows decision-service items fetched over HTTP in one RecyclerView, switching between a zone's
 * decision materials, an all-zones material list, two other file lists and a list of short
 * messages. Every request goes through NetWorkerUtils with a BaseCallBack that posts the reply to
 * `handler`, keyed by a BaseAPI action code. The plain codes rebuild the list and its adapter, and
 * the codes ending in 2 append a further page to the current adapter. The static `requestType`
 * records which list is showing, and the refresh, paging and zone-selection code all read it to
 * pick the endpoint. Tapping a file row asks for confirmation and then downloads it into a folder
 * on external storage, and tapping a message row shows its full text in a dialog.
 */
package com.bridanix.nbqx.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Adapters.RecyclerAdapter;
import com.bridanix.nbqx.Adapters.RecyclerHolder;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.DecisionMessageBean;
import com.bridanix.nbqx.Bean.DecisionServicesBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.FileUtil;
import com.bridanix.nbqx.Utils.Logger;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.DividerLine;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own listener for the tab radio group and for the material button, so the
 * tab-switching logic lives in onCheckedChanged and onClick below.
 */
public class Act_DecisionServices extends BaseActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener {

    /**
     * Rows per page, sent as "pageSize" and used to turn the last visible row into the next page
     * number.
     */
    private static int pageSize = 10;
    /**
     * First-page number for getData; this class never changes it, so getData always asks for page
     * 1.
     */
    private static int pageNo = 1;
    /**
     * Which list is showing: 1 materials, 2 and 3 the two other file lists, 4 messages. It is
     * static, so it outlives this activity instance, and onCreate only resets it on the materials
     * path.
     */
    private static int requestType = 1;
    private SwipeRefreshLayout sr_decisionService;
    /**
     * Holds the same rows as jcclData; the materials download dialog reads its title from here
     * while binding and the download itself use jcclData.
     */
    private List<DecisionServicesBean> data = new ArrayList<>();
    /**
     * Backing list of the materials adapter, cleared on each first-page load and grown by each
     * appended page.
     */
    private List<DecisionServicesBean> jcclData = new ArrayList<>();
    /**
     * Backing list shared by the request types 2 and 3, so only one of them can be on screen at a
     * time.
     */
    private List<DecisionServicesBean> otherData = new ArrayList<>();
    /**
     * Backing list of the message adapter used for request type 4.
     */
    private List<DecisionMessageBean> jcdxData = new ArrayList<>();
    private RecyclerView rv_decisionService;
    private LinearLayoutManager linearLayoutManager;
    private String folderPath = null;
    private int zoneId = 2;//zone id, 2 is Ningbo city
    private boolean allMaterials = false;//true while the materials of every zone are listed, not those of zoneId
    private RadioGroup rg_jcfw;
    private Button bt_jccl;
    private ImageView tab_bar1;
    private ImageView tab_bar2;
    private ImageView tab_bar3;
    private ImageView tab_bar4;
    /**
     * Tab indicators indexed by tab: 0 for the material button, 1 for rb_qxyb, 2 for rb_jcdx.
     * tab_bar2 is not in it, so the show-one-hide-the-rest loops never touch it.
     */
    private ImageView[] imageViews;
    private ListPopupWindow listPopupWindow;//drop-down list of decision material zones
    private RecyclerAdapter<DecisionServicesBean> mAdapter;//adapter for the decision material list
    private RecyclerAdapter<DecisionServicesBean> YztqAdapter;//adapter for important weather
    private RecyclerAdapter<DecisionMessageBean> JcdxAdapter;//adapter for decision messages

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_decision_service);
        // An extra of "rl_jcdx" opens the message tab; any other value, or none, opens the
        // materials.
        String data = getIntent().getStringExtra("data");

        // A missing extra becomes the text "null", which never equals "rl_jcdx", so the materials
        // branch runs.
        if (data == null) {
            data = "null";
        }
        // Download target directory on shared external storage; the folder name is the escaped
        // literal as written.
        folderPath = Environment.getExternalStorageDirectory() + "/\u6c14\u8c61\u51b3\u7b56\u6750\u6599";
        // initView must run before anything below, because both branches use imageViews, bt_jccl
        // and sr_decisionService that it assigns.
        initView();
        SharedPreferences sharedPreferences = getSharedPreferences("popList", MODE_PRIVATE);//stores the selected zone
        // The saved zone replaces the field's initial 2; with nothing saved the zone becomes 1.
        zoneId = sharedPreferences.getInt("zoneId", 1);
        if (TextUtils.equals(data, "rl_jcdx")) {
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[i].setVisibility(View.INVISIBLE);
            }
            // Marks the message tab: index 2 of imageViews is tab_bar4.
            imageViews[2].setVisibility(View.VISIBLE);
            getData(4);
            // The material button starts selected in initView, so it is deselected while messages
            // show.
            bt_jccl.setSelected(false);
        } else {
            // Materials for one zone: the request carries zoneId and userId but no paging
            // parameters, unlike getData.
            requestType = 1;
            Map<String, String> params = new ArrayMap<String, String>();
            params.put("zoneId", "" + zoneId);
            // A user id that was never stored is sent as "-1".
            params.put("userId", "" + spf.getInt("userId", -1));

            JSONRequest jsonRequest = new JSONRequest("http://api.weather-service.example:15813/NBQXService/app/jc/jcfu/jccl", params, new BaseCallBack(handler, BaseAPI.JCCL_ACTION));
            NetWorkerUtils.getInstance(getApplicationContext()).add(jsonRequest);
            // Only clears the refresh spinner; the request itself is still in flight.
            sr_decisionService.setRefreshing(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Closes any progress dialog left from an earlier start, such as one shown before a file
        // was opened elsewhere.
        dismissDialog();
    }

    public void initView() {
        initTitle("\u51b3\u7b56\u670d\u52a1");
        tab_bar1 = (ImageView) findViewById(R.id.tab_bar1);
        tab_bar2 = (ImageView) findViewById(R.id.tab_bar2);
        tab_bar3 = (ImageView) findViewById(R.id.tab_bar3);
        tab_bar4 = (ImageView) findViewById(R.id.tab_bar4);

        // Index 0 is tab_bar1, so only the material indicator is visible at first, which matches
        // bt_jccl being selected below.
        imageViews = new ImageView[]{tab_bar1, tab_bar3, tab_bar4};
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setVisibility(View.INVISIBLE);
        }
        imageViews[0].setVisibility(View.VISIBLE);

        sr_decisionService = (SwipeRefreshLayout) findViewById(R.id.sr_decisionService);
        sr_decisionService.setColorSchemeResources(android.R.color.holo_blue_light);
        sr_decisionService.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 500 ms before reloading, then ends the spinner at once without waiting for
                // the reply.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Type 1 with a single zone must resend the zone request, because
                        // getData(1) sends no zoneId and would load the all-zones list instead.
                        if (requestType == 1 && !allMaterials) {//reload the zone's materials
                            Map<String, String> params = new ArrayMap<String, String>();
                            params.put("zoneId", "" + zoneId);
                            params.put("userId", "" + spf.getInt("userId", -1));
                            NetWorkerUtils.getInstance(getApplicationContext()).add(new JSONRequest("http://api.weather-service.example:15813/NBQXService/app/jc/jcfu/jccl", params, new BaseCallBack(handler, BaseAPI.JCCL_ACTION)));
                        } else {
                            getData(requestType);//reload data
                        }
                        sr_decisionService.setRefreshing(false);
                    }
                }, 500);

            }
        });

        rg_jcfw = (RadioGroup) find(R.id.rg_jcfw);
        rg_jcfw.setOnCheckedChangeListener(this);

        bt_jccl = (Button) find(R.id.bt_jccl);
        bt_jccl.setSelected(true);
        bt_jccl.setOnClickListener(this);

        listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAnchorView(bt_jccl);
        listPopupWindow.setModal(true);

        // The drop-down labels come from R.array.nbcities; filterData matches them by exact text,
        // so each entry must equal one of its case literals.
        final List<String> jcclList = Arrays.asList(getResources().getStringArray(R.array.nbcities));
        final ArrayAdapter<String> jcclAdapter = new ArrayAdapter<>(this, R.layout.item_only_text, jcclList);
        listPopupWindow.setAdapter(jcclAdapter);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {  //zone selected in the drop-down
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bt_jccl.setText(jcclList.get(position));
                listPopupWindow.dismiss();

                // Passes the label itself, not its position, so filterData picks the zone by its
                // text.
                filterData(jcclList.get(position));
            }
        });

        rv_decisionService = (RecyclerView) findViewById(R.id.rv_decisionService);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_decisionService.setLayoutManager(linearLayoutManager);

        DividerLine dividerLine = new DividerLine(0);
        dividerLine.setColor(getResources().getColor(R.color.grey_line));
        dividerLine.setSize(1);
        rv_decisionService.addItemDecoration(dividerLine);

        // Paging is driven by scroll state rather than by the adapter, so it works for every file
        // list that uses mAdapter.
        rv_decisionService.setOnScrollListener(new RecyclerView.OnScrollListener() {  //loads the next page when scrolled to the end
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Messages never page here, and a null mAdapter (before any file list has loaded,
                // or after the message list replaced it) stops paging as well.
                if (requestType != 4 && mAdapter != null) {
                    // Fires only when scrolling stops with the last row visible; with 10 rows
                    // loaded that means lastVisibleItem is 9 and the count is 10.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == mAdapter.getItemCount()) {
                        getData4fenye(lastVisibleItem);
                        // Whatever message 0 matches, handleMessage dismisses the progress dialog
                        // first, so the spinner from getData4fenye closes after three seconds even
                        // without a reply.
                        handler.sendEmptyMessageDelayed(0, 3000);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
                // Recorded on every scroll so onScrollStateChanged can compare it with the item
                // count once scrolling stops.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                linearLayoutManager.findLastCompletelyVisibleItemPosition();

            }
        });
    }

    /**
     * Adapter position of the last row seen on screen, kept between the two scroll callbacks.
     */
    private int lastVisibleItem = 0;

    private Act_DecisionServices act_decisionServices = this;

    /**
     * Runs on the main thread, so each parse method may touch the views directly; every reply
     * first dismisses the progress dialog that the request showed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissDialog();
            switch (msg.what) {
                // First-page results rebuild the list, and an error or failure empties the list
                // before showing the message.
                case BaseAPI.JCCL_ACTION:
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        String resultData = msg.obj.toString();
                        parseData4JCCL(resultData);
                    } else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
                        rv_decisionService.setAdapter(null);
                        ProjectUtil.showToast(msg.obj.toString());
                    } else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
                        rv_decisionService.setAdapter(null);
                        ProjectUtil.showToast(msg.obj.toString());
                    }
                    break;
                case BaseAPI.YZTQ_ACTION:
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        String resultData = msg.obj.toString();
                        parseData4YZTQ(resultData);
                    } else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
                        rv_decisionService.setAdapter(null);
                        ProjectUtil.showToast(msg.obj.toString());
                    } else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
                        rv_decisionService.setAdapter(null);
                        ProjectUtil.showToast(msg.obj.toString());
                    }
                    break;
                case BaseAPI.QXYB_ACTION:
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        String resultData = msg.obj.toString();
                        parseData4QXYB(resultData);
                    } else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
                        rv_decisionService.setAdapter(null);
                        ProjectUtil.showToast(msg.obj.toString());
                    } else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
                        rv_decisionService.setAdapter(null);
                        ProjectUtil.showToast(msg.obj.toString());
                    }
                    break;
                case BaseAPI.JCDX_ACTION:
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        String resultData = msg.obj.toString();
                        parseData4JCDX(resultData);
                    } else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
                        rv_decisionService.setAdapter(null);
                        ProjectUtil.showToast(msg.obj.toString());
                    } else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
                        rv_decisionService.setAdapter(null);
                        ProjectUtil.showToast(msg.obj.toString());
                    }
                    break;
                // Page-append results keep the rows already shown on error and only show the
                // message.
                case BaseAPI.JCCL_ACTION2:
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        String resultData = msg.obj.toString();
                        parseData4JCCL2(resultData);
                    } else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
                        ProjectUtil.showToast(msg.obj.toString());
                    } else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
                        ProjectUtil.showToast(msg.obj.toString());
                    }
                    break;
                case BaseAPI.YZTQ_ACTION2:
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        String resultData = msg.obj.toString();
                        parseData4YZTQ2(resultData);
                    } else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
                        ProjectUtil.showToast(msg.obj.toString());
                    } else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
                        ProjectUtil.showToast(msg.obj.toString());
                    }
                    break;
                case BaseAPI.QXYB_ACTION2:
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        String resultData = msg.obj.toString();
                        parseData4QXYB2(resultData);
                    } else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
                        ProjectUtil.showToast(msg.obj.toString());
                    } else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
                        ProjectUtil.showToast(msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * Derives the next page from the last visible row: with pageSize 10, row 9 gives 9 / 10 + 2 =
     * 2 and row 19 gives 3. This relies on every earlier page having been full.
     */
    private void getData4fenye(int lastVisibleItem) {
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("pageSize", "" + pageSize);
        params.put("pageNo", "" + (lastVisibleItem / pageSize + 2));
        // Unlike getData, zoneId and userId are sent for every type here, not only for materials.
        params.put("zoneId", "" + zoneId);
        params.put("userId", "" + spf.getInt("userId", -1));

        Log.i(TAG, "" + pageSize);
        Log.i(TAG, "" + (lastVisibleItem / pageSize + 2));

        JSONRequest jsonRequest = null;
        switch (requestType) {
            case 1:
                // The action codes ending in 2 make the handler append this page instead of
                // rebuilding the list.
                jsonRequest = new JSONRequest("http://api.weather-service.example:15813/NBQXService/app/jc/jcfu/jccl", params, new BaseCallBack(handler, BaseAPI.JCCL_ACTION2));
                break;
            case 2:
                jsonRequest = new JSONRequest("http://api.weather-service.example:15813/NBQXService/app/jc/jcfu/yztq", params, new BaseCallBack(handler, BaseAPI.YZTQ_ACTION2));
                break;
            case 3:
                jsonRequest = new JSONRequest("http://api.weather-service.example:15813/NBQXService/app/jc/jcfu/qxyb", params, new BaseCallBack(handler, BaseAPI.QXYB_ACTION2));
                break;
            case 4:
                // Type 4 would rebuild the message list with JCDX_ACTION, but the scroll listener
                // never calls this for type 4.
                jsonRequest = new JSONRequest("http://api.weather-service.example:15813/NBQXService/app/jc/jcfu/jcdx", params, new BaseCallBack(handler, BaseAPI.JCDX_ACTION));
                break;
        }

        // A requestType outside 1 to 4 leaves jsonRequest null, so no request is sent and no
        // dialog appears.
        if (jsonRequest != null) {
            NetWorkerUtils.addTask(this, jsonRequest);
            showDialog();
        }
    }

    /**
     * Loads the first page of a list and records its type in requestType as a side effect, which
     * refresh and paging then reuse.
     */
    private void getData(int type) {
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("pageSize", "" + pageSize);
        // Only pageSize and pageNo are sent, so type 1 here fetches materials without a zone,
        // which is the all-zones list.
        params.put("pageNo", "" + pageNo);
        JSONRequest jsonRequest = null;
        switch (type) {
            case 1:
                requestType = 1;
                jsonRequest = new JSONRequest("http://api.weather-service.example:15813/NBQXService/app/jc/jcfu/jccl", params, new BaseCallBack(handler, BaseAPI.JCCL_ACTION));
                break;
            case 2:
                requestType = 2;
                jsonRequest = new JSONRequest("http://api.weather-service.example:15813/NBQXService/app/jc/jcfu/yztq", params, new BaseCallBack(handler, BaseAPI.YZTQ_ACTION));
                break;
            case 3:
                requestType = 3;
                jsonRequest = new JSONRequest("http://api.weather-service.example:15813/NBQXService/app/jc/jcfu/qxyb", params, new BaseCallBack(handler, BaseAPI.QXYB_ACTION));
                break;
            case 4:
                requestType = 4;
                jsonRequest = new JSONRequest("http://api.weather-service.example:15813/NBQXService/app/jc/jcfu/jcdx", params, new BaseCallBack(handler, BaseAPI.JCDX_ACTION));
                break;
        }

        // Any type outside 1 to 4 sends nothing and leaves requestType as it was.
        if (jsonRequest != null) {
            NetWorkerUtils.addTask(this, jsonRequest);
            showDialog();
        }
    }

    /**
     * Parses the weather decision materials.
     */
    private void parseData4JCCL(String resultData) {
        // Detaching the adapter before the lists are cleared keeps the view from holding an
        // adapter whose data is being emptied under it.
        rv_decisionService.setAdapter(null);
        mAdapter = null;
        data.clear();
        jcclData.clear();
        Gson gson = new Gson();
        List<DecisionServicesBean> list = gson.fromJson(resultData, new TypeToken<ArrayList<DecisionServicesBean>>() {
        }.getType());
        // Both lists get the same rows: data supplies the dialog title and jcclData backs the
        // adapter and the download path.
        data.addAll(list);
        jcclData.addAll(list);
        mAdapter = new RecyclerAdapter<DecisionServicesBean>(this, R.layout.item_decision_services, jcclData) {
            @Override
            public void onBindData(RecyclerHolder holder, DecisionServicesBean model, int position) {
                if (model.getPath() != null) {
                    // A non-empty file name wins over the path; the inner check repeats the outer
                    // one.
                    if (model.getFileName() != null && !"".equals(model.getFileName())) {
                        if (model.getFileName() != null && model.getFileName().length() > 0) {
                            // Shows the text before the first dot: "report.v2.doc" gives "report".
                            // A name made only of dots, such as "...", splits to an empty array
                            // and is shown whole.
                            String[] array = model.getFileName().split("\\.");
                            String name = model.getFileName();
                            if (array.length > 0) {
                                ((TextView) holder.getView(R.id.tv_name)).setText(array[0]);
                            } else {
                                ((TextView) holder.getView(R.id.tv_name)).setText(model.getFileName());
                            }
                        }
                    } else {
                        // Without a file name, the text before the first dot of the path is handed
                        // to ProjectUtil.getFileName.
                        String[] pathParts = model.getPath().split("\\.");
                        ((TextView) holder.getView(R.id.tv_name)).setText(ProjectUtil.getFileName(pathParts.length > 0 ? pathParts[0] : model.getPath()));
                    }
                    // Picks the icon by comparing the type with three escaped literals; any other
                    // type sets no background here.
                    if ("\u5448\u9605\u4ef6".equals(model.getType())) {
                        ((ImageView) holder.getView(R.id.iv_type)).setBackgroundResource(R.mipmap.type1);
                    } else if ("\u6c14\u8c61\u5185\u53c2".equals(model.getType())) {
                        ((ImageView) holder.getView(R.id.iv_type)).setBackgroundResource(R.mipmap.type3);
                    } else if ("\u91cd\u8981\u5929\u6c14\u62a5\u544a".equals((model.getType()))) {
                        ((ImageView) holder.getView(R.id.iv_type)).setBackgroundResource(R.mipmap.type2);
                    }
                    ((TextView) holder.getView(R.id.tv_time)).setText(DateUtil.getDateString(model.getPublishTime()));
                }
            }
        };

        mAdapter.setOnItemClickListener(new RecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) //asks before downloading the clicked file
            {

                AlertDialog.Builder dialog = new AlertDialog.Builder(Act_DecisionServices.this);
                // The title text comes from data and the download from jcclData, which hold the
                // same rows in the same order.
                dialog.setTitle("\u4e0b\u8f7d\u63d0\u9192").setMessage("\u662f\u5426\u4e0b\u8f7d\u8be5\u6587\u4ef6:" + ProjectUtil.getFileName(data.get(position).getPath()) + "?");
                dialog.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        String filePath = jcclData.get(position).getPath();
                        // The last "/" segment is taken as the file name, so a path with no "/"
                        // uses the whole path.
                        String[] segments = filePath.split("/");
                        String fileName = segments[segments.length - 1];
                        String encodedName = fileName;
                        Log.i(TAG, fileName);
                        // only the file name part of the path is URL-encoded
                        try {
                            // Encoding is done with UTF-8; if it throws, the raw name is kept and
                            // the download goes ahead with it.
                            encodedName = URLEncoder.encode(encodedName, "utf-8");
                        } catch (Exception e) {

                        }

                        // URLEncoder turns spaces into "+", so "a b.doc" becomes "a+b.doc" and
                        // then "a%20b.doc". A literal "+" in the name was already encoded as
                        // "%2B", so only the encoded spaces change here.
                        encodedName = encodedName.replace("+", "%20");
                        // Puts the encoded name back into the path, leaving the directory part as
                        // it was.
                        filePath = filePath.replace(fileName, encodedName);
                        Log.i(TAG, filePath);


                        // The server-relative path is appended to the service base URL, and the
                        // file is saved under folderPath.
                        ProjectUtil.downloadFile("http://api.weather-service.example:15813/NBQXService/" + filePath, folderPath);
                        dialog.dismiss();
                        showDialog("\u6b63\u5728\u4e0b\u8f7d...");
                    }
                });
                dialog.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        rv_decisionService.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Appends the next materials page; it needs the mAdapter built by parseData4JCCL and hands the
     * whole grown list to updateData.
     */
    private void parseData4JCCL2(String resultData) {
        Gson gson = new Gson();
        List<DecisionServicesBean> list = gson.fromJson(resultData, new TypeToken<ArrayList<DecisionServicesBean>>() {
        }.getType());
        data.addAll(list);
        jcclData.addAll(list);
        mAdapter.updateData(jcclData);
    }

    /**
     * Appends a page of the type 2 list and then drops rows without a path from the whole list,
     * not only from the new page.
     */
    private void parseData4YZTQ2(String json) {
        Logger.e(json);
        Gson gson = new Gson();
        List<DecisionServicesBean> list = gson.fromJson(json, new TypeToken<ArrayList<DecisionServicesBean>>() {
        }.getType());
        otherData.addAll(list);
        for (int i = 0; i < otherData.size(); i++) {
            if (otherData.get(i).getPath() == null) {
                // After a removal the next row shifts into index i, so i-- makes the loop check it
                // too: in [a, null, null, b] both nulls are removed.
                otherData.remove(i);
                i--;
            }
        }
        mAdapter.updateData(otherData);
    }

    /**
     * Appends a page of the type 3 list; rows without a path are kept, and onBindData leaves them
     * unfilled.
     */
    private void parseData4QXYB2(String resultData) {
        Gson gson = new Gson();
        List<DecisionServicesBean> list = gson.fromJson(resultData, new TypeToken<ArrayList<DecisionServicesBean>>() {
        }.getType());
        otherData.addAll(list);

        mAdapter.updateData(otherData);
    }

    /**
     * Opens a local file with the intent that FileUtil.openFile builds for the path.
     */
    private void openFile(String path) {
        Intent i = FileUtil.openFile(path);
        startActivity(i);
    }

    /**
     * Parses the important weather items.
     */
    private void parseData4YZTQ(String resultData) {

        // Clears the type 2 list and rebuilds mAdapter, which the scroll listener and
        // parseData4YZTQ2 then use.
        rv_decisionService.setAdapter(null);
        YztqAdapter = null;
        otherData.clear();
        Logger.e(resultData);
        Gson gson = new Gson();
        List<DecisionServicesBean> list = gson.fromJson(resultData, new TypeToken<ArrayList<DecisionServicesBean>>() {
        }.getType());
        otherData.addAll(list);
        // Removes rows without a path, shifting back one index after each removal so no row is
        // skipped.
        for (int i = 0; i < otherData.size(); i++) {
            if (otherData.get(i).getPath() == null) {
                otherData.remove(i);
                i--;
            }
        }
        mAdapter = new RecyclerAdapter<DecisionServicesBean>(this, R.layout.item_decision_services, otherData) {
            @Override
            public void onBindData(RecyclerHolder holder, DecisionServicesBean model, int position) {
                if (model.getPath() != null) {
                    if (model.getFileName() != null && !"".equals(model.getFileName())) {
                        if (model.getFileName() != null && model.getFileName().length() > 0) {
                            String[] array = model.getFileName().split("\\.");
                            String name = model.getFileName();
                            if (array.length > 0) {
                                ((TextView) holder.getView(R.id.tv_name)).setText(array[0]);
                            } else {
                                ((TextView) holder.getView(R.id.tv_name)).setText(model.getFileName());
                            }
                        }
                    } else {

                        ((TextView) holder.getView(R.id.tv_name)).setText(ProjectUtil.getFileName(model.getPath()));
                    }
                    // This list has no type icon, so the icon view is hidden instead of being
                    // given a background.
                    holder.getView(R.id.iv_type).setVisibility(View.INVISIBLE);

                    ((TextView) holder.getView(R.id.tv_time)).setText(DateUtil.getDateString(model.getInsertTime()));
                }
            }
        };

        mAdapter.setOnItemClickListener(new RecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) //asks before downloading the clicked file
            {

                AlertDialog.Builder dialog = new AlertDialog.Builder(Act_DecisionServices.this);
                dialog.setTitle("\u4e0b\u8f7d\u63d0\u9192").setMessage("\u662f\u5426\u4e0b\u8f7d\u8be5\u6587\u4ef6" + ProjectUtil.getFileName(otherData.get(position).getPath()) + "?");
                dialog.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        // Downloads the stored path as it is, with no encoding of the file name
                        // and no progress dialog.
                        ProjectUtil.downloadFile("http://api.weather-service.example:15813/NBQXService/" + otherData.get(position).getPath(), folderPath);
                    }
                });
                dialog.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                });
                dialog.show();
            }
        });
        rv_decisionService.setAdapter(mAdapter);
    }

    /**
     * Rebuilds the type 3 list like the type 2 one but keeps rows without a path; those rows bind
     * nothing.
     */
    private void parseData4QXYB(String resultData) {
        rv_decisionService.setAdapter(null);
        mAdapter = null;
        otherData.clear();
        Gson gson = new Gson();
        List<DecisionServicesBean> list = gson.fromJson(resultData, new TypeToken<ArrayList<DecisionServicesBean>>() {
        }.getType());
        otherData.addAll(list);
        mAdapter = new RecyclerAdapter<DecisionServicesBean>(this, R.layout.item_decision_services, otherData) {
            @Override
            public void onBindData(RecyclerHolder holder, DecisionServicesBean model, int position) {
                if (model.getPath() != null) {
                    if (model.getFileName() != null && !"".equals(model.getFileName())) {
                        if (model.getFileName() != null && model.getFileName().length() > 0) {
                            String[] array = model.getFileName().split("\\.");
                            String name = model.getFileName();
                            if (array.length > 0) {
                                ((TextView) holder.getView(R.id.tv_name)).setText(array[0]);
                            } else {
                                ((TextView) holder.getView(R.id.tv_name)).setText(model.getFileName());
                            }
                        }
                    } else {

                        ((TextView) holder.getView(R.id.tv_name)).setText(ProjectUtil.getFileName(model.getPath()));
                    }
                    holder.getView(R.id.iv_type).setVisibility(View.INVISIBLE);
                    ((TextView) holder.getView(R.id.tv_time)).setText(DateUtil.getDateString(model.getInsertTime()));
                }
            }
        };

        mAdapter.setOnItemClickListener(new RecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) //asks before downloading the clicked file
            {

                AlertDialog.Builder dialog = new AlertDialog.Builder(Act_DecisionServices.this);
                dialog.setTitle("\u4e0b\u8f7d\u63d0\u9192").setMessage("\u662f\u5426\u4e0b\u8f7d\u8be5\u6587\u4ef6" + ProjectUtil.getFileName(otherData.get(position).getPath()) + "?");
                dialog.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ProjectUtil.downloadFile("http://api.weather-service.example:15813/NBQXService/" + otherData.get(position).getPath(), folderPath);
                        // Shows a progress dialog after the download starts; the next handler
                        // message or onStart dismisses it.
                        showDialog("\u6b63\u5728\u52a0\u8f7d\u4e2d");
                    }
                });
                dialog.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                });
                dialog.show();
            }
        });

        rv_decisionService.setAdapter(mAdapter);

    }

    /**
     * Parses the decision messages.
     */
    private void parseData4JCDX(String resultData) {
        // Sets mAdapter to null, so the scroll listener stops paging while messages show.
        rv_decisionService.setAdapter(null);
        mAdapter = null;
        jcdxData.clear();
        Gson gson = new Gson();
        List<DecisionMessageBean> list = gson.fromJson(resultData, new TypeToken<ArrayList<DecisionMessageBean>>() {
        }.getType());
        jcdxData.addAll(list);
        // Message rows bind the content and the publish time only; there is no path or download.
        JcdxAdapter = new RecyclerAdapter<DecisionMessageBean>(this, R.layout.item_qxdx, jcdxData) {
            @Override
            public void onBindData(RecyclerHolder holder, DecisionMessageBean model, int position) {
                ((TextView) holder.getView(R.id.tv_name)).setText(model.getContent());
                ((TextView) holder.getView(R.id.tv_time)).setText(DateUtil.getDateString(model.getPublishTime()));
            }
        };
        JcdxAdapter.setOnItemClickListener(new RecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) //shows the full message
            {

                AlertDialog.Builder dialog = new AlertDialog.Builder(Act_DecisionServices.this);
                // The dialog shows the full content that the row holds in jcclData's counterpart,
                // jcdxData, at the tapped position.
                dialog.setTitle("\u51b3\u7b56\u77ed\u4fe1").setMessage(jcdxData.get(position).getContent());
                dialog.setPositiveButton("\u5173\u95ed", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        rv_decisionService.setAdapter(JcdxAdapter);
    }

    /**
     * Requests the decision materials for the zone picked in the drop-down list.
     */
    private void filterData(String type) {
        // Every choice here is a materials request, so requestType goes back to 1 before anything
        // else.
        requestType = 1;
        Map<String, String> params = new ArrayMap<String, String>();
        // Saves the choice of the all-materials label, so allMaterials can be set after the
        // switch.
        int flag = 0;//1 when the full material list was requested instead of a zone
        switch (type) {
            case "\u6c14\u8c61\u51b3\u7b56\u6750\u6599":
                flag = 1;
                // The all-materials label loads without a zone through getData, which also shows
                // the progress dialog.
                getData(1);
                break;
            // Each zone label sets both the request zoneId and the field, so a later refresh
            // reloads the same zone; the first zone label gives 2 and the ninth gives 10.
            case "\u5b81\u6ce2\u5e02":
                params.put("zoneId", "2");
                params.put("userId", "" + spf.getInt("userId", -1));
                zoneId = 2;
                break;
            case "\u9547\u6d77":
                params.put("zoneId", "3");
                params.put("userId", "" + spf.getInt("userId", -1));
                zoneId = 3;
                break;
            case "\u5317\u4ed1":
                params.put("zoneId", "4");
                params.put("userId", "" + spf.getInt("userId", -1));
                zoneId = 4;
                break;
            case "\u911e\u5dde":
                params.put("zoneId", "5");
                params.put("userId", "" + spf.getInt("userId", -1));
                zoneId = 5;
                break;
            case "\u6148\u6eaa":
                params.put("zoneId", "6");
                params.put("userId", "" + spf.getInt("userId", -1));
                zoneId = 6;
                break;
            case "\u4f59\u59da":
                params.put("zoneId", "7");
                params.put("userId", "" + spf.getInt("userId", -1));
                zoneId = 7;
                break;
            case "\u5949\u5316":
                params.put("zoneId", "8");
                params.put("userId", "" + spf.getInt("userId", -1));
                zoneId = 8;
                break;
            case "\u5b81\u6d77":
                params.put("zoneId", "9");
                params.put("userId", "" + spf.getInt("userId", -1));
                zoneId = 9;
                break;
            case "\u8c61\u5c71":
                params.put("zoneId", "10");
                params.put("userId", "" + spf.getInt("userId", -1));
                zoneId = 10;
                break;
        }
        // Set after the switch, so a pull-to-refresh uses getData(1) for the all-zones list and
        // the zone request otherwise.
        allMaterials = flag == 1;
        // An unknown label leaves params empty and zoneId unchanged, yet still sends the zone
        // request with no parameters.
        if (flag != 1) {
            // Resets the button to the all-materials label text, replacing the zone name that the
            // popup listener just set.
            bt_jccl.setText("\u6c14\u8c61\u51b3\u7b56\u6750\u6599");
            JSONRequest jsonRequest = new JSONRequest("http://api.weather-service.example:15813/NBQXService/app/jc/jcfu/jccl", params, new BaseCallBack(handler,
                    BaseAPI.JCCL_ACTION));
            NetWorkerUtils.getInstance(this).add(jsonRequest);
        }

    }

    /**
     * Switches between the decision service tabs of the radio group.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any tab change deselects the material button, since only one mode can be active.
        bt_jccl.setSelected(false);
        switch (checkedId) {
            // Only these two tabs load data; any other checked id just deselects the button.
            case R.id.rb_qxyb:
                for (int i = 0; i < imageViews.length; i++) {
                    imageViews[i].setVisibility(View.INVISIBLE);
                }
                // Index 1 of imageViews is tab_bar3, the indicator for this tab.
                imageViews[1].setVisibility(View.VISIBLE);
                getData(3);
                break;
            case R.id.rb_jcdx:
                for (int i = 0; i < imageViews.length; i++) {
                    imageViews[i].setVisibility(View.INVISIBLE);
                }
                imageViews[2].setVisibility(View.VISIBLE);
                getData(4);
                break;
        }
    }


    /**
     * Selects the decision material button and opens its drop-down list.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.bt_jccl:

                // Re-selects the button and unchecks the current tab, so no tab appears chosen
                // while materials are picked.
                bt_jccl.setSelected(true);
                // getCheckedRadioButtonId returns -1 when nothing is checked, in which case there
                // is no button to look up.
                if (rg_jcfw.getCheckedRadioButtonId() != -1) {
                    RadioButton radioButton = (RadioButton) find(rg_jcfw
                            .getCheckedRadioButtonId());
                    radioButton.setChecked(false);
                }
                for (int i = 0; i < imageViews.length; i++) {
                    imageViews[i].setVisibility(View.INVISIBLE);
                }
                imageViews[0].setVisibility(View.VISIBLE);
                // Only opens the zone list; data loads once an entry is picked in filterData.
                listPopupWindow.show();

                break;
        }
    }
}

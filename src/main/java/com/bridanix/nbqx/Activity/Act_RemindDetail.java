/*
 * Shows the details of one live reminder. The header fields come from the IntantRemindListBean
 * passed in the Intent, and the station rows are fetched from the service by the reminder id.
 * onCreate opens the greenDAO database and reads the extras, and initView builds the list and
 * fills the header. onResume calls initData, so the rows are requested again each time the screen
 * returns to the foreground. The reply reaches handler, which passes successful data to parseData
 * to refill dataList and refresh the adapter.
 */
package com.bridanix.nbqx.Activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.greendao.AreaDao;
import com.example.greendao.DaoMaster;
import com.example.greendao.DaoSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Adapters.RecyclerAdapter;
import com.bridanix.nbqx.Adapters.RecyclerHolder;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.IntantRemindBean;
import com.bridanix.nbqx.Bean.IntantRemindListBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.DividerLine;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Act_RemindDetail extends BaseActivity{

    private TextView tv_jb;
    private TextView tv_type;
    private TextView tv_area;
    private TextView tv_time;
    private LinearLayout ll_remind;
    private RecyclerView rv_remindData;
    /**
     * Stays 0 when the Intent has no "id" extra, and is then still sent as "0".
     */
    private int id;
    private List<IntantRemindBean> dataList = new ArrayList<>();
    /**
     * Binds over dataList itself, so parseData must change that same list in place rather than
     * replace it.
     */
    private RecyclerAdapter<IntantRemindBean> adapter;
    private IntantRemindListBean bean;
    private SQLiteDatabase db;
    private DaoMaster.DevOpenHelper helper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private AreaDao areaDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens or creates the database named "Area" and gets an AreaDao from a new session on it.
        helper = new DaoMaster.DevOpenHelper(this,"Area",null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        areaDao = daoSession.getAreaDao();

        setContentView(R.layout.act_remind_detail);
        if(getIntent().hasExtra("id")){
            id = getIntent().getIntExtra("id",0);
        }
        if(getIntent().hasExtra("bean")){
            bean = (IntantRemindListBean) getIntent().getSerializableExtra("bean");
        }
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initView() {
        initTitle("实况提醒详情");
        tv_jb = (TextView) find(R.id.tv_jb);
        tv_type = (TextView) find(R.id.tv_type);
        tv_area = (TextView) find(R.id.tv_area);
        tv_time = (TextView) find(R.id.tv_time);

        ll_remind = (LinearLayout) find(R.id.ll_remind);
        ll_remind.setBackgroundResource(R.mipmap.hydrological_bar);

        rv_remindData = (RecyclerView) find(R.id.rv_remindData);

        adapter = new RecyclerAdapter<IntantRemindBean>(this, R.layout.item_remind_data, dataList) {
            @Override
            public void onBindData(RecyclerHolder holder, IntantRemindBean model, int position) {
                TextView tv_xh = (TextView) holder.getView(R.id.tv_xh);
                TextView tv_station = (TextView) holder.getView(R.id.tv_station);
                TextView tv_value = (TextView) holder.getView(R.id.tv_value);
                // The serial column is the row's position plus one, so the first station shows 1.
                tv_xh.setText((position + 1) + "");
                tv_station.setText(model.getStationName());
                tv_value.setText(model.getValue());
            }
        };

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_remindData.setLayoutManager(linearLayoutManager);
        DividerLine dividerLine = new DividerLine();
        dividerLine.setColor(getResources().getColor(R.color.grey_line));
        dividerLine.setSize(1);
        rv_remindData.addItemDecoration(dividerLine);
        rv_remindData.setAdapter(adapter);

        // bean is read without a null check, so the caller must supply the "bean" extra. The time
        // field is filled later from the first station row.
        tv_jb.setText(bean.getLevel());
        tv_type.setText(bean.getType());
        tv_area.setText(bean.getZoneName());

    }

    private void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("id",id+"");
        JSONRequest jsonRequest = new JSONRequest("http://api.weather.example:15813/NBQXService/app/jc/sktx/txnrxq", params, new BaseCallBack(handler, BaseAPI.TXNRXQ_ACTION));
        NetWorkerUtils.getInstance(this).add(jsonRequest);
        showDialog();
    }

    private void parseData(String resultData) {
        // Clearing and adding into the existing list keeps the adapter bound to it. The time label
        // is set only when the reply has rows; otherwise it keeps its earlier text.
        dataList.clear();
        Gson gson = new Gson();
        List<IntantRemindBean> list = gson.fromJson(resultData, new TypeToken<ArrayList<IntantRemindBean>>() {
        }.getType());
        dataList.addAll(list);
        if (!dataList.isEmpty()) {
            tv_time.setText(DateUtil.getDateString(dataList.get(0).getObservTime()));
        }
        adapter.notifyDataSetChanged();
    }

    Handler handler = new Handler(){
        @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The dialog is dismissed before the result is checked, so it closes for any
                // message this handler receives.
                dismissDialog();
                switch (msg.what) {
                    case BaseAPI.TXNRXQ_ACTION:
                        if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                            String resultData = msg.obj.toString();
                            parseData(resultData);
                        }else if (msg.arg1==BaseNetWork.NETWORK_ERROR){
                            ProjectUtil.showToast(msg.obj.toString());
                        }else if (msg.arg1==BaseNetWork.NETWORK_FAIL){
                            ProjectUtil.showToast(msg.obj.toString());
                        }

                        break;

                }
            }
        };

}

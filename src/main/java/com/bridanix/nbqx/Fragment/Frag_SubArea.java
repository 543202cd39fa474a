/*
 * Lets the user pick which areas to subscribe to, from the area list stored in the local greenDAO
 * database named "Area". initView turns those rows into datas, all unselected, and binds them to
 * the RecyclerView. getData fetches the user's current subscriptions, and parseData ticks the
 * matching rows. Tapping a row toggles its selected flag, and the confirm button sends every
 * selected zone id to the server in one request. parseData matches rows by index, so it relies on
 * datas and areaList being built in the same order by initView.
 */
package com.bridanix.nbqx.Fragment;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.greendao.Area;
import com.example.greendao.AreaDao;
import com.example.greendao.DaoMaster;
import com.example.greendao.DaoSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Adapters.SubAreaAdapter;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.SubAreaBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.Logger;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.CommonDialog;
import com.bridanix.nbqx.Views.DividerLine;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Frag_SubArea extends Fragment implements View.OnClickListener{
    private View view;
    private RecyclerView rv_subArea;
    private Button bt_area_sure;

    private SubAreaAdapter mAdapter;
    /**
     * Each entry mirrors the areaList row at the same index. selected is 1 for ticked and 0
     * otherwise.
     */
    private List<SubBean> datas = new ArrayList<>();
    private List<SubAreaBean> subAreaDatas = new ArrayList<>();
    private AreaDao areaDao;
    private DaoSession daoSession;
    private DaoMaster daoMaster;
    private SQLiteDatabase db;
    private List<Area> areaList;
    private int userId = 0;
    private CommonDialog commonDialog;

    /**
     * The loading dialog is dismissed for every reply before the reply type is checked, so both
     * requests share the one dialog.
     */
    Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage( msg );
            if (commonDialog != null && commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
            switch (msg.what) {
                case BaseAPI.DYQY_ACTION:
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        String resultData = msg.obj.toString();
                        parseData( resultData );
                    } else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
                        ProjectUtil.showToast( msg.obj.toString() );
                    } else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
                        ProjectUtil.showToast( msg.obj.toString() );
                    }
                    break;
                case BaseAPI.INSERTDYQY_ACTION:
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        ProjectUtil.showToast( msg.obj.toString());
                    } else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
                        ProjectUtil.showToast( "区域订阅"+msg.obj.toString());
                    } else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
                        ProjectUtil.showToast( "区域订阅"+msg.obj.toString() );
                    }
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate( R.layout.frag_sub_area, container, false );
        commonDialog = new CommonDialog( getActivity() );
        // Defaults to 0 when no user id is stored, and that value is sent in both requests.
        userId = getActivity().getSharedPreferences( "nbqx", Context.MODE_PRIVATE ).getInt( "userId", 0 );
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper( getActivity(),"Area",null );
        db = devOpenHelper.getWritableDatabase();
        daoMaster = new DaoMaster( db );
        daoSession = daoMaster.newSession();
        areaDao = daoSession.getAreaDao();
        // initView must run before getData, because the subscription reply is matched against the
        // areaList that initView loads.
        initView();
        getData();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_area_sure:
                sendData();
                break;
        }
    }

    /**
     * Joins the selected zone ids with commas, for example "3,7" when zones 3 and 7 are ticked.
     * The string is empty when none is ticked, and that empty string is still sent.
     */
    private void sendData() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0;i < datas.size();i++) {
            SubBean subBean = datas.get(i);
            if (subBean.selected == 1) {
                if (stringBuilder.length() == 0) {
                    stringBuilder.append( subBean.zoneId );
                } else {
                    stringBuilder.append( "," );
                    stringBuilder.append( subBean.zoneId );
                }
            }
        }
        String Ids = stringBuilder.toString();
        Logger.e( "send", Ids );
        Map<String, String> params = new HashMap<>();
        params.put( "userId", userId + "" );
        params.put( "zoneIds", Ids );
        // The reply arrives in handler as INSERTDYQY_ACTION, which only shows a toast, so the list
        // is not reloaded afterwards.
        JSONRequest jsonRequest = new JSONRequest( "http://api.weather.example:15813/NBQXService/app/jc/sktx/insertdyqy", params, new BaseCallBack( handler, BaseAPI.INSERTDYQY_ACTION ) );
        NetWorkerUtils.getInstance( getActivity() ).add( jsonRequest );
        commonDialog.show();
    }

    /**
     * One list row, with the area's name, its zone id and a 0/1 selection flag that the adapter
     * shows and sendData reads.
     */
    public class SubBean {
        public String zoneName;
        public int zoneId;
        public int selected;

        public SubBean(String zoneName, int zoneId, int selected) {
            this.zoneName = zoneName;
            this.zoneId = zoneId;
            this.selected = selected;
        }
    }

    public void initView() {
        areaList = areaDao.queryBuilder().list();
        datas.clear();
        for (int i = 0;i < areaList.size();i++) {
            // Every row starts unselected. The server's subscriptions are applied only later in
            // parseData.
            SubBean subBean = new SubBean( areaList.get( i ).getZoneName(),areaList.get( i ).getZoneId(),0 );
            datas.add( subBean );
        }
        bt_area_sure = (Button) view.findViewById( R.id.bt_area_sure );
        bt_area_sure.setOnClickListener( this );
        rv_subArea = (RecyclerView) view.findViewById( R.id.rv_subArea );
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager( getActivity() );
        linearLayoutManager.setOrientation( LinearLayoutManager.VERTICAL );
        DividerLine dividerLine = new DividerLine(0);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.grey_line));
        rv_subArea.addItemDecoration(dividerLine);
        rv_subArea.setLayoutManager( linearLayoutManager );
        mAdapter = new SubAreaAdapter( datas );
        mAdapter.setOnItemClickListener( new SubAreaAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The check icon's state is toggled directly on the tapped view, and the flag
                // below is set to match it.
                view.findViewById( R.id.iv_check ).setSelected( !view.findViewById( R.id.iv_check ).isSelected() );
                if (view.findViewById( R.id.iv_check ).isSelected()) {
                    datas.get( position ).selected = 1;
                    datas.set( position, datas.get( position ) );
                } else {
                    datas.get( position ).selected = 0;
                    datas.set( position, datas.get( position ) );
                }
            }
        } );
        rv_subArea.setAdapter( mAdapter );
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put( "userId", userId + "" );
        JSONRequest jsonRequest = new JSONRequest( "http://api.weather.example:15813/NBQXService/app/jc/sktx/dyqy", params, new BaseCallBack( handler, BaseAPI.DYQY_ACTION ) );
        NetWorkerUtils.getInstance( getActivity() ).add( jsonRequest );
        commonDialog.show();
    }

    /**
     * Ticks every stored area whose zone id appears in the server reply, then refreshes the list.
     * The whole response is expected to be a JSON array of subscriptions.
     */
    private void parseData(String resultData) {
        Gson gson = new Gson();
        List<SubAreaBean> list = gson.fromJson( resultData, new TypeToken<ArrayList<SubAreaBean>>() {}.getType() );
        subAreaDatas.clear();
        subAreaDatas.addAll( list );
        for (int i = 0;i < areaList.size();i++) {
            for (int j = 0;j < subAreaDatas.size();j++) {
                // This is a nested scan costing areas times subscriptions. A zone id missing from
                // the local list is simply ignored.
                if (areaList.get( i ).getZoneId().equals( subAreaDatas.get( j ).getZoneId() )) {
                    SubBean subBean = datas.get( i );
                    subBean.selected = 1;
                    datas.set( i, subBean );
                }
            }
        }
        // Rows are only ever set to selected here and never cleared, so any tick the user has
        // already made stays in place.
        mAdapter.notifyDataSetChanged();
    }
}

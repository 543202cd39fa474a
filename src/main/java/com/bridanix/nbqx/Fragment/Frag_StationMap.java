/*
 * Shows weather stations on a Baidu map, each labelled with the latest value of the currently
 * chosen element, and redraws the markers whenever the zoom settles. getData requests the station
 * list, and the response comes back through handler to parseData, which fills data and calls
 * filterStation. filterStation clears the map and adds markers from a background thread. It works
 * on a copy of data, and a round counter on markerMap lets a newer clear stop an older thread. The
 * toggle button cycles showFlag, which makeBitmap reads to choose the label. UpdateMapTask then
 * redraws everything.
 */
package com.bridanix.nbqx.Fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Activity.Act_Station;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseConfig;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.StationListBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.DrawableUtil;
import com.bridanix.nbqx.Utils.Logger;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.CommonDialog;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frag_StationMap extends Fragment implements View.OnClickListener{
    private static final String TAG = "Frag_StationMap";
    private View view;
    private BaiduMap baiduMap;
    private MapView mapView_station;
    /**
     * Holds the last settled map status. parseData and updateMap read its zoom, so it must be set
     * in initView before any response arrives.
     */
    private MapStatus mapStatus = null;
    private CommonDialog commonDialog, updateDialog;
    private int userId;
    private boolean update = true; //标志，是否更新完毕
    /**
     * Only its remainder mod 3 is used: 1 labels value markers with the station number, 2 with the
     * station name, and 0 adds no label.
     */
    private int showFlag = 0;
    private Button btn_witchShow;
    /**
     * The same helper draws both the value badges and the small dots, and it is used from the
     * marker thread.
     */
    private DrawableUtil drawUtil = new DrawableUtil();

    /* marker根据站号存储 */
    private Map<String, Marker> markerMap = new ArrayMap<>();
    /* 网络拿下来的所有数据根据站号存在dataMap中 */
    private Map<String, StationListBean> dataMap = new ArrayMap<>();
    /* 网络拿下来的所有数据存在List中 */
    private List<StationListBean> data = new ArrayList<>();
    /* 存不同的地图等级 */
    private List<Integer> levelList = new ArrayList<>();
    /* 上一次停留的地图等级 */
    private float level = 0;
    /* 每次清空标注加一：之前的标注线程见到后不再添加（与清空都在markerMap上同步） */
    private int markerRound = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Falls back to -1 when no user id is stored, and that value is still sent in getData.
        userId = getActivity().getSharedPreferences( "nbqx", Context.MODE_PRIVATE ).getInt( "userId", -1 );
        view = inflater.inflate( R.layout.frag_station_map, container, false );
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated( view, savedInstanceState );
        commonDialog = new CommonDialog( getActivity() );
        updateDialog = new CommonDialog(getActivity(), "界面更新中");
        initView( view );
        // Needs initView to have built baiduMap and mapStatus first, because the response path
        // calls filterStation(mapStatus.zoom).
        getData();
    }

    /**
     * The MapView lifecycle calls here and in onPause and onDestroyView follow the fragment, so
     * the map pauses and releases with the view.
     */
    @Override
    public void onResume() {
        mapView_station.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mapView_station.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mapView_station.onDestroy();
        super.onDestroyView();
    }

    public void initView(View view) {
        btn_witchShow = (Button) view.findViewById( R.id.btn_witchShow );
        btn_witchShow.setOnClickListener( this );
        mapView_station = (MapView) view.findViewById( R.id.mapView_station );
        //隐藏放缩控件
        mapView_station.showZoomControls(false);
        baiduMap = mapView_station.getMap();
        baiduMap.setMapType( BaiduMap.MAP_TYPE_NORMAL );
        //初始化地图中心点，地图等级
        LatLng latLng = new LatLng( BaseConfig.PortCenterLat, BaseConfig.PortCenterLng );
        // The port centre and default zoom come from BaseConfig, and this status is applied to the
        // map once the listeners are registered.
        mapStatus = new MapStatus.Builder().target( latLng ).zoom( BaseConfig.MapZoom4ZY ).build();
        Logger.e( "zoom", mapStatus.zoom + "" );

        baiduMap.setOnMapStatusChangeListener( new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Keeps the latest status so a later parseData or updateMap filters for the zoom
                // the user is actually on.
                Frag_StationMap.this.mapStatus = mapStatus;
                final float mapLevel = mapStatus.zoom;
                // filterStation only clears the map and starts a thread before returning, so the
                // dialog is dismissed almost at once, before markers finish appearing.
                updateDialog.show();
                filterStation( mapLevel );
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
            }
        } );

        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus( mapStatus );
        baiduMap.setMapStatus(mapStatusUpdate);

        baiduMap.setOnMapClickListener( new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping empty map closes any open station pop-up.
                baiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        } );


        baiduMap.setOnMarkerClickListener( new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                final boolean flag;
                // Every marker gets a Bundle with "data" in filterStation, so this lookup assumes
                // markers were only added there.
                StationListBean bean = (StationListBean) marker.getExtraInfo().get( "data" );
                if (bean.getValue() == null) {
                    // Returning false for a station without a value leaves the click to the map's
                    // default handling, and no pop-up is shown.
                    flag = false;
                } else {
                    flag = true;
                    //加载布局
                    View popView = android.view.View.inflate( getActivity(), R.layout.pop_station, null );
                    TextView tv_stationName = (TextView) popView.findViewById( R.id.tv_stationName );
                    TextView tv_stationNum = (TextView) popView.findViewById( R.id.tv_stationNum );
                    TextView tv_time = (TextView) popView.findViewById( R.id.tv_time );
                    TextView tv_tpye = (TextView) popView.findViewById( R.id.tv_tpye );
                    TextView tv_value = (TextView) popView.findViewById( R.id.tv_value );
                    //数据显示
                    tv_stationName.setText( bean.getStationName() );
                    tv_stationNum.setText( bean.getStationNo() );
                    tv_time.setText( DateUtil.getDateString( bean.getObservTime() ) );
                    tv_tpye.setText( Act_Station.curElement );
                    // The value is rounded half-up to one decimal, for example 2.25 shows as 2.3.
                    tv_value.setText( "" + new BigDecimal( bean.getValue() ).setScale( 1, BigDecimal.ROUND_HALF_UP ) );
                    //获取当前标注点的位置，然后改变起Y值，值越大往上偏移越多
                    LatLng point = marker.getPosition();
                    //最终的 window
                    InfoWindow infoWindow = new InfoWindow( popView, point, -15 );
                    baiduMap.showInfoWindow( infoWindow );
                }
                // Returning true consumes the click once the pop-up is shown.
                return flag;
            }
        } );
    }

    public void getData() {
        Map<String, String> params = new ArrayMap<>();
        Logger.e( "frag_stationmap:" + Act_Station.curElement );
        params.put( "element", Act_Station.curElement );
        params.put( "userId", userId + "" );
        // The map level is always sent as "100", whatever the current zoom, so the whole list is
        // fetched and filtering happens on the client.
        params.put( "mapLevel", "100" );
        Log.i("element", Act_Station.curElement); Log.i("userId", userId + ""); Log.i("mapLevel", "100");
        // The reply is posted to handler under ZDZLB_ACTION, where parseData or the error branch
        // also dismisses the loading dialog shown below.
        JSONRequest jsonRequest = new JSONRequest( "http://api.weather.example:15813/NBQXService/app/jc/zdzjc/liebiao", params, new BaseCallBack( handler, BaseAPI.ZDZLB_ACTION ) );
        NetWorkerUtils.getInstance( getActivity() ).add( jsonRequest );
        commonDialog.show();
    }

    private void parseData(String resultData) {
        // The clear runs under the marker lock so any marker thread still running cannot add to
        // the map in the middle of it.
        synchronized (markerMap) {
            baiduMap.clear();
            dataMap.clear();
            markerMap.clear();
        }
        levelList.clear();
        data = new ArrayList<>();
        Log.i("Frag_StationMap", resultData);
        String values =null;
        Gson gson = new Gson();
        try {
            JSONObject jsonobject = new JSONObject(resultData);
            JSONArray jsonArray = jsonobject.getJSONArray("values");
            // If the response has no "values" array, the exception is printed and values stays
            // null, so data stays empty and the map ends up blank.
            values = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (values != null && values.length() > 0) {
            List<StationListBean> list = gson.fromJson(values, new TypeToken<ArrayList<StationListBean>>() {}.getType());
            data.addAll(list);
            for (StationListBean bean : list) {
                // A later station with the same number replaces an earlier one in dataMap.
                dataMap.put(bean.getStationNo(), bean);
            }
        }
        // Resetting level defeats the same-zoom early exit in filterStation, so fresh data is
        // always redrawn.
        level = 0; //保证可以更新
        filterStation(mapStatus.zoom); //可见的站点会随着地图移动而变换
        if(commonDialog!=null&&commonDialog.isShowing()){
            commonDialog.dismiss();
        }
    }

    /**
     * Rebuilds every marker for one zoom level. It returns at once if the zoom equals the last one
     * drawn.
     */
    private void filterStation(final float  mapLevel) {
        if (level == mapLevel) {
            return;
        }
        synchronized (markerMap) {
            baiduMap.clear();
            dataMap.clear();
            markerMap.clear();
            // Bumping the round makes any thread from an earlier call stop at its next lock, so
            // markers from two rounds never mix.
            markerRound++;
        }
        level = mapLevel;
        final int round = markerRound;
        // The thread iterates a copy, so parseData or an error reply replacing or clearing data
        // cannot disturb it.
        final List<StationListBean> stations = new ArrayList<>(data);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The float zoom is rounded before comparing, for example 12.6 becomes 13. A
                // station with map level 12 and a value then gets a value badge, while one with
                // level 13 gets a dot.
                int level = Math.round(mapLevel); //四舍五入
                for (StationListBean bean : stations) {
                    // 站点等级小于地图等级且有数据的站点，显示数值
                    if (bean.getMapLevel() < level && bean.getValue() != null) {
                        BitmapDescriptor bmp = makeBitmap(bean);
                        // Latitude and longitude are parsed from strings, so a non-numeric
                        // coordinate throws and ends this thread.
                        LatLng latLng = new LatLng(Double.parseDouble(bean.getLatitude()),
                                Double.parseDouble(bean.getLongitude()));
                        OverlayOptions option = new MarkerOptions()
                                .position(latLng)
                                .icon(bmp)
                                .visible(true);
                        synchronized (markerMap) {
                            // A stale round ends the whole loop, not just this station, because a
                            // newer call has already cleared the map.
                            if (round != markerRound) {
                                return;
                            }
                            Marker marker = (Marker) baiduMap.addOverlay(option);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", bean);
                            marker.setExtraInfo(bundle);
                            markerMap.put(bean.getStationNo(), marker);
                        }
                    } else {
                        // 其余站点用小点表示
                        BitmapDescriptor bmp = BitmapDescriptorFactory
                                .fromBitmap(drawUtil.makePointPicture());
                        LatLng latLng = new LatLng(Double.parseDouble(bean.getLatitude()),
                                Double.parseDouble(bean.getLongitude()));
                        OverlayOptions option = new MarkerOptions()
                                .position(latLng)
                                .icon(bmp)
                                .visible(true);
                        synchronized (markerMap) {
                            if (round != markerRound) {
                                return;
                            }
                            Marker marker = (Marker) baiduMap.addOverlay(option);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", bean);
                            marker.setExtraInfo(bundle);
                            try {
                                markerMap.put(bean.getStationNo(), marker);
                            } catch (Exception e) {
                                // 忽略异常
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Draws the value badge for one station. The value is rounded to one decimal, and the label
     * depends on showFlag, with the station number, the station name or an empty label.
     */
    private BitmapDescriptor makeBitmap(StationListBean bean) {
        if (bean == null) {
            return null;
        }
        Bitmap bm;
        if (showFlag % 3 == 1) {
            bm = drawUtil.makeRealPicture(getActivity(),
                    new BigDecimal(bean.getValue()).setScale(1, BigDecimal.ROUND_HALF_UP).toString(),
                    bean.getStationNo(), bean.getAngle(), bean.getTypeFlag(),
                    bean.getOverFlag(), bean.getMainFlag());
        } else if (showFlag % 3 == 2) {
            bm = drawUtil.makeRealPicture(getActivity(),
                    new BigDecimal(bean.getValue()).setScale(1, BigDecimal.ROUND_HALF_UP).toString(),
                    bean.getStationName(), bean.getAngle(), bean.getTypeFlag(),
                    bean.getOverFlag(), bean.getMainFlag());
        } else {
            bm = drawUtil.makeRealPicture(getActivity(),
                    new BigDecimal(bean.getValue()).setScale(1, BigDecimal.ROUND_HALF_UP).toString(), "",
                    bean.getAngle(), bean.getTypeFlag(),
                    bean.getOverFlag(), bean.getMainFlag());
        }
        return BitmapDescriptorFactory.fromBitmap(bm);
    }

    /**
     * Forces a full redraw at the current zoom, for instance after showFlag changes.
     */
    private void updateMap() {
        level = 0;
        filterStation( mapStatus.zoom );
    }

    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BaseAPI.ZDZLB_ACTION:
                    if(msg.arg1==BaseNetWork.NETWORK_SUCCESS){
                        String resultData=msg.obj.toString();
                        parseData(resultData);
                    }else if(msg.arg1==BaseNetWork.NETWORK_ERROR){
                        // On error the map is cleared and the round bumped, so a running marker
                        // thread stops adding to the now-empty map.
                        synchronized (markerMap) {
                            baiduMap.clear();
                            markerRound++;
                        }
                        // Clearing data leaves nothing for a later zoom change to draw until
                        // getData succeeds again.
                        data.clear();
                        commonDialog.dismiss();
                        ProjectUtil.showToast(msg.obj.toString() );
                    }else if(msg.arg1==BaseNetWork.NETWORK_FAIL){
                        // Handled the same way as NETWORK_ERROR: clear the map, stop the marker
                        // thread, empty data and show the message.
                        synchronized (markerMap) {
                            baiduMap.clear();
                            markerRound++;
                        }
                        data.clear();
                        commonDialog.dismiss();
                        ProjectUtil.showToast(msg.obj.toString() );
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_witchShow:
                    if (update) {
                        update = false;
                        // The task's redraw happens in onPostExecute, after showFlag has been
                        // incremented below, so the new markers already use the new label mode.
                        UpdateMapTask updateMapTask = new UpdateMapTask();
                        updateMapTask.execute();
                        showFlag++;
                        // The button names the next mode. Starting from 0, one tap makes showFlag
                        // 1, so markers show station numbers and the button offers station names.
                        if (showFlag % 3 == 0) {
                            ((Button) v).setText("显示站号");
                        } else if (showFlag % 3 == 1) {
                            ((Button) v).setText("显示站名");
                        } else {
                            ((Button) v).setText("不显示");
                        }
                        update = true;
                    }
                break;
        }
    }

    /**
     * The background step does nothing. The task only brackets updateMap between showing the
     * dialog and disabling the button, then re-enabling both afterwards.
     */
    class UpdateMapTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // On the main thread, after onClick has counted showFlag on, so the clears do not race
            // the UI and the new markers take the new labels.
            updateMap();
            if (updateDialog != null && updateDialog.isShowing()) {
                updateDialog.dismiss();
            }
            btn_witchShow.setEnabled(true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (updateDialog != null && !updateDialog.isShowing()) {
                updateDialog.show();
            }
            // Disabling the button blocks further taps until onPostExecute re-enables it.
            btn_witchShow.setEnabled(false);
        }
    }
}

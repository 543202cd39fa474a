/*
 * Shows a Baidu map of station markers for the town forecast. On create it sets up the map, then
 * queues a network request while a progress dialog shows. The handler gets the result back and
 * passes the JSON text to parseData, which adds one marker per station and stores the station bean
 * on that marker. Tapping a marker opens a small window with the station name and a button that
 * starts Act_TownsForecast for that station. Tapping the map closes the window. The activity
 * passes its resume, pause and destroy calls on to the MapView.
 */
package com.bridanix.nbqx.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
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
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.LocationBean;
import com.bridanix.nbqx.BuildConfig;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 乡镇精细化
 */
public class Act_Xzjxh extends BaseActivity {

    private MapView mapView_wf;
    private BaiduMap baiduMap;
    private List<LocationBean> dataList = new ArrayList<>();
    private RelativeLayout rl_title;

    /**
     * Receives the result for the BaseCallBack built in initData, tagged with XZJXH_ACTION. arg1
     * carries the network outcome and obj holds the response body or the error text.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, before the outcome is checked, so the dialog opened in
            // initData closes on success, error and failure alike.
            dismissDialog();
            switch (msg.what) {
                case BaseAPI.XZJXH_ACTION:
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        String resultData = msg.obj.toString();
                        // On success obj holds the JSON array of stations, which becomes map
                        // markers.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_xzjxh);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's lifecycle passed to it: resume after super, and pause and
        // destroy before super.
        mapView_wf.onResume();
    }

    @Override
    protected void onPause() {
        mapView_wf.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView_wf.onDestroy();
        super.onDestroy();
    }

    private void initView() {
        initTitle("乡镇精细化预报");
        rl_title = (RelativeLayout) find(R.id.rl_title);
        // Builds with version 2 or 3 get a blue title bar; any other version keeps the layout's
        // own background.
        switch (BuildConfig.version) {
            case 2:
            case 3:
                rl_title.setBackgroundColor(getResources().getColor(R.color.base_blue));
                break;
        }

        mapView_wf = (MapView) findViewById(R.id.mapView_wf);
        // 隐藏自带的缩放控件
        mapView_wf.showZoomControls(false);
        baiduMap = mapView_wf.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 地图初始化缩放级别
        LatLng latLng = new LatLng(29.8697803, 121.5719604);

        // The camera starts centred on a fixed point at zoom level 10, before any markers exist.
        MapStatus mapStatus = new MapStatus.Builder()
                .target(latLng)
                .zoom(10)
                .build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus
                (mapStatus);

        baiduMap.setMapStatus(mapStatusUpdate);

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map closes any open station window.
                baiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Reads back the bean that parseData stored under "data". Every marker on this map
                // must carry that bundle, or this lookup has nothing to cast.
                final LocationBean bean = (LocationBean) marker.getExtraInfo().get("data");
                View view = View.inflate(Act_Xzjxh.this,
                        R.layout.pop_xzjxh, null);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                Button bt_check = (Button) view.findViewById(R.id.bt_check);
                tv_name.setText(bean.getStationName());
                // The final bean is captured here, so the button opens the forecast for the
                // station whose marker was tapped, passing its name and number.
                bt_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Act_Xzjxh.this,Act_TownsForecast.class);
                        intent.putExtra("stationName", bean.getStationName());
                        intent.putExtra("stationNo", bean.getStationNo());
                        startActivity(intent);
                    }
                });
                LatLng point = marker.getPosition();

                InfoWindow mInfoWindow = new InfoWindow(view, point, -15);
                baiduMap.showInfoWindow(mInfoWindow);

                // Returning true marks the marker tap as handled.
                return true;
            }
        });
    }

    /**
     * Queues the request and then shows the dialog. handleMessage dismisses it whatever the
     * outcome.
     */
    public void initData() {
        JSONRequest request = new JSONRequest("http://api.weather-service.example:15813/NBQXService/app/jc/tqyb/xzjxh",
                null, new BaseCallBack(handler, BaseAPI.XZJXH_ACTION));
        NetWorkerUtils.getInstance(this).add(request);
        showDialog();
    }

    /**
     * Rebuilds dataList from the response and adds a marker for each entry. A response of three
     * stations adds three markers.
     */
    private void parseData(String resultData) {
        dataList.clear();
        //自定义标注图片
        Bitmap bitmap = BitmapFactory
                .decodeResource(getResources(), R.mipmap.dot);

        // The TypeToken keeps the generic ArrayList type so Gson builds LocationBean objects. The
        // body must be a JSON array.
        Gson gson = new Gson();
        ArrayList<LocationBean> list = gson.fromJson(resultData,
                new TypeToken<ArrayList<LocationBean>>() {
                }.getType());
        dataList.addAll(list);
        for (int i = 0; i < dataList.size(); i++) {
            LocationBean bean = dataList.get(i);
            // Latitude comes from getLagitude and longitude from getLongitude, both as strings. A
            // value that is not numeric makes parseDouble throw NumberFormatException and stops
            // the loop.
            LatLng latLng = new LatLng(Double.parseDouble(bean.getLagitude())
                    , Double.parseDouble(bean.getLongitude()));
            // All markers share the one bitmap decoded above; only the descriptor is made per
            // marker.
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            OverlayOptions options = new MarkerOptions().position(latLng).icon(bitmapDescriptor)
                    .visible(true);
            Marker marker = (Marker) baiduMap.addOverlay(options);
            Bundle bundle = new Bundle();
            // The bean is stored as Serializable under "data", the key the marker click listener
            // reads.
            bundle.putSerializable("data", bean);
            marker.setExtraInfo(bundle);

        }
    }
}

/*
 * Shows disaster reports on a Baidu map for a time window chosen in a spinner, and offers a button
 * that opens the upload screen. Choosing a window sends a request whose callback posts a
 * ZQSC_ACTION message to the handler, which clears the map, parses the JSON into ZqscBean objects
 * and places one marker per report. Each marker carries its bean in a Bundle, so tapping a marker,
 * or the info window opened on the last report, leads to the detail screen. When a response holds
 * no reports, location updates start instead and the map centres on the first fix.
 */
package com.bridanix.nbqx.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.ZqscBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.Logger;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Act_UploadDisaster extends BaseActivity {


    private MapView mapView_disaster;
    private BaiduMap baiduMap;
    /**
     * Latest parsed report list, replaced by every successful response.
     */
    private List<ZqscBean> data;
    private TextView tv_loaction;
    private Spinner spinner;
    private RelativeLayout public_rl_left;
    /**
     * Created in onCreate, started only by noDisaster and stopped in onDestroy.
     */
    private LocationClient mLocClient;
    public MyLocationListener myListener = new MyLocationListener();
    /**
     * Cleared on the first fix and never set back, so only one fix in this activity's life moves
     * the camera, even if noDisaster runs again.
     */
    boolean isFirstLoc = true;

    /**
     * Receives results of the request built in initData; BaseCallBack is given this handler and
     * ZQSC_ACTION, and arg1 carries the outcome.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BaseAPI.ZQSC_ACTION:
                    // Clearing comes before the outcome check, so a failed or errored refresh also
                    // removes the previous markers and info window and leaves the map empty.
                    clearMap();
                    switch (msg.arg1) {
                        case BaseNetWork.NETWORK_SUCCESS:
                            Logger.i("NETWORK_SUCCESS");
                            Gson gson = new Gson();
                            data = gson.fromJson((String) msg.obj, new TypeToken<List<ZqscBean>>() {
                            }.getType());
                            initMarker(data);
                            break;
                        case BaseNetWork.NETWORK_FAIL:
                            Logger.i("NETWORK_FAIL");
                            break;
                        case BaseNetWork.NETWORK_ERROR:
                            Logger.i("NETWORK_ERROR");
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_upload_disaster);

        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        initView();
    }

    @Override
    protected void onResume() {
        // MapView needs the host's lifecycle calls forwarded to it.
        mapView_disaster.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView_disaster.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the once-per-second requests that noDisaster may have started before the map view
        // is torn down.
        mLocClient.stop();
        baiduMap.setMyLocationEnabled(false);
        if (mapView_disaster != null) {
            mapView_disaster.onDestroy();
            mapView_disaster = null;
        }
        super.onDestroy();
    }

    private void initView() {
        initTitle("灾情上传");


        mapView_disaster = (MapView) findViewById(R.id.mapView_disaster);
        mapView_disaster.showZoomControls(false);
        baiduMap = mapView_disaster.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Initial view at zoom 10 around a fixed point, shown until a response places markers or a
        // location fix arrives.
        LatLng defaultLatLng = new LatLng(29.8697803, 121.5719604);
        MapStatus mMapStatus = new MapStatus.Builder().target(defaultLatLng).zoom(10).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baiduMap.setMapStatus(mMapStatusUpdate);


        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // Relies on initMarker having attached the bean under "bean" to every marker it
                // adds.
                ZqscBean bean = (ZqscBean) marker.getExtraInfo().getSerializable("bean");
                showInfoWindow(bean);
                return false;
            }
        });

        spinner = (Spinner) find(R.id.spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) view).setTextColor(getResources().getColor(R.color.white));
                // The label text picks the window: a label containing "48" calls initData(48). The
                // checks run in order 24, 48, 72, and a label with none of them sends no request.
                String[] timeLabels = getResources().getStringArray(R.array.zq_time);
                if (timeLabels[position].contains("24")) {
                    initData(24);
                } else if (timeLabels[position].contains("48")) {
                    initData(48);
                } else if (timeLabels[position].contains("72")) {
                    initData(72);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Button btnAdd = (Button) find(R.id.btnAdd);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Act_UploadDisaster.this, Act_Upload.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Adds maxHour as a string (24 becomes "24") to the shared base parameters and queues the
     * request; its result reaches the handler as a ZQSC_ACTION message.
     */
    private void initData(int maxHour) {
        Map<String, String> params = BaseNetWork.getBaseParams();
        params.put("maxHour", maxHour + "");
        JSONRequest request = new JSONRequest("http://api.weather.example:15813/NBQXService/system/audit/selectall",
                params, new BaseCallBack(handler, BaseAPI.ZQSC_ACTION));
        NetWorkerUtils.addTask(getApplicationContext(), request);
    }

    private void clearMap() {
        baiduMap.clear();
    }

    private void initMarker(List<ZqscBean> data) {
        try {
            if (data != null && data.size() != 0) {
                LatLng point = null;
                // A single icon descriptor is shared by every marker in this pass.
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_zqsc1);
                for (ZqscBean bean : data) {
                    point = new LatLng(bean.getLatitude(), bean.getLongitude());
                    //构建markerOption，用于在地图上添加marker
                    OverlayOptions option = new MarkerOptions()
                            .position(point)
                            .icon(bitmap).visible(true);
                    //在地图上添加marker，并显示
                    Marker marker = (Marker) baiduMap.addOverlay(option);

                    // Stores the report on the marker so the click listener can recover it.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    marker.setExtraInfo(bundle);

                }
                // After the loop, point holds the last report's position, so the map recentres
                // there; only the target is set, and the zoom stays as it was.
                MapStatus mMapStatus = new MapStatus.Builder().target(point).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                baiduMap.setMapStatus(mMapStatusUpdate);

                //显示最后一条灾情
                showInfoWindow(data.get(data.size() - 1));
            } else {
                // A null or empty list turns on the user's location layer instead of leaving a
                // blank map.
                noDisaster();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Builds a button as the info window's content, labelled with the report's area, that opens
     * the detail screen for this one report.
     */
    private void showInfoWindow(final ZqscBean bean) {
        Button button = new Button(this);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start2Detail(bean);
            }
        });
        button.setBackgroundResource(R.mipmap.icon_zqsc2);
        button.setText(bean.getArea());
        button.setTextColor(getResources().getColor(R.color.white));
        button.setGravity(Gravity.CENTER);
        // The extra bottom padding keeps the label off the bottom part of the background image.
        button.setPadding(50, 0, 50, 25);
        LatLng latLng = new LatLng(bean.getLatitude(), bean.getLongitude());
        // The window is anchored at the report's coordinates, with -18 as its vertical offset.
        InfoWindow mInfoWindow = new InfoWindow(button, latLng, -18);
        baiduMap.showInfoWindow(mInfoWindow);

    }


    private void noDisaster() {
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        // GPS on, Baidu bd09ll coordinates, and a scan span of 1000 ms, so fixes keep arriving
        // about once a second until onDestroy stops the client.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }




    /**
     * The detail screen is sent a one-element ArrayList under "bean" rather than the bean itself.
     */
    private void start2Detail(ZqscBean bean) {
        List<ZqscBean> beanList = new ArrayList<>();
        beanList.add(bean);
        Intent intent = new Intent(Act_UploadDisaster.this, Act_DisasterDetail.class);
        intent.putExtra("bean", (Serializable) beanList);
        startActivity(intent);
    }



    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || baiduMap == null) {
                return;
            }
            // Every fix updates the location marker; the direction is always the fixed value 100.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            // Only the first fix animates the camera in to zoom 18; later fixes move just the
            // marker.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builder.build()));
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

}

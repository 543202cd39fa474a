/*
 * Shows township forecast stations as markers on a Baidu map and opens Act_TownsForecast for the
 * station the user picks. onCreateView first calls initView, which sets up the camera and the map
 * and marker click listeners. It then calls initData, which queues one request with no parameters.
 * The reply reaches handler, and parseData turns the JSON list into LocationBean entries. Each
 * entry with coordinates gets a marker whose extra Bundle holds the bean under "data". Tapping a
 * marker reads the bean back and shows an info window with the station name and a check button,
 * and tapping empty map hides that window.
 */
package com.bridanix.nbqx.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.bridanix.nbqx.Activity.Act_TownsForecast;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseConfig;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.LocationBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.CommonDialog;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 乡镇预报地图 fragment
 */

public class Frag_WFTowns extends Fragment {
    private View view;
    private MapView mapView_wf;
    private BaiduMap baiduMap;
    private CommonDialog commonDialog;
    /**
     * Holds the stations from the latest reply. parseData clears it before refilling it, so
     * repeated replies do not pile up.
     */
    private List<LocationBean> dataList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_wf_towns, container, false);
        commonDialog = new CommonDialog(getActivity());
        initView();
        initData();
        return view;
    }

    public void initView() {
        mapView_wf = (MapView) view.findViewById(R.id.mapView_wf);
        mapView_wf.showZoomControls(false);
        baiduMap = mapView_wf.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // The camera starts at the configured centre and zoom, and markers added later do not move
        // it.
        LatLng latLng = new LatLng(BaseConfig.CenterLat, BaseConfig.CenterLng);
        MapStatus mapStatus = new MapStatus.Builder()
                .target(latLng).zoom(BaseConfig.MapZoom).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(mapStatusUpdate);
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map closes any open station window, including the one that
                // parseData opens.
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
                // This relies on each marker carrying the Bundle set in parseData with the bean
                // under "data". A marker without that Bundle would give null extra info and throw
                // here.
                final LocationBean station = (LocationBean) marker.getExtraInfo().get("data");
                View view = View.inflate(getActivity(), R.layout.pop_xzjxh, null);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                Button bt_check = (Button) view.findViewById(R.id.bt_check);
                tv_name.setText(station.getStationName());
                bt_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), Act_TownsForecast.class);
                        intent.putExtra("stationName", station.getStationName());
                        intent.putExtra("stationNo", station.getStationNo());
                        startActivity(intent);
                    }
                });
                LatLng ll = marker.getPosition();
                // The window is anchored at the marker's position with a y offset of -15, the same
                // value that parseData uses for the window it opens by default.
                InfoWindow infoWindow = new InfoWindow(view, ll, -15);
                baiduMap.showInfoWindow(infoWindow);
                // Returning true reports the marker click as handled by this listener.
                return true;
            }
        });
    }

    public void initData() {
        JSONRequest request = new JSONRequest("http://weather-api.example:15813/NBQXService/app/jc/tqyb/xzjxh", null,
                new BaseCallBack(handler, BaseAPI.XZJXH_ACTION));
        // The URL carries no parameters, so every call asks for the full station list.
        NetWorkerUtils.getInstance(getActivity()).add(request);
        commonDialog.show();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed first, for any message, before the reply is inspected.
            if (commonDialog != null && commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
            switch (msg.what) {
                case BaseAPI.XZJXH_ACTION:
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        String str = msg.obj.toString();
                        parseData(str);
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
     * Gson maps the body, which must be a JSON array, into LocationBean objects. Any exception,
     * such as a malformed body or a null list from an empty body hitting addAll, is caught at the
     * end. Markers already added before the failure stay on the map.
     */
    private void parseData(String result) {
        try {
            dataList.clear();
            // The dot icon is decoded once, and the same bitmap is used for every marker.
            Bitmap mIcon_bj = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.dot);
            Gson gson = new Gson();
            ArrayList<LocationBean> list = gson.fromJson(result, new TypeToken<ArrayList<LocationBean>>() {
            }.getType());
            dataList.addAll(list);
            for (int i = 0; i < dataList.size(); i++) {
                final LocationBean bean = dataList.get(i);
                // Stations missing either coordinate are skipped. Coordinates arrive as strings,
                // so a value that is not numeric makes parseDouble throw. That ends the loop
                // through the catch below, and earlier stations keep their markers.
                if (bean.getLagitude() != null && bean.getLongitude() != null) {
                    LatLng latLng = new LatLng(Double.parseDouble(bean.getLagitude()),
                            Double.parseDouble(bean.getLongitude()));
                    BitmapDescriptor bdA = BitmapDescriptorFactory
                            .fromBitmap(mIcon_bj);
                    OverlayOptions ooA = new MarkerOptions().position(latLng).icon(bdA)
                            .visible(true);
                    Marker marker = (Marker) baiduMap.addOverlay(ooA);

                    Bundle mBundle = new Bundle();
                    // LocationBean must be Serializable to be stored under "data", the key that
                    // onMarkerClick reads back.
                    mBundle.putSerializable("data", bean);
                    marker.setExtraInfo(mBundle);

                    // open the info window of the last station by default
                    if(i == dataList.size() - 1){
                        final LocationBean bean1 = (LocationBean) marker.getExtraInfo().get("data");
                        View view = View.inflate(getActivity(), R.layout.pop_xzjxh, null);
                        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                        Button bt_check = (Button) view.findViewById(R.id.bt_check);
                        tv_name.setText(bean.getStationName());
                        bt_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), Act_TownsForecast.class);
                                intent.putExtra("stationName",bean1.getStationName());
                                intent.putExtra("stationNo",bean1.getStationNo());
                                startActivity(intent);
                            }
                        });
                        LatLng ll = marker.getPosition();
                        InfoWindow infoWindow = new InfoWindow(view, ll, -15);
                        baiduMap.showInfoWindow(infoWindow);
                    }

                }
            }
        } catch (Exception e) {
        }
    }
}

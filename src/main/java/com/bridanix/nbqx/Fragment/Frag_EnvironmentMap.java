/*
 * Shows environmental monitoring stations as markers on a Baidu map and pops up a station's
 * readings when its marker is tapped. onCreateView builds the map centred on the configured point
 * and then requests the station list. The reply reaches the handler, which passes a successful
 * body to parseData. parseData turns each station that has both coordinates into a marker and
 * stores the station bean in the marker's extra bundle under "data"; the marker click listener
 * reads it back to fill the info window. The fragment's onResume, onPause and onDestroyView are
 * forwarded to the MapView.
 */
package com.bridanix.nbqx.Fragment;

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
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseConfig;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.EnvironmentBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.CommonDialog;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 环境质量分布图
 */
public class Frag_EnvironmentMap extends Fragment {
    private View view;
    private CommonDialog commonDialog;
    private MapView mapView_environment;
    private BaiduMap baiduMap;
    /**
     * Stations from the latest reply, cleared and refilled by parseData. Markers reach their bean
     * through their bundle, so the click path never reads this list.
     */
    private List<EnvironmentBean> data = new ArrayList<>();
    /**
     * Scratch value for the PM2.5 figure of the marker last tapped; only the marker click listener
     * writes and reads it.
     */
    private double pm25 = 0;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loading dialog is closed before the result is inspected, so it goes away on
            // success, error and failure alike.
            if (commonDialog != null && commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
            switch (msg.what) {
                case BaseAPI.DTLB_ACTION: // 获取数据
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        String rs = msg.obj.toString();
                        parseData(rs);
                    } else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
                        ProjectUtil.showToast(msg.obj.toString());
                    } else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
                        ProjectUtil.showToast(msg.obj.toString());
                    }
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_environment_map, container, false);
        commonDialog = new CommonDialog(getActivity());
        // initView must run before initData, because parseData adds markers through baiduMap,
        // which initView sets.
        initView();
        initData();
        return view;
    }

    @Override
    public void onResume() {
        mapView_environment.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mapView_environment.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed with the view; the next onCreateView inflates a fresh MapView, sets
        // it up and requests the data again.
        mapView_environment.onDestroy();
        super.onDestroyView();
    }

    public void initView() {
        mapView_environment = (MapView) view.findViewById(R.id.mapView_environment); // 百度地图
        mapView_environment.showZoomControls(false); // 隐藏缩放的工具栏
        baiduMap = mapView_environment.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 设置地图状态
        LatLng ll = new LatLng(BaseConfig.CenterLat, BaseConfig.CenterLng);
        // The camera starts on the centre and zoom level taken from BaseConfig.
        MapStatus mMapStatus = new MapStatus.Builder().target(ll).zoom(BaseConfig.MapZoom).build();
        MapStatusUpdate u1 = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baiduMap.setMapStatus(u1);

        // 隐藏弹框
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             * @param latLng 点击的地理坐标
             */
            public void onMapClick(LatLng latLng) {
                baiduMap.hideInfoWindow();
            }

            /**
             * 地图内 Poi 单击事件回调函数
             * @param mapPoi 点击的 poi 信息
             */
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        // 点击弹框
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Each marker added by parseData carries its station bean under the key "data",
                // and the cast relies on that.
                EnvironmentBean environmentBean = (EnvironmentBean) marker.getExtraInfo().get("data");
                // A new popup view is inflated on each tap, so nothing from the previous station
                // carries over; this local view shadows the fragment's root view field.
                View view = View.inflate(getActivity(), R.layout.pop_environment, null);
                ((TextView) view.findViewById(R.id.tv_stationName)).setText(environmentBean.getStationName());
                ((TextView) view.findViewById(R.id.tv_aqi)).setText(environmentBean.getAqi() == null ? "暂无" : environmentBean.getAqi());
                if (environmentBean.getPm251h() != null) {
                    // pm251h is text scaled by 1000 for display, e.g. "0.05" becomes 50.0ug/m³. A
                    // non-numeric value shows as "暂无".
                    try {
                        pm25 = Double.valueOf(environmentBean.getPm251h());
                        pm25 = pm25 * 1000;
                        ((TextView) view.findViewById(R.id.tv_pm25)).setText(pm25 + "ug/m³");
                    } catch (NumberFormatException e) {
                        ((TextView) view.findViewById(R.id.tv_pm25)).setText("暂无");
                    }
                } else {
                    ((TextView) view.findViewById(R.id.tv_pm25)).setText("暂无");
                }
                ((TextView) view.findViewById(R.id.tv_first)).setText(environmentBean.getPollutant() == null ? "暂无" : environmentBean.getPollutant());
                ((TextView) view.findViewById(R.id.tv_observTime)).setText(environmentBean.getObservTime() == null ? "暂无" : DateUtil.getDate2MMddHH(environmentBean.getObservTime()));

                LatLng ll = marker.getPosition();
                // The popup is anchored at the tapped marker's position with a y offset of -15.
                InfoWindow mInfoWindow = new InfoWindow(view, ll, -15);
                // 显示InfoWindow
                baiduMap.showInfoWindow(mInfoWindow);
                // Returning true marks the tap as handled by this listener.
                return true;
            }
        });
    }


    /**
     * 获取数据
     */
    public void initData() {
        // The request sends no parameters, and its reply comes back to the handler with what set
        // to DTLB_ACTION.
        JSONRequest request = new JSONRequest("http://api.weather.example:15813/NBQXService/app/jc/hjjc/dtlb", null, new BaseCallBack(handler, BaseAPI.DTLB_ACTION));
        NetWorkerUtils.getInstance(getActivity()).add(request);
        // The dialog stays up until the handler receives a result of any kind.
        commonDialog.show();
    }

    /**
     * 解析数据
     *
     * @param result
     */
    private void parseData(String result) {
        // Any exception, including a coordinate that is not a number, silently ends marker
        // creation; markers added before it stay on the map.
        try {
            // 环境质量监测的坐标点
            Bitmap bmp = BitmapFactory.decodeResource(getActivity().getResources(),
                    R.mipmap.envir_loc);

            Gson gson = new Gson();
            ArrayList<EnvironmentBean> reps = gson.fromJson(result, new TypeToken<ArrayList<EnvironmentBean>>() {
            }.getType());
            // The list is replaced rather than appended to; markers already on the map are not
            // removed here.
            data.clear();
            data.addAll(reps);
            for (int i = 0; i < data.size(); i++) {
                // Stations missing either coordinate get no marker. Both are text parsed as
                // doubles, e.g. latitude "29.9" and longitude "121.5" give LatLng(29.9, 121.5).
                if (data.get(i).getLagitude() != null && data.get(i).getLongitude() != null) {
                    LatLng point = new LatLng(Double.parseDouble(data.get(i).getLagitude()), Double.parseDouble(data.get(i).getLongitude()));
                    //构建Marker图标
                    BitmapDescriptor bitmap = BitmapDescriptorFactory
                            .fromBitmap(bmp);
                    //构建MarkerOption，用于在地图上添加Marker
                    OverlayOptions option = new MarkerOptions()
                            .position(point)
                            .icon(bitmap)
                            .visible(true);
                    //在地图上添加Marker，并显示
                    Marker marker = (Marker) baiduMap.addOverlay(option);
                    // The bean is attached under "data" so the click listener can rebuild the
                    // popup from the marker alone.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", data.get(i));
                    marker.setExtraInfo(bundle);
                }
            }
        } catch (Exception e) {
        }
    }
}

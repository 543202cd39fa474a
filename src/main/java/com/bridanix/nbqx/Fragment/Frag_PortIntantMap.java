/*
 * Fetches the same per-station readings as the port list and places one marker for each station on
 * a map centred on the port. onViewCreated builds the dialog and preferences, initView sets up the
 * map and its click listeners, and getData then sends the request. The handler dismisses the
 * dialog and on success hands the text to parseData, which adds the markers and stores each
 * station's reading in its marker. A marker tap shows an info window built from that stored
 * reading, and a tap elsewhere on the map hides it. The MapView is driven by the fragment's
 * resume, pause and view-destroy callbacks.
 */
package com.bridanix.nbqx.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.bridanix.nbqx.Bean.GqskBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.CommonDialog;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 港区实况地图Fragment
 */

public class Frag_PortIntantMap extends Fragment {
    private MapView mapView_portIntant;
    /**
     * Controller for mapView_portIntant, taken from it in initView; the listeners and markers all
     * go through it.
     */
    private BaiduMap baiduMap;
    private static final String TAG = "Frag_PortIntantMap";
    private CommonDialog commonDialog;
    private SharedPreferences spf;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_port_intant_map, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        commonDialog = new CommonDialog(getActivity());
        spf = getActivity().getSharedPreferences("nbqx", Context.MODE_PRIVATE);
        // initView must come first: getData's reply leads to parseData, which adds markers through
        // baiduMap.
        initView(view);
        getData();
    }

    @Override
    public void onResume() {
        // The map view is resumed, paused and destroyed in step with the fragment, so all three
        // callbacks rely on initView having set mapView_portIntant.
        mapView_portIntant.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mapView_portIntant.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The MapView belongs to the inflated view, so it is destroyed with the view; a recreated
        // view makes a new one in initView.
        mapView_portIntant.onDestroy();
        super.onDestroyView();
    }

    /**
     * 初始化地图
     */
    private void initView(View view) {
        mapView_portIntant = (MapView) view.findViewById(R.id.mapView_portIntant);
        // The built-in zoom buttons are hidden; zoom gestures are left as the map's defaults.
        mapView_portIntant.showZoomControls(false);
        baiduMap = mapView_portIntant.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // The starting centre and zoom come from BaseConfig and are applied once, before any
        // markers exist.
        LatLng latLng = new LatLng(BaseConfig.PortCenterLat, BaseConfig.PortCenterLng);
        MapStatus mapStatus = new MapStatus.Builder().target(latLng).zoom(BaseConfig.MapZoom).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(mapStatusUpdate);
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map closes any open info window.
                baiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {

                // Returning false leaves a tap on a map point of interest unhandled here.
                return false;
            }
        });
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Every marker added by parseData carries its GqskBean under "data"; this cast
                // relies on that.
                GqskBean bean = (GqskBean) marker.getExtraInfo().get("data");
                // A fresh popup view is inflated on each tap; each reading that is null is shown
                // as "暂无".
                View view = View.inflate(getActivity(), R.layout.pop_port_station, null);
                ((TextView) view.findViewById(R.id.tv_stationName)).setText(bean.getStationName());
                ((TextView) view.findViewById(R.id.tv_windDirect)).setText(bean.getWindDirect() == null ? "暂无" : bean.getWindDirect());
                ((TextView) view.findViewById(R.id.tv_windVelocity)).setText(bean.getWindVelocity() == null ? "暂无" : bean.getWindVelocity());
                ((TextView) view.findViewById(R.id.tv_temp)).setText(bean.getTemp() == null ? "暂无" : bean.getTemp());
                ((TextView) view.findViewById(R.id.tv_rain)).setText(bean.getRain() == null ? "暂无" : bean.getRain());
                ((TextView) view.findViewById(R.id.tv_visibility)).setText(bean.getVisibility() == null ? "暂无" : bean.getVisibility());
                ((TextView) view.findViewById(R.id.tv_humidity)).setText(bean.getHumidity() == null ? "暂无" : bean.getHumidity());
                LatLng point = marker.getPosition();
                // The window is anchored at the marker's point; the -15 is passed to InfoWindow as
                // its vertical offset.
                InfoWindow window = new InfoWindow(view, point, -15);
                baiduMap.showInfoWindow(window);
                // Returning true marks the tap as handled by this listener.
                return true;
            }
        });
    }

    private void getData() {
        Map<String, String> params = new ArrayMap<>();
        // The stored user id is sent as "id", or "-1" when none is stored; the same value is
        // logged on the next line.
        params.put("id", spf.getInt("userId", -1) + "");
        Log.i(TAG, spf.getInt("userId", -1) + "");
        // BaseCallBack later posts the result to handler with what set to GQSK_ACTION.
        JSONRequest jsonRequest = new JSONRequest("http://api.nbqx.example:15813/NBQXService/app/zy/gqsk/select", params, new BaseCallBack(handler, BaseAPI.GQSK_ACTION));
        NetWorkerUtils.getInstance(getActivity()).add(jsonRequest);
        commonDialog.show();
    }

    /**
     * The dialog is dismissed on every message before the switch; a failure or error only shows
     * the text in obj as a toast and leaves the map as it is.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (commonDialog != null && commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
            switch (msg.what) {
                case BaseAPI.GQSK_ACTION:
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

    /**
     * Adds one marker per station in the "GqskBean" array, using the station's position and the
     * station icon.
     */
    private void parseData(String resultData) {
        String hangdao = null;
        String gangqu = null;
        try {
            JSONObject jsonObject = new JSONObject(resultData);
            // Both keys must be arrays: if "HangdaoBean" is missing, getJSONArray throws before
            // "GqskBean" is read, gangqu stays null and no markers are added.
            hangdao = jsonObject.getJSONArray("HangdaoBean").toString();
            gangqu = jsonObject.getJSONArray("GqskBean").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        // "[]" is the text of an empty array and adds no markers. Existing markers are not
        // removed, so each parse adds its own set. A reply that comes after the screen is left
        // (no activity) adds none.
        if (getActivity() != null && gangqu != null && gangqu.length() > 0 && !"[]".equals(gangqu)) {
            // The icon is decoded once and one descriptor is shared by all markers in this batch.
            Bitmap stationIcon = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.envir_loc);
            List<GqskBean> gqskBeanList = gson.fromJson(gangqu, new TypeToken<ArrayList<GqskBean>>() {
            }.getType());
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(stationIcon);
            for (int i = 0; i < gqskBeanList.size(); i++) {
                GqskBean gqskBean = gqskBeanList.get(i);
                // LatLng takes latitude first, so getLagitude supplies the first argument and
                // getLongitude the second.
                LatLng latLng = new LatLng(gqskBean.getLagitude(), gqskBean.getLongitude());
                OverlayOptions options = new MarkerOptions()
                        .position(latLng)
                        .icon(bitmapDescriptor)
                        .visible(true);
                // The cast to Marker holds because the options passed in are MarkerOptions.
                Marker marker = (Marker) baiduMap.addOverlay(options);
                Bundle bundle = new Bundle();
                // putSerializable requires GqskBean to be Serializable; the marker-click listener
                // reads it back under the same "data" key.
                bundle.putSerializable("data", gqskBean);
                marker.setExtraInfo(bundle);
            }
        }
    }
}

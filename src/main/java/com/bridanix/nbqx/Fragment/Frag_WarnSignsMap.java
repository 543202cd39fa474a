/*
 * Puts one marker per warning signal on a Baidu map, centered and zoomed from BaseConfig, and
 * opens the detail screen from a marker's info window. onCreateView sets up the map and its
 * listeners, then initData requests the map endpoint and shows the dialog. handler receives the
 * YJXHDT_ACTION reply, dismisses the dialog and passes a successful body to parseData. parseData
 * builds a marker for each decoded bean and stores the bean in the marker's Bundle under "data",
 * where the marker click listener reads it back.
 */
package com.bridanix.nbqx.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.bridanix.nbqx.Activity.Act_WarnSignsDetail;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseConfig;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.WarnSignsBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.BitmapUtil;
import com.bridanix.nbqx.Utils.Logger;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.CommonDialog;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.List;

public class Frag_WarnSignsMap extends Fragment {
    /**
     * Fragment root, assigned in onCreateView before initView, which looks up the map inside it.
     */
    private View view;
    private MapView signsMap;
    private BaiduMap baiduMap;
    private CommonDialog commonDialog;
    /**
     * Replaced as a whole by parseData with the list Gson returns.
     */
    private List<WarnSignsBean> dataList = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_warn_signs_map, container, false);
        // Created before initData, which shows it.
        commonDialog = new CommonDialog(getActivity());
        initView();
        initData();
        return view;
    }

    @Override
    public void onResume() {
        // MapView is told of each host lifecycle step so that its rendering follows the
        // fragment's.
        signsMap.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        signsMap.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map view was created in onCreateView, so it is destroyed together with the
        // fragment's view.
        signsMap.onDestroy();
        super.onDestroyView();
    }

    public void initView() {
        signsMap = (MapView) view.findViewById(R.id.signsMap);
        signsMap.showZoomControls(false);
        baiduMap = signsMap.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // The starting camera comes from BaseConfig's center coordinates and zoom level, applied
        // as one status update.
        LatLng latLng = new LatLng(BaseConfig.CenterLat, BaseConfig.CenterLng);
        MapStatus mapStatus = new MapStatus.Builder()
                .target(latLng)
                .zoom(BaseConfig.MapZoom)
                .build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(mapStatusUpdate);
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping anywhere on the map closes whatever info window is open.
                baiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false leaves map POI taps unhandled by this listener.
                return false;
            }
        });
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The bean was stored under "data" in parseData when the marker was created.
                final WarnSignsBean bean = (WarnSignsBean) marker.getExtraInfo().get("data");
                // This local view is the popup layout, not the fragment root held in the field of
                // the same name.
                View view = View.inflate(getActivity(), R.layout.pop_xzjxh, null);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                Button bt_check = (Button) view.findViewById(R.id.bt_check);
                tv_name.setText(bean.getStation());
                bt_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), Act_WarnSignsDetail.class);
                        intent.putExtra("WarnSignsBean", bean);
                        startActivity(intent);
                        baiduMap.hideInfoWindow();
                    }
                });
                LatLng point = marker.getPosition();
                // The popup is anchored at the marker's own point with a vertical offset of -15.
                InfoWindow infoWindow = new InfoWindow(view, point, -15);
                baiduMap.showInfoWindow(infoWindow);
                // Returning true marks the marker tap as consumed.
                return true;
            }
        });

    }

    public void initData() {
        // No parameters are sent: the whole set comes back in one response, unlike the paged list.
        JSONRequest request = new JSONRequest("http://api.weather.example:15813/NBQXService/app/jc/zhyj/yjxh/ditu", null, new BaseCallBack(handler, BaseAPI.YJXHDT_ACTION));
        NetWorkerUtils.getInstance(getActivity()).add(request);
        commonDialog.show();

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (commonDialog != null && commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
            switch (msg.what) {
                case BaseAPI.YJXHDT_ACTION:
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        String resultData = msg.obj.toString();
                        parseData(resultData);
                    } else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
                        // Error and failure both show the same fixed message instead of the text
                        // in msg.obj.
                        ProjectUtil.showToast("暂无预警");
                    } else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
                        ProjectUtil.showToast("暂无预警");
                    }
                    break;
            }
        }
    };

    private void parseData(String resultData) {
        try {
            Logger.e(resultData);
            Gson gson = new Gson();
            // Decodes a top-level JSON array into WarnSignsBean objects.
            dataList = gson.fromJson(resultData, new TypeToken<ArrayList<WarnSignsBean>>() {
            }.getType());
            for (int i = 0; i < dataList.size(); i++) {
                WarnSignsBean bean = dataList.get(i);
                // LatLng takes latitude first, so getLagitude supplies latitude and getLongitude
                // longitude. A value that is not numeric throws here, which lands in the catch and
                // ends the loop, so later beans get no marker.
                LatLng latLng = new LatLng(Double.parseDouble(bean.getLagitude()), Double.parseDouble(bean.getLongitude()));
                // The icon is chosen from the bean's type together with its warning level.
                Bitmap bitmap = BitmapUtil.getWarnSignBitmap(bean.getType(), bean.getWarnLevel());
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                OverlayOptions options = new MarkerOptions().position(latLng).icon(bitmapDescriptor).visible(true);
                // The cast holds because the options are MarkerOptions, so the returned overlay is
                // a Marker.
                Marker marker = (Marker) baiduMap.addOverlay(options);
                Bundle bundle = new Bundle();
                // putSerializable needs WarnSignsBean to be Serializable. The key "data" must
                // match what onMarkerClick reads.
                bundle.putSerializable("data", bean);
                marker.setExtraInfo(bundle);
            }
        } catch (Exception e) {

        }
    }
}

/*
 * Travel-weather map screen: it centres a map on a fixed point, fetches a list of LyqxBean from
 * the server and adds one marker per entry, each carrying its bean. Tapping a marker builds an
 * info window from that bean; tapping the map hides it. handler receives the reply as LYQX_ACTION,
 * then either parses it into markers or shows a toast, and dismisses the loading dialog.
 */
package com.bridanix.nbqx.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.bridanix.nbqx.Bean.LyqxBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.List;

public class Act_Lyqx extends BaseActivity {

	private RelativeLayout rl_title;
	/**
	 * The MapView's onResume, onPause and onDestroy are called from this activity's matching
	 * lifecycle methods.
	 */
	private MapView mapView_travel;
	private BaiduMap baiduMap;
	/**
	 * Collects every parsed bean; addAll appends, so a second fetch would add to the list.
	 */
	private List<LyqxBean> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_lyqx);
		initView();
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView_travel.onResume();
	}

	@Override
	protected void onPause() {
		mapView_travel.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView_travel.onDestroy();
		super.onDestroy();
	}

	private void initView() {
		initTitle("旅游气象");
		rl_title = (RelativeLayout) find(R.id.rl_title);
		rl_title.setBackgroundColor(getResources().getColor(R.color.base_blue));
		mapView_travel = (MapView) find(R.id.mapView_travel);
		mapView_travel.showZoomControls(false);
		baiduMap = mapView_travel.getMap();
		data = new ArrayList<LyqxBean>();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		LatLng point = new LatLng(29.8697803d,121.5719604d);//先生成LatLng对象
		// Zoom level 10 around the fixed starting point.
		MapStatus mapStatus = new MapStatus.Builder().target(point).zoom(10).build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		baiduMap.setMapStatus(mapStatusUpdate);
		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				baiduMap.hideInfoWindow();
			}

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				return false;
			}
		});
		// The bean is read from the marker's extra bundle under "data", the key set in parseData;
		// returning true consumes the click.
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				LyqxBean bean = (LyqxBean) marker.getExtraInfo().get("data");
				View infoWindow = View.inflate(Act_Lyqx.this, R.layout.pop_lyqx, null);
				TextView tv_jd = (TextView) infoWindow.findViewById(R.id.tv_jd);
				TextView tv_publishTime = (TextView) infoWindow.findViewById(R.id.tv_publishTime);
				TextView tv_yb = (TextView) infoWindow.findViewById(R.id.tv_yb);
				tv_jd.setText(bean.getPlaceName());
				tv_publishTime.setText(DateUtil.getDate2YMD(bean.getPublishTime()));
				tv_yb.setText("今天白天"+bean.getTq()+"转"+bean.getTotq()+","+bean.getZdqw()+"℃~"+bean.getZgqw()+"℃");
				LatLng ll = marker.getPosition();
				// The -15 is passed as the info window's vertical offset from the marker position.
				InfoWindow mInfoWindow = new InfoWindow(infoWindow,ll,-15);
				baiduMap.showInfoWindow(mInfoWindow);
				return true;
			}
		});
	}

	private void getData() {
		// No parameters are sent; the reply is tagged LYQX_ACTION for handler.
		JSONRequest jsonRequest = new JSONRequest("http://api.weather.example:15813/NBQXService/app/common/lyqx",null,new BaseCallBack(handler, BaseAPI.LYQX_ACTION));
		NetWorkerUtils.addTask(this,jsonRequest);
		showDialog();
	}
	/**
	 * The dialog is dismissed after success, error or fail; any other arg1 leaves it showing.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case BaseAPI.LYQX_ACTION:
					switch (msg.arg1){
						case BaseNetWork.NETWORK_SUCCESS:
							String result = msg.obj.toString();
							parseData(result);
							break;
						case BaseNetWork.NETWORK_ERROR:
							ProjectUtil.showToast(msg.obj.toString());
							break;
						case BaseNetWork.NETWORK_FAIL:
							ProjectUtil.showToast(msg.obj.toString());
							break;
					}
					dismissDialog();
					break;
			}
		}
	};

	/**
	 * Gson reads the reply as a JSON array of LyqxBean; one shared icon is used for every marker.
	 */
	private void parseData(String resultData) {
		Gson gson = new Gson();
		List<LyqxBean> datas = gson.fromJson(resultData,new TypeToken<ArrayList<LyqxBean>>(){}.getType());
		data.addAll(datas);
		BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.lyicon);
		for (LyqxBean bean:datas) {
			// Coordinates arrive as strings; a value that is not a number makes Double.parseDouble
			// throw NumberFormatException. LatLng takes latitude first.
			LatLng point = new LatLng(Double.parseDouble(bean.getLatitude()),Double.parseDouble(bean.getLongitude()));
			OverlayOptions markerOptions = new MarkerOptions()
					.anchor(0.5f, 0.5f)
					.position(point)
					.icon(icon)
					.visible(true);
			Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
			Bundle bundle = new Bundle();
			// Stored as a Parcelable, so the marker click listener can read the bean back under
			// the same key.
			bundle.putParcelable("data",bean);
			marker.setExtraInfo(bundle);
		}
	}
}

/*
 * Shows port weather forecasts as markers on a Baidu map, one marker per forecast item returned by
 * a network request for a chosen hour range. Choosing a range in the popup list, or returning to
 * the screen, calls initData with the range end and sets the static minHour to the range start.
 * The response comes back through MyHandler, which passes the JSON text to parseData to redraw the
 * markers. Each marker carries its forecast bean. Tapping a marker builds an info window whose
 * time span runs from the release's base time plus minHour to the base time plus the bean's own
 * forecast hour, and tapping the map elsewhere hides that window.
 */
package com.bridanix.nbqx.Activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.bridanix.nbqx.Bean.GqtqBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Act_PortWeather extends BaseActivity {

    private RelativeLayout rl_title;
    private MapView mapView_port_weather;
    private BaiduMap baiduMap;
    /**
     * Holds the beans from the latest response and is replaced in place by parseData; each marker
     * also carries its bean in its extra info.
     */
    private List<GqtqBean> data = new ArrayList<GqtqBean>();
    private RelativeLayout public_rl_right;
    private Button public_button;
    /**
     * Range labels from a string array resource; indexes 0 to 4 must match the cases in
     * MyItemClickListener, and index 0 is the label shown on resume.
     */
    private List<String> list_item;
    private ListPopupWindow popupWindow;

    /**
     * Start hour of the selected range, read when a marker is tapped. It is static, so it is
     * shared by every instance of this screen and reset to 0 on each resume.
     */
    private static int minHour = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_port_weather);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view depends on the activity lifecycle, so resume, pause and destroy are each
        // forwarded to it.
        mapView_port_weather.onResume();
        // Requests the 0-6 hour range each time the screen comes to the foreground, with minHour
        // and the button label to match.
        initData(6);
        minHour = 0;
        public_button.setText(list_item.get(0));
    }

    @Override
    protected void onPause() {
        mapView_port_weather.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView_port_weather.onDestroy();
        super.onDestroy();
    }

    private void initView() {
        initTitle("港区天气预报");
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_title.setBackgroundColor(getResources().getColor(R.color.base_blue));
        public_rl_right = (RelativeLayout) find(R.id.public_rl_right);
        public_rl_right.setVisibility(View.VISIBLE);
        public_button = (Button) find(R.id.public_button);
        public_button.setVisibility(View.VISIBLE);
        public_button.setText("0-6时");
        public_button.setTextColor(getResources().getColor(R.color.white));
        public_button.setBackgroundResource(R.drawable.sel_btn_area);
        list_item = Arrays.asList(getResources().getStringArray(R.array.zy_gqta));
        // Modal popup anchored to the button; picking an item starts a new request and dismisses
        // the popup.
        popupWindow = new ListPopupWindow(this);
        popupWindow.setAdapter(new ArrayAdapter<String>(this, R.layout.item_only_text, list_item));
        popupWindow.setAnchorView(public_button);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new MyItemClickListener(popupWindow, list_item, public_button));
        public_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.show();
            }
        });

        mapView_port_weather = (MapView) find(R.id.mapView_port_weather);
        mapView_port_weather.showZoomControls(false);
        baiduMap = mapView_port_weather.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Initial view is a fixed centre point at zoom level 10, with zoom controls hidden.
        LatLng target = new LatLng(29.8697803, 121.5719604);
        MapStatus mapStatus = new MapStatus.Builder().target(target).zoom(10).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(mapStatusUpdate);
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping empty map closes any open forecast info window; POI taps are not
                // consumed.
                baiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                Bundle extraInfo = marker.getExtraInfo();
                // Markers are only added by parseData, which stores the bean under this key.
                GqtqBean bean = (GqtqBean) extraInfo.get("data");
                View view = View.inflate(Act_PortWeather.this, R.layout.pop_gqtq, null);
                ((TextView) view.findViewById(R.id.tv_gangqu)).setText(bean.getGkmc());
                int fcstHour = bean.getFcstHour();
                // publishTime is epoch milliseconds held as a string; this Date is used only to
                // tell a morning release from an evening one.
                Date date = new Date(Long.parseLong(bean.getPublishTime()));
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                // Forecasts start at 08:00 for morning releases and 20:00 otherwise
                String publishDate = DateUtil.getDate2yyyyMMdd(bean.getPublishTime());
                Date startDate = null;
                try {
                    // Hours 0 to 12 count as morning, so a release at 12:40 still uses the 08:00
                    // base.
                    if (date.getHours() <= 12) {
                        startDate = sdf.parse(publishDate + " 08:00");
                    } else {
                        startDate = sdf.parse(publishDate + " 20:00");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Worked example: a release at 10:30 with the second range (minHour 6) and
                // fcstHour 12 gives a base of 08:00, a start of 14:00 and an end of 20:00 on the
                // same day.
                long time = startDate.getTime() + 1000 * 60 * 60 * minHour;
                long newTime = startDate.getTime() + 1000 * 60 * 60 * fcstHour;
                String startTime = DateUtil.getDate2ddHH(String.valueOf(time));
                String endTime = DateUtil.getDate2ddHH(String.valueOf(newTime));
                StringBuilder sb = new StringBuilder();
                // The text reads start~end, weather text, wind text, a fog note only when isFog is
                // 1, then the temperature.
                sb.append(startTime).append("~").append(endTime)
                        .append(",").append(bean.getTqzk())
                        .append(",").append(bean.getFxfl()).
                        append(",").append(bean.getIsFog() == 1 ? "有雾," : "")
                        .append("气温").append(bean.getTemp()).append("度。");
                ((TextView) view.findViewById(R.id.tv_content)).setText(sb);

                LatLng ll = marker.getPosition();
                // The window is anchored at the marker with a vertical offset of -15 pixels, and
                // returning true consumes the click.
                InfoWindow mInfoWindow = new InfoWindow(view, ll, -1 * 15);
                baiduMap.showInfoWindow(mInfoWindow);
                return true;
            }
        });
    }

    private void initData(int maxHour) {
        // The only parameter is the upper bound of the hour range; the lower bound is never sent
        // and only affects the displayed time span.
        Map<String, String> params = new ArrayMap<>();
        params.put("maxHour", "" + maxHour);
        // The callback posts the result to handler tagged with GQTQYB_ACTION; handleMessage
        // dismisses the loading dialog shown here whatever the outcome.
        JSONRequest jsonRequest = new JSONRequest("http://api.weather.example:15813/NBQXService/app/zy/gqsk/tqzk", params,
                new BaseCallBack(handler, BaseAPI.GQTQYB_ACTION));
        NetWorkerUtils.addTask(getApplicationContext(), jsonRequest);
        showDialog();
    }

    private void parseData(String resultData) {
        // All overlays are removed first so markers from the previous range do not remain; an
        // empty array leaves the map with no markers.
        baiduMap.clear();
        Gson gson = new Gson();
        List<GqtqBean> list = gson.fromJson(resultData, new TypeToken<ArrayList<GqtqBean>>() {
        }.getType());
        data.clear();
        data.addAll(list);
        // One bitmap is decoded and shared, and each marker gets its own descriptor built from it.
        Bitmap icon = BitmapFactory.decodeResource(getResources(),R.mipmap.envir_loc);
        for (int i = 0; i < data.size(); i++) {
            LatLng point = new LatLng(data.get(i).getLagitude(), data.get(i).getLongitude());
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(icon);
            OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).visible(true);
            Marker mMarker = (Marker) baiduMap.addOverlay(option);
            Bundle bundle = new Bundle();
            // Stored so the marker click listener can rebuild the info window text from the bean.
            bundle.putSerializable("data", data.get(i));
            mMarker.setExtraInfo(bundle);
        }
    }

    class MyItemClickListener implements AdapterView.OnItemClickListener {
        private List<String> data;
        private ListPopupWindow listPopupWindow;
        private Button button;

        public MyItemClickListener(ListPopupWindow listPopupWindow, List<String> data, Button button) {
            this.listPopupWindow = listPopupWindow;
            this.data = data;
            this.button = button;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each case sets the label, requests data up to the range end and records the range
            // start. For example, position 3 asks for maxHour 36 and sets minHour to 24. Any other
            // position only closes the popup.
            switch (position) {
                case 0:
                    public_button.setText(list_item.get(position));
                    initData(6);
                    minHour = 0;
                    break;
                case 1:
                    public_button.setText(list_item.get(position));
                    initData(12);
                    minHour = 6;
                    break;
                case 2:
                    public_button.setText(list_item.get(position));
                    initData(24);
                    minHour = 12;
                    break;
                case 3:
                    public_button.setText(list_item.get(position));
                    initData(36);
                    minHour = 24;
                    break;
                case 4:
                    public_button.setText(list_item.get(position));
                    initData(48);
                    minHour = 36;
                    break;
            }
            popupWindow.dismiss();
        }
    }

    /**
     * Created along with the activity and handed to every BaseCallBack, so network results arrive
     * on the main thread's message queue.
     */
    public MyHandler handler = new MyHandler(this);

    public class MyHandler extends Handler {
        private WeakReference<Activity> mActivity;

        private MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed for any message, before the outcome is checked.
            dismissDialog();
            switch (msg.what) {
                case BaseAPI.GQTQYB_ACTION:
                    switch (msg.arg1) {
                        case BaseNetWork.NETWORK_FAIL:
                            // Failure and error both show the message object's text as a toast and
                            // leave the current markers in place.
                            ProjectUtil.showToast(msg.obj.toString());
                            break;
                        case BaseNetWork.NETWORK_ERROR:
                            ProjectUtil.showToast(msg.obj.toString());
                            break;
                        case BaseNetWork.NETWORK_SUCCESS:
                            String result = msg.obj.toString();
                            // On success the body is the JSON array that parseData turns into
                            // markers.
                            parseData(result);
                            break;
                    }
                    break;
            }
        }
    }
}

/*
 * Shows three kinds of marine forecast as labelled markers on a map, and a radio group switches
 * between them. Checking a tab clears the map and calls getData with 1, 2 or 3. getData queues a
 * JSON request whose callback posts to handler with that tab's action code. The handler parses a
 * reply only if its tab is still checked, so a late reply from an earlier tab is dropped. Each
 * parseData4 method decodes a Gson list and adds one text-badge marker per item, storing the item
 * under "data" in the marker's extra Bundle. A marker tap reads that item back and, depending on
 * the checked tab, opens a station forecast screen, an info window or a popup of forecast periods.
 */
package com.bridanix.nbqx.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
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
import com.bridanix.nbqx.Adapters.RecyclerAdapter;
import com.bridanix.nbqx.Adapters.RecyclerHolder;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.HdtqBean;
import com.bridanix.nbqx.Bean.HqtqBean;
import com.bridanix.nbqx.Bean.YctqBean;
import com.bridanix.nbqx.Bean.YctqYbBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Utils.WeatherUtil;
import com.bridanix.nbqx.Views.DividerLine;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Act_Hyyb 海洋预报
 */
public class Act_Hyyb extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RelativeLayout rl_title;
    private RadioGroup rg_hyyb;
    private MapView mapView_hyyb;
    private BaiduMap baiduMap;
    /**
     * initView never creates this list, so parseData4HD checks it for null before appending.
     */
    private List<HdtqBean> hdtqData;
    private List<HqtqBean> hqtqData;
    /**
     * Rows behind the popup adapter. showPopWindow refills this list in place, and onBindData
     * reads the previous row from it by position.
     */
    private List<YctqYbBean> ybList;
    private List<YctqBean> yctqData;
    /**
     * A new window is stored here on each showPopWindow call, and the top_view click listener
     * dismisses whichever one is current.
     */
    private PopupWindow popupWindow;
    private RecyclerView rv_yctq;
    private RecyclerAdapter<YctqYbBean> yctqybRecyclerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hyyb);
        // initView checks the first tab as its last step, which sends the first request.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view has to be given the activity's lifecycle callbacks, and onPause and
        // onDestroy pass them on before the superclass runs.
        mapView_hyyb.onResume();
    }

    @Override
    protected void onPause() {
        mapView_hyyb.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView_hyyb.onDestroy();
        super.onDestroy();
    }

    /**
     * Builds the views and the map and registers the listeners. The first tab is checked only at
     * the end, because onCheckedChanged needs baiduMap and the lists to exist already.
     */
    private void initView() {
        initTitle("海洋预报产品");
        rl_title = (RelativeLayout) find(R.id.rl_title);
        rl_title.setBackgroundColor(getResources().getColor(R.color.base_blue));
        rg_hyyb = (RadioGroup) find(R.id.rg_hyyb);
        rg_hyyb.setOnCheckedChangeListener(this);
        mapView_hyyb = (MapView) find(R.id.mapView_hyyb);
        baiduMap = mapView_hyyb.getMap();
        hqtqData = new ArrayList<>();
        yctqData = new ArrayList<>();
        ybList = new ArrayList<>();
        mapView_hyyb.showZoomControls(false);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Start camera target and zoom level 8, applied as one MapStatus update.
        LatLng ll = new LatLng(29.922256, 123.980530);
        MapStatus ms = new MapStatus.Builder().target(ll).zoom(8).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(ms);
        baiduMap.setMapStatus(mapStatusUpdate);
        // Tapping empty map hides any info window opened from the hqtq tab. Returning false leaves
        // POI taps unhandled.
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
        // Returning true marks every marker tap as consumed.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // A tab change clears the map and only the checked tab's reply is drawn, so only the
                // checked tab's markers exist. The checked id therefore tells which bean type is
                // stored under "data".
                switch (rg_hyyb.getCheckedRadioButtonId()) {
                    case R.id.rb_hdtq:
                        // On the hdtq tab, the station name and number are passed on to
                        // Act_TownsForecast.
                        HdtqBean hdtqBean = (HdtqBean) marker.getExtraInfo().get("data");
                        Intent intent = new Intent(Act_Hyyb.this, Act_TownsForecast.class);
                        intent.putExtra("stationName", hdtqBean.getStationName());
                        intent.putExtra("stationNo", hdtqBean.getStationNo());
                        startActivity(intent);

                        break;
                    case R.id.rb_hqtq:
                        HqtqBean hqtqBean = (HqtqBean) marker.getExtraInfo().get("data");
                        // On the hqtq tab, an info window built from pop_lyqx shows the item's
                        // name, its publish date and "weather;wind".
                        View view = View.inflate(Act_Hyyb.this, R.layout.pop_lyqx, null);

                        TextView tv_jd = (TextView) view.findViewById(R.id.tv_jd);
                        TextView tv_publishTime = (TextView) view.findViewById(R.id.tv_publishTime);
                        TextView tv_yb = (TextView) view.findViewById(R.id.tv_yb);
                        tv_jd.setText(hqtqBean.getName());
                        tv_publishTime.setText(DateUtil.getDate2YMD(hqtqBean.getPublishTime()));
                        tv_yb.setText(hqtqBean.getWeather() + ";" + hqtqBean.getWind());


                        LatLng point = marker.getPosition();

                        // The window is anchored at the marker's position with a y offset of -15.
                        InfoWindow infoWindow = new InfoWindow(view, point, -15);
                        baiduMap.showInfoWindow(infoWindow);
                        break;
                    case R.id.rb_yctq:
                        // On the yctq tab, the tapped item's sub-list opens as a popup of forecast
                        // periods.
                        YctqBean bean = (YctqBean) marker.getExtraInfo().get("data");
                        showPopWindow(bean.getSubBeanList());
                        break;
                }
                return true;
            }
        });
        rg_hyyb.check(R.id.rb_hdtq);
    }

    /**
     * Maps type 1, 2 or 3 to a request and an action code. Any other value builds no request, so
     * nothing is queued and no dialog is shown. When a request is queued, the handler dismisses
     * the dialog on every reply for these three actions, whatever its status.
     */
    private void getData(int type) {
        JSONRequest jsonRequest = null;
        switch (type) {
            case 1:
                jsonRequest = new JSONRequest("http://api.forecast.example:15813/NBQXService/app/common/hyyb/haiDaoInfo", null, new BaseCallBack(handler, BaseAPI.HDTQ_ACTION));
                break;
            case 2:
                jsonRequest = new JSONRequest("http://api.forecast.example:15813/NBQXService/app/common/hyyb/hqtq", null, new BaseCallBack(handler, BaseAPI.HQTQ_ACTION));
                break;
            case 3:
                jsonRequest = new JSONRequest("http://api.forecast.example:15813/NBQXService/app/common/hyyb/yctq", null, new BaseCallBack(handler, BaseAPI.YCTQ_ACTION));
                break;
        }
        if (jsonRequest != null) {
            NetWorkerUtils.addTask(this, jsonRequest);
            showDialog();
        }
    }

    /**
     * Each reply arrives with what set to the action code and arg1 set to the network status. obj
     * holds the body on success and the text to toast otherwise.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result;
            switch (msg.what) {
                case BaseAPI.HDTQ_ACTION:
                    switch (msg.arg1) {
                        case BaseNetWork.NETWORK_SUCCESS:
                            result = msg.obj.toString();
                            // This check skips a reply whose tab is no longer checked. Without it,
                            // that reply's markers would be drawn under another tab and
                            // onMarkerClick would cast their data to the wrong bean type.
                            if (rg_hyyb.getCheckedRadioButtonId() == R.id.rb_hdtq) {
                                parseData4HD(result);
                            }
                            break;
                        case BaseNetWork.NETWORK_FAIL:
                        case BaseNetWork.NETWORK_ERROR:
                            ProjectUtil.showToast(msg.obj.toString());
                            break;
                    }
                    // The dialog is dismissed for any arg1, including values the inner switch does
                    // not list.
                    dismissDialog();
                    break;
                case BaseAPI.HQTQ_ACTION:
                    switch (msg.arg1) {
                        case BaseNetWork.NETWORK_SUCCESS:
                            result = msg.obj.toString();
                            if (rg_hyyb.getCheckedRadioButtonId() == R.id.rb_hqtq) {
                                parseData4HQ(result);
                            }
                            break;
                        case BaseNetWork.NETWORK_FAIL:
                        case BaseNetWork.NETWORK_ERROR:
                            ProjectUtil.showToast(msg.obj.toString());
                            break;
                    }
                    dismissDialog();
                    break;
                case BaseAPI.YCTQ_ACTION:
                    switch (msg.arg1) {
                        case BaseNetWork.NETWORK_SUCCESS:
                            result = msg.obj.toString();
                            if (rg_hyyb.getCheckedRadioButtonId() == R.id.rb_yctq) {
                                parseData4YC(result);
                            }
                            break;
                        case BaseNetWork.NETWORK_FAIL:
                        case BaseNetWork.NETWORK_ERROR:
                            ProjectUtil.showToast(msg.obj.toString());
                            break;
                    }
                    dismissDialog();
                    break;
            }
        }
    };

    private void parseData4HD(String resultData) {
        // onCheckedChanged has already cleared the map. Clearing again here also removes markers
        // left by an earlier reply for the same tab.
        baiduMap.clear();
        Gson gson = new Gson();
        // The TypeToken keeps the list's element type, which Gson needs to build HdtqBean items
        // and not generic maps.
        List<HdtqBean> list = gson.fromJson(resultData, new TypeToken<ArrayList<HdtqBean>>() {
        }.getType());
        Log.i(TAG, "海岛数据: " + list);
        if (hdtqData != null) {
            hdtqData.addAll(list);
        }

        for (HdtqBean hdtqBean : list) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(getBitmap4BG(hdtqBean.getStationName()));
            // Latitude and longitude come as strings. Double.parseDouble throws
            // NumberFormatException on text that is not a number, and throws NullPointerException
            // if the value is null.
            LatLng latLng = new LatLng(Double.parseDouble(hdtqBean.getLatitude()), Double.parseDouble(hdtqBean.getLongitude()));
            // Anchor 0.5, 0.5 centres the badge on the point and does not hang it from its bottom
            // edge.
            OverlayOptions options = new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(latLng)
                    .icon(bitmap)
                    .visible(true);
            Marker marker = (Marker) baiduMap.addOverlay(options);
            Bundle bundle = new Bundle();
            // The bean travels inside the marker's Bundle, so onMarkerClick gets back the exact
            // item that was drawn.
            bundle.putParcelable("data", hdtqBean);
            marker.setExtraInfo(bundle);
        }
    }

    /**
     * Same steps as parseData4HD for the hqtq reply. The badge text is getName, and each parsed
     * list is appended to hqtqData.
     */
    private void parseData4HQ(String resultData) {
        baiduMap.clear();
        Gson gson = new Gson();
        List<HqtqBean> list = gson.fromJson(resultData, new TypeToken<ArrayList<HqtqBean>>() {
        }.getType());
        hqtqData.addAll(list);
        for (HqtqBean hqtqBean : list) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(getBitmap4BG(hqtqBean.getName()));
            LatLng latLng = new LatLng(Double.parseDouble(hqtqBean.getLatitude()), Double.parseDouble(hqtqBean.getLongitude()));
            OverlayOptions options = new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(latLng)
                    .icon(bitmap)
                    .visible(true);
            Marker marker = (Marker) baiduMap.addOverlay(options);
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", hqtqBean);
            marker.setExtraInfo(bundle);

        }
    }

    /**
     * Same steps again for the yctq reply. Each stored YctqBean carries the sub-list that
     * showPopWindow later displays.
     */
    private void parseData4YC(String resultData) {
        baiduMap.clear();
        Gson gson = new Gson();
        List<YctqBean> list = gson.fromJson(resultData, new TypeToken<ArrayList<YctqBean>>() {
        }.getType());
        yctqData.addAll(list);
        for (YctqBean yctqBean : list) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(getBitmap4BG(yctqBean.getName()));
            LatLng latLng = new LatLng(Double.parseDouble(yctqBean.getLatitude()), Double.parseDouble(yctqBean.getLongitude()));
            OverlayOptions options = new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(latLng)
                    .icon(bitmap)
                    .visible(true);
            Marker marker = (Marker) baiduMap.addOverlay(options);
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", yctqBean);
            marker.setExtraInfo(bundle);

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The old tab's markers are removed at once, so none can be tapped while the new request
        // runs. onMarkerClick relies on this when it casts by checked id.
        baiduMap.clear();
        switch (checkedId) {
            case R.id.rb_hdtq:
                getData(1);
                break;
            case R.id.rb_hqtq:
                getData(2);
                break;
            case R.id.rb_yctq:
                getData(3);
                break;
        }
    }

    /**
     * Draws a name badge as a bitmap. The width is the measured text width plus 40 and the height
     * is fixed at 80. The text is centred at x = width / 2 with its baseline at y = 60. For
     * example, a name measuring 150 px gives a 190 x 80 bitmap with the text centred at x = 95,
     * and an empty name gives a 40 x 80 bitmap with no text.
     */
    private Bitmap getBitmap4BG(String name) {
        Paint textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(50);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        float textWidth = textPaint.measureText(name);
        float bgWidth = textWidth + 40;

        Bitmap bitmap = Bitmap.createBitmap((int) bgWidth, 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor("#40106abd"));
        canvas.drawText(name, bgWidth / 2, 60, textPaint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    /**
     * Opens a full-screen popup that lists the given forecast periods horizontally. Each call
     * builds a new window, layout manager and adapter, and a tap on top_view closes the window.
     */
    private void showPopWindow(List<YctqYbBean> dataList) {
        View root = getLayoutInflater().inflate(R.layout.pop_yctq, null);
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        root.findViewById(R.id.top_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        rv_yctq = (RecyclerView) root.findViewById(R.id.rv_yctq);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_yctq.setLayoutManager(linearLayoutManager);

        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setColor(getResources().getColor(R.color.grey_line));
        dividerLine.setSize(1);
        rv_yctq.addItemDecoration(dividerLine);

        // ybList is refilled in place instead of being replaced, because the adapter and
        // onBindData both read this same list object.
        if (ybList.size() > 0) {
            ybList.clear();
        }
        ybList.addAll(dataList);
        // Works out each row's time span from its publish time and hour offsets. publishTime is
        // parsed as epoch milliseconds. For example, for a forecast published at 10:30, the base
        // is 08:00 that day. A first row with fcstHour 12 then covers 08:00 to 20:00, and a next
        // row with fcstHour 24 covers 20:00 to 08:00 the next day.
        yctqybRecyclerAdapter = new RecyclerAdapter<YctqYbBean>(this, R.layout.item_yctqyb, ybList) {
            @Override
            public void onBindData(RecyclerHolder holder, YctqYbBean model, int position) {
                java.util.Date date = new java.util.Date(Long.parseLong(model.getPublishTime()));
                // Date.getHours gives the hour in the device's default time zone, so anything from
                // 12:00 to 12:59 still counts as up to noon.
                int hour = date.getHours();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String dateStr = DateUtil.getDate2yyyyMMdd(model.getPublishTime());
                Date startDate = null;
                try {
                    // forecasts published up to noon start at 08:00, later ones at 20:00
                    if (hour <= 12) {
                        startDate = sdf.parse(dateStr + " 08:00");
                    } else {
                        startDate = sdf.parse(dateStr + " 20:00");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                long time = 0;
                // The first row starts 12 hours before its own end. Every later row starts where
                // the previous row's fcstHour ended, so the spans join without gaps.
                if (position == 0) {
                    time = startDate.getTime() + 60 * 60 * 1000 * (model.getFcstHour() - 12);
                } else {
                    time = startDate.getTime() + 60 * 60 * 1000 * ybList.get(position - 1).getFcstHour();
                }
                // The end is always the base time plus this row's fcstHour, converted from hours
                // to milliseconds.
                long newTime = startDate.getTime() + 60 * 60 * 1000 * model.getFcstHour();
                String startTime = DateUtil.getDate2ddHH(time + "");
                String endTime = DateUtil.getDate2ddHH(newTime + "");

                holder.<TextView>getView(R.id.tv_starttime).setText(startTime);
                holder.<TextView>getView(R.id.tv_endTime).setText(endTime);
                holder.<ImageView>getView(R.id.iv_icon).setBackgroundResource(WeatherUtil.getWeatherIcon(model.getTq()));
                holder.<TextView>getView(R.id.tv_tq).setText(model.getTq());
                holder.<TextView>getView(R.id.tv_flfx).setText(model.getFxfl());
                // Even and odd rows get alternating backgrounds.
                if (position % 2 == 0) {
                    holder.getView(R.id.ll_bg).setBackgroundColor(Color.parseColor("#CFE3FB"));
                } else {
                    holder.getView(R.id.ll_bg).setBackgroundColor(getResources().getColor(R.color.grey_bg));
                }
            }
        };
        rv_yctq.setAdapter(yctqybRecyclerAdapter);
        // The popup is shown centred over the whole window, offset 50 on the y axis.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 50);
    }
}

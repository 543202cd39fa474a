/*
 * Fetches a list of typhoon tracks from a weather service and draws them on a Baidu map inside a
 * fragment. onCreateView builds the map and fires the request. The reply arrives through the
 * handler, which closes the loading dialog and passes the JSON to parseData. parseData turns each
 * track into coloured point markers, wind-radius circles around the latest observed point, and two
 * polylines, one for observed and one for forecast positions. Each marker carries its track and
 * path point in a Bundle, which the marker-click listener reads back to fill a pop-up window.
 */
package com.bridanix.nbqx.Fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Activity.Act_Typhoon;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseConfig;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Base.MyApp;
import com.bridanix.nbqx.Bean.TyphoonBean;
import com.bridanix.nbqx.Bean.TyphoonLocationBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Views.CommonDialog;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * parseData reads its icons through getActivity(), so it depends on the fragment still being
 * attached when the network reply arrives.
 */
public class Frag_TyphoonMap extends Fragment {
    private static final String TAG = "Frag_TyphoonMap";
    private BaiduMap baiduMap;
    private MapView typhoonMap;
    private CommonDialog commonDialog;
    private List<TyphoonLocationBean> pathList = new ArrayList();
    /**
     * Replaced as a whole by the Gson result in parseData rather than appended to.
     */
    private List<TyphoonBean> typhoonBeanList = new ArrayList();

    /**
     * Root view inflated in onCreateView; initView looks up the map inside it, so it must be set
     * before initView runs.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_typhoon_map, container, false);
        // Order matters here: the dialog must exist before initData calls show, and initView must
        // set up baiduMap before a reply can reach parseData.
        commonDialog = new CommonDialog(getActivity());
        initView();
        initData();
        return view;
    }

    @Override
    public void onResume() {
        // MapView needs the fragment's lifecycle calls forwarded to it; onDestroy is tied to
        // onDestroyView so the map is released together with the view that holds it.
        typhoonMap.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        typhoonMap.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        typhoonMap.onDestroy();
        super.onDestroyView();
    }

    public void initView() {
        typhoonMap = (MapView) view.findViewById(R.id.typhoonMap);
        typhoonMap.showZoomControls(false);
        baiduMap = typhoonMap.getMap();
        // 设置普通地图
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Initial camera is the configured centre at zoom 5; parseData may later recentre it on
        // one typhoon's latest observed point.
        LatLng latLng = new LatLng(BaseConfig.CenterLat, BaseConfig.CenterLng);
        MapStatus mapStatus = new MapStatus.Builder().target(latLng).zoom(5).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(mapStatusUpdate);

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping empty map closes any open typhoon pop-up.
                baiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false leaves POI taps to the map's default handling.
                return false;
            }
        });

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Every marker added by parseData gets a Bundle with these two keys, so both casts
                // hold for those markers; circles and polylines are not markers and never reach
                // this listener.
                TyphoonBean bean = (TyphoonBean) marker.getExtraInfo().get("baseData");
                TyphoonLocationBean path = (TyphoonLocationBean) marker.getExtraInfo().get("pathData");
                View view = View.inflate(getActivity(), R.layout.pop_typhoon, null);
                TextView tv_typhoonName = (TextView) view.findViewById(R.id.tv_typhoonName);
                TextView tv_typhoonTime = (TextView) view.findViewById(R.id.tv_typhoonTime);

                TextView tv_longitude = (TextView) view.findViewById(R.id.tv_longitude);
                TextView tv_Lagitude = (TextView) view.findViewById(R.id.tv_Lagitude);

                TextView tv_airPressure = (TextView) view.findViewById(R.id.tv_airPressure);
                TextView tv_windSpeed = (TextView) view.findViewById(R.id.tv_windSpeed);

                TextView tv_speed = (TextView) view.findViewById(R.id.tv_speed);

                TextView tv_seven = (TextView) view.findViewById(R.id.tv_seven);
                TextView tv_ten = (TextView) view.findViewById(R.id.tv_ten);

                tv_typhoonName.setText(bean.getTfName());
                String tfNo = bean.getTfNo();
                // The first two characters of tfNo are taken as the last two digits of the year
                // and prefixed with "20".
                String year = "20" + tfNo.substring(0, 2);
                Log.i(TAG, year);

                // The point's month, day and hour are combined with its ptime (0 for observed
                // points, a forecast offset otherwise) by DateUtil.timeAdd, then reformatted to
                // month-day-hour for display.
                String time = DateUtil.timeAdd(year, path.getMonth(), path.getDay(), path.getHour(), String.valueOf(path.getPtime()));
                Log.i(TAG, time);
                String date = DateUtil.getDate2MMddHH(time);
                Log.i(TAG, date);
                tv_typhoonTime.setText(date);

                tv_longitude.setText(path.getLongitude() + "°");
                tv_Lagitude.setText(path.getLagitude() + "°");

                tv_airPressure.setText(path.getMidPre());
                tv_windSpeed.setText(path.getMaxFs());

                // Missing values show a placeholder: a null speed, or a zero radius for the
                // force-7 or force-10 wind circle.
                if (path.getSpeed() != null) {
                    tv_speed.setText(path.getSpeed());
                } else {
                    tv_speed.setText("暂无");
                }

                if (path.getFq7Bj() != 0) {
                    tv_seven.setText(path.getFq7Bj() + "km");
                } else {
                    tv_seven.setText("暂无");
                }

                if (path.getFq10Bj() != 0) {
                    tv_ten.setText(path.getFq10Bj() + "km");
                } else {
                    tv_ten.setText("暂无");
                }


                LatLng pt = marker.getPosition();
                // The pop-up is anchored at the marker's position with a vertical offset of -15;
                // returning true marks the click as handled.
                InfoWindow infoWindow = new InfoWindow(view, pt, -15);
                baiduMap.showInfoWindow(infoWindow);
                return true;
            }
        });
    }


    public void initData() {
        // The result is delivered to handler with what set to TFLJ_ACTION; the dialog is shown
        // after the request is queued and closed by the handler on any reply.
        JSONRequest jsonRequest = new JSONRequest("http://weather-service.example:15813/NBQXService/app/jc/tfxx/tflj", null, new BaseCallBack(handler, BaseAPI.TFLJ_ACTION));
        NetWorkerUtils.getInstance(getActivity()).add(jsonRequest);
        commonDialog.show();
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Every message closes the loading dialog first, whatever its outcome, so an error
            // reply does not leave it on screen.
            if (commonDialog != null && commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
            switch (msg.what) {
                case BaseAPI.TFLJ_ACTION:
                    // Only a successful reply is parsed; error and fail replies just close the
                    // dialog, leaving the map without tracks.
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        String resultData = msg.obj.toString();
                        parseData(resultData);
                    } else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
                    } else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
                    }
                    break;
                default:
                    break;
            }
        }

    };


    private void parseData(String resultData) {
        try {

            // Icons are decoded once per reply and shared by all tracks; each point wraps one in a
            // new BitmapDescriptor.
            Bitmap bitmap_tf_green = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.tyhoo_green_dot);
            Bitmap bitmap_tf_blue = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.typhoo_blue_dot);
            Bitmap bitmap_tf_pink = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.typhoo_pink_dot);
            Bitmap bitmap_tf_red = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.tyhoo_red_dot);
            Bitmap bitmap_tf_purple = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.tyhoo_purple_dot);
            Bitmap bitmap_tf_black = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.tyhoo_black_dot);
            Bitmap bitmap_tf_icon = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.tf_icon);

            BitmapDescriptor custom1 = BitmapDescriptorFactory.fromResource(R.color.base_blue);
            BitmapDescriptor custom2 = BitmapDescriptorFactory.fromResource(R.color.base_black);
            List<BitmapDescriptor> customList = new ArrayList<>();
            customList.add(custom1);
            customList.add(custom2);

            Gson mGson = new Gson();
            // The reply body is read as a JSON array of TyphoonBean; any exception here or below
            // is caught at the end and stops drawing, while overlays already added stay on the
            // map.
            typhoonBeanList = mGson.fromJson(resultData, new TypeToken<ArrayList<TyphoonBean>>() {
            }.getType());

            for (int i = 0; i < typhoonBeanList.size(); i++) {
                // points1 collects observed positions for the solid line, points2 forecast
                // positions for the dotted line.
                List<LatLng> points1 = new ArrayList<>();
                List<LatLng> points2 = new ArrayList<>();
                List<Integer> index = new ArrayList<Integer>();
                TyphoonBean bean = typhoonBeanList.get(i);

                // 去掉没有经纬度的路径点
                for (int k = 0; k < bean.getPath().size(); k++) {
                    // Points lacking latitude or longitude are removed from the bean's own path
                    // list, so the Bundles stored later and the pop-ups see only the kept points;
                    // k-- makes the loop re-check the element that shifted into slot k.
                    if (bean.getPath().get(k).getLagitude() == null || bean.getPath().get(k).getLongitude() == null) {
                        bean.getPath().remove(k);
                        k--;
                    }

                }


                // 实况路径与预报路径的衔接点是否已加入实况折线
                boolean isFirst = false;
                // isFirst is set once the last observed point has been placed in points1, so later
                // points go to the forecast line.
                for (int j = 0; j < bean.getPath().size(); j++) {
                    TyphoonLocationBean locationBean = bean.getPath().get(j);
                    LatLng point = new LatLng(Double.parseDouble(bean.getPath().get(j).getLagitude()), Double.parseDouble(bean.getPath().get(j).getLongitude()));
                    BitmapDescriptor pointIcon = null;
                    // The intensity level picks the dot colour, from green for a tropical
                    // depression through blue, pink, red and purple to black for a super typhoon.
                    switch (locationBean.getLevel()) {
                        case "热带低压":
                            pointIcon = BitmapDescriptorFactory.fromBitmap(bitmap_tf_green);
                            break;
                        case "热带风暴":
                            pointIcon = BitmapDescriptorFactory.fromBitmap(bitmap_tf_blue);
                            break;
                        case "强热带风暴":
                            pointIcon = BitmapDescriptorFactory.fromBitmap(bitmap_tf_pink);
                            break;
                        case "台风":
                            pointIcon = BitmapDescriptorFactory.fromBitmap(bitmap_tf_red);
                            break;
                        case "强台风":
                            pointIcon = BitmapDescriptorFactory.fromBitmap(bitmap_tf_purple);
                            break;
                        case "超强台风":
                            pointIcon = BitmapDescriptorFactory.fromBitmap(bitmap_tf_black);
                            break;
                    }
                    // 最后一个实况点：显示台风图标和七级、十级风圈
                    if (bean.getPath().get(j).getPtime() == 0) {
                        // For ptimes 0,0,0,12,24 only index 2 passes this test; it gets the
                        // typhoon icon instead of a coloured dot, plus two wind circles.
                        if ((j + 1 == bean.getPath().size()) || bean.getPath().get(j + 1).getPtime() != 0) {
                            // Only the track whose index equals Act_Typhoon.num moves the camera
                            // onto this point.
                            if (Act_Typhoon.num == i) {
                                MapStatus mapStatus = new MapStatus.Builder().target(point).zoom(5).build();
                                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
                                baiduMap.setMapStatus(mapStatusUpdate);
                            }
                            pointIcon = BitmapDescriptorFactory.fromBitmap(bitmap_tf_icon);
                            // Radii arrive in kilometres and are multiplied by 1000 for the
                            // circle's metre radius: a force-7 radius of 300 gives a 300000 m
                            // circle. The force-7 circle is added before the force-10 one.
                            OverlayOptions option7 = new CircleOptions()
                                    .center(point)
                                    .radius((bean.getPath().get(j).getFq7Bj() * 1000))
                                    .fillColor(MyApp.context.getResources().getColor(R.color.orange_7))
                                    .stroke(new Stroke(5, MyApp.context.getResources().getColor(R.color.orange_7)))
                                    .visible(true);
                            baiduMap.addOverlay(option7);
                            OverlayOptions option10 = new CircleOptions()
                                    .center(point)
                                    .radius((bean.getPath().get(j).getFq10Bj() * 1000))
                                    .fillColor(MyApp.context.getResources().getColor(R.color.orange_10))
                                    .stroke(new Stroke(5, MyApp.context.getResources().getColor(R.color.orange_10)))
                                    .visible(true);
                            baiduMap.addOverlay(option10);
                        }
                    }

                    OverlayOptions option = new MarkerOptions()
                            .anchor(0.5f, 0.5f)
                            .position(point)
                            .icon(pointIcon)
                            .visible(true);

                    Marker marker = (Marker) baiduMap.addOverlay(option);
                    // Carries the path point and its whole track so onMarkerClick can read them
                    // back under these keys; both objects go in as Serializable.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pathData", bean.getPath().get(j));
                    bundle.putSerializable("baseData", bean);
                    marker.setExtraInfo(bundle);

                    // Traced on ptimes 0,0,0,12,24: indexes 0 and 1 have an observed successor and
                    // go to points1; index 2 has a forecast successor, so it goes to both points1
                    // (first time only) and points2, joining the two lines; index 3 goes to
                    // points2; the final index 4 goes to points2 because isFirst is set. With
                    // every ptime 0, the final point joins points1 instead.
                    if (j + 1 < bean.getPath().size() && (bean.getPath().get(j + 1).getPtime()) == 0) {
                        index.add(0);
                        points1.add(point);
                    } else if (j + 1 < bean.getPath().size() && (bean.getPath().get(j + 1).getPtime()) != 0) {
                        if (isFirst == false) {
                            points1.add(point);
                            isFirst = true;
                        }
                        index.add(1);
                        points2.add(point);
                    } else if (j == bean.getPath().size() - 1) {
                        if (isFirst == false) {
                            points1.add(point);
                        } else {
                            points2.add(point);
                        }
                    }

                    Log.i("1111111", String.valueOf(j));

                }
                Log.i("1", String.valueOf(points1.size()));
                Log.i("2", String.valueOf(points2.size()));
                // 实况路径为实线，预报路径为虚线
                if (points1.size() >= 2) {
                    OverlayOptions ooPolyline = new PolylineOptions().width(5).color(Color.BLUE).points(points1);
                    baiduMap.addOverlay(ooPolyline);
                }
                if (points2.size() >= 2) {
                    OverlayOptions ooPolyline2 = new PolylineOptions().width(5).color(Color.BLACK).points(points2).dottedLine(true);
                    baiduMap.addOverlay(ooPolyline2);
                }
            }
        } catch (Exception e) {

        }
    }
}

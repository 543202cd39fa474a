/*
 * Fetches one weather station's live observation and seven-day forecast from a server and shows
 * them in a pull-to-refresh screen. onCreateView inflates the layout, and onViewCreated binds
 * every view in initView and then calls initData. initData sends a request tagged with the station
 * number and BaseAPI.CSTQ_ACTION. The handler receives the outcome: failures become a toast, and a
 * successful JSON body goes to parseData, which fills the live block and the forecast rows.
 * setCityId has to run before the view is created, because the first request reads the station
 * number it stores. Each refresh repeats the request after a one-second delay.
 */
package com.bridanix.nbqx.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.CityWeatherBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Utils.WeatherUtil;
import com.bridanix.nbqx.Views.CommonDialog;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.Date;
import java.util.Map;

public class Frag_CityWeather extends Fragment{


    private boolean init = false;
    /**
     * In the forecast fields the first digit is the row, 1 to 7, counted in days after
     * publishTime. For tq fields the second digit 1 holds the daytime weather text and 2 the night
     * text, matching the bean's getTqN1/getTqN2 getters.
     */
    private TextView tq11,tq21,tq31,tq41,tq51,tq61,tq71, maxTemp1,maxTemp2,maxTemp3,maxTemp4,maxTemp5,maxTemp6,maxTemp7,
                     tq12,tq22,tq32,tq42,tq52,tq62,tq72, minTemp1,minTemp2,minTemp3,minTemp4,minTemp5,minTemp6,minTemp7,tv_time1,tv_time2,tv_time3,tv_time4,tv_time5,tv_time6,tv_time7;
    /**
     * iv_weather is the live-weather icon; the others are the daytime (N1) and night (N2) forecast
     * icons. Every icon is set with setBackgroundResource rather than as the image source.
     */
    private ImageView iv_tq11,iv_tq21,iv_tq31,iv_tq41,iv_tq51,iv_tq61,iv_tq71,iv_tq12,iv_tq22,iv_tq32,iv_tq42,iv_tq52,iv_tq62,iv_tq72,iv_weather;
    /**
     * Each LinearLayout holds one forecast row. parseData hides a row with GONE when it has no
     * data and makes all seven visible again at the start of each forecast load.
     */
    private LinearLayout ll_tq1, ll_tq2,ll_tq3,ll_tq4,ll_tq5,ll_tq6,ll_tq7;
    private TextView tv_weather,tv_observTime,tv_temperature,tv_wind,tv_windSpeed,tv_humidity;

    /**
     * Scroll container for the seven forecast rows; it is hidden when the reply has no forecast
     * object.
     */
    private HorizontalScrollView sc_weatherFcst;
    /**
     * Container of the live observation. parseData swaps its layout params depending on whether a
     * forecast is present.
     */
    private RelativeLayout rl_data;

    /**
     * Pull-to-refresh wrapper; its listener reloads the data and then clears the spinner.
     */
    private  SwipeRefreshLayout sr_cityWeather;


    private String cityId;
    /**
     * Sent to the server as the "stationNo" parameter; it stays null until setCityId is called.
     */
    private String stationNO;

    private CommonDialog commonDialog;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.frag_city_weather, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        commonDialog = new CommonDialog(getActivity());
        // initView must run before any reply is parsed, because parseData writes straight into the
        // fields it binds.
        initView(view);

        initData();
    }

    /**
     * Only stationNO is sent with the request. A call made after the view exists takes effect on
     * the next refresh, since the first request is sent from onViewCreated.
     */
    public void setCityId(String cityId, String stationNO){
        this.cityId = cityId;
        this.stationNO = stationNO;

    }

    //初始化View
    private  void initView(View view){

        rl_data = (RelativeLayout) view.findViewById(R.id.rl_data);

        sr_cityWeather = (SwipeRefreshLayout) view.findViewById(R.id.sr_cityWeather);
        // A single colour resource, so the spinner does not cycle through colours.
        sr_cityWeather.setColorSchemeResources(
                android.R.color.holo_blue_light);
        sr_cityWeather.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // onRefresh runs on the main thread, so this Handler binds to the main Looper and
                // the reload runs there after 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                        // The spinner is cleared as soon as initData returns, without waiting for
                        // the handler to receive the reply.
                        sr_cityWeather.setRefreshing(false);
                    }
                }, 1000);
            }
        });

        sc_weatherFcst =(HorizontalScrollView) view.findViewById(R.id.sc_weatherFcst);



        /**
         * 实况天气 TextView实例
         */
        tv_weather = (TextView)view.findViewById(R.id.tv_weather);
        iv_weather = (ImageView)view.findViewById(R.id.iv_weather);
        tv_temperature = (TextView)view.findViewById(R.id.tv_temperature);
        tv_observTime = (TextView)view.findViewById(R.id.tv_observTime);
        tv_wind = (TextView)view.findViewById(R.id.tv_wind);
        tv_windSpeed = (TextView)view.findViewById(R.id.tv_windSpeed);
        tv_humidity = (TextView)view.findViewById(R.id.tv_humidity);


        /**
         * 预报天气 布局 LinearLayout实例
         */

        ll_tq1 = (LinearLayout) view.findViewById(R.id.ll_tq1);
        ll_tq2 = (LinearLayout) view.findViewById(R.id.ll_tq2);
        ll_tq3 = (LinearLayout) view.findViewById(R.id.ll_tq3);
        ll_tq4 = (LinearLayout) view.findViewById(R.id.ll_tq4);
        ll_tq5 = (LinearLayout) view.findViewById(R.id.ll_tq5);
        ll_tq6 = (LinearLayout) view.findViewById(R.id.ll_tq6);
        ll_tq7 = (LinearLayout) view.findViewById(R.id.ll_tq7);

        /**
         * 预报天气 白天 TextView实例
         */

        tq11 = (TextView) view.findViewById(R.id.tq11);
        tq21 = (TextView) view.findViewById(R.id.tq21);
        tq31 = (TextView) view.findViewById(R.id.tq31);
        tq41 = (TextView) view.findViewById(R.id.tq41);
        tq51 = (TextView) view.findViewById(R.id.tq51);
        tq61 = (TextView) view.findViewById(R.id.tq61);
        tq71 = (TextView) view.findViewById(R.id.tq71);

        maxTemp1 = (TextView) view.findViewById(R.id.maxTemp1);
        maxTemp2 = (TextView) view.findViewById(R.id.maxTemp2);
        maxTemp3 = (TextView) view.findViewById(R.id.maxTemp3);
        maxTemp4 = (TextView) view.findViewById(R.id.maxTemp4);
        maxTemp5 = (TextView) view.findViewById(R.id.maxTemp5);
        maxTemp6 = (TextView) view.findViewById(R.id.maxTemp6);
        maxTemp7 = (TextView) view.findViewById(R.id.maxTemp7);

        iv_tq11 = (ImageView) view.findViewById(R.id.iv_tq11);
        iv_tq21 = (ImageView) view.findViewById(R.id.iv_tq21);
        iv_tq31 = (ImageView) view.findViewById(R.id.iv_tq31);
        iv_tq41 = (ImageView) view.findViewById(R.id.iv_tq41);
        iv_tq51 = (ImageView) view.findViewById(R.id.iv_tq51);
        iv_tq61 = (ImageView) view.findViewById(R.id.iv_tq61);
        iv_tq71 = (ImageView) view.findViewById(R.id.iv_tq71);


        /**
         * 预报天气 晚上 TextView实例
         */
        iv_tq12 = (ImageView) view.findViewById(R.id.iv_tq12);
        iv_tq22 = (ImageView) view.findViewById(R.id.iv_tq22);
        iv_tq32 = (ImageView) view.findViewById(R.id.iv_tq32);
        iv_tq42 = (ImageView) view.findViewById(R.id.iv_tq42);
        iv_tq52 = (ImageView) view.findViewById(R.id.iv_tq52);
        iv_tq62 = (ImageView) view.findViewById(R.id.iv_tq62);
        iv_tq72 = (ImageView) view.findViewById(R.id.iv_tq72);


        tq12 = (TextView) view.findViewById(R.id.tq12);
        tq22 = (TextView) view.findViewById(R.id.tq22);
        tq32 = (TextView) view.findViewById(R.id.tq32);
        tq42 = (TextView) view.findViewById(R.id.tq42);
        tq52 = (TextView) view.findViewById(R.id.tq52);
        tq62 = (TextView) view.findViewById(R.id.tq62);
        tq72 = (TextView) view.findViewById(R.id.tq72);

        minTemp1 = (TextView) view.findViewById(R.id.minTemp1);
        minTemp2 = (TextView) view.findViewById(R.id.minTemp2);
        minTemp3 = (TextView) view.findViewById(R.id.minTemp3);
        minTemp4 = (TextView) view.findViewById(R.id.minTemp4);
        minTemp5 = (TextView) view.findViewById(R.id.minTemp5);
        minTemp6 = (TextView) view.findViewById(R.id.minTemp6);
        minTemp7 = (TextView) view.findViewById(R.id.minTemp7);

        tv_time1 = (TextView) view.findViewById(R.id.tv_time1);
        tv_time2 = (TextView) view.findViewById(R.id.tv_time2);
        tv_time3 = (TextView) view.findViewById(R.id.tv_time3);
        tv_time4 = (TextView) view.findViewById(R.id.tv_time4);
        tv_time5 = (TextView) view.findViewById(R.id.tv_time5);
        tv_time6 = (TextView) view.findViewById(R.id.tv_time6);
        tv_time7 = (TextView) view.findViewById(R.id.tv_time7);

    }

    //初始化数据
    private void initData() {

        // ArrayMap is a compact Map suited to the single parameter sent here.
        Map<String, String> params = new ArrayMap<>();
        //请求cityWeather数据
        params.put("stationNo",stationNO);
        // The callback carries the handler and BaseAPI.CSTQ_ACTION; the handler's outer switch
        // matches that same constant.
        JSONRequest request = new JSONRequest("http://api.weather.example:15813/NBQXService/app/jc/cstq/cid", params, new BaseCallBack(handler, BaseAPI.CSTQ_ACTION));
        NetWorkerUtils.addTask(getActivity(), request);
        Log.i("1111111111111111","2222222222222222");
    }

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * this fragment, and handleMessage runs on that thread. parseData changes views, so that
     * thread has to be the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what selects the request type; only the city-weather action is handled, and any
            // other value falls through with no effect.
            switch (msg.what) {
                case BaseAPI.CSTQ_ACTION:
                    // arg1 holds the network outcome; a value other than the three listed leaves
                    // the screen unchanged.
                    switch (msg.arg1) {
                        case BaseNetWork.NETWORK_FAIL:
                            // Failure and error both show obj's text as a toast and leave the
                            // views with their previous content.
                            ProjectUtil.showToast(msg.obj.toString());
                            break;
                        case BaseNetWork.NETWORK_ERROR:
                            ProjectUtil.showToast(msg.obj.toString());
                            break;
                        case BaseNetWork.NETWORK_SUCCESS:
                            // On success obj holds the response body, which parseData reads as
                            // JSON.
                            String resultData = msg.obj.toString();
                            parseData(resultData);
                            break;

                    }
                    break;

            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     *解析resultData步骤
     * @param resultData 服务器返回的JSON数据
     */
    private void parseData(String resultData) {

        // A new Gson instance per reply; it maps the JSON fields onto CityWeatherBean by name.
        Gson gson = new Gson();

        // An empty or blank response makes Gson return null; it is shown as a reply without data.
        CityWeatherBean bean = gson.fromJson(resultData, CityWeatherBean.class);
        if (bean == null) {
            bean = new CityWeatherBean();
        }



        if (bean.getQxStationData() == null){
            // With no station data, the whole live block is hidden, but the forecast section below
            // is still processed. A later load with station data shows it again.
            rl_data.setVisibility(View.GONE);
        } else{
            rl_data.setVisibility(View.VISIBLE);
            //根据不同的天气的预报显示不同的图标

            if (bean.getQxStationFcst() == null){

                // The live icon and weather text come from the first forecast day's daytime code
                // (Tq11), so they are hidden when the reply has no forecast even if station data
                // exists.
                iv_weather.setVisibility(View.GONE);
                tv_weather.setVisibility(View.GONE);
                tv_weather.setVisibility(View.GONE);

            }else{

                iv_weather.setVisibility(View.VISIBLE);
                // WeatherUtil converts the same weather code into a drawable id here and into
                // display text on the next lines.
                iv_weather.setBackgroundResource(WeatherUtil.getWeatherIcon(bean.getQxStationFcst().getTq11()));

                tv_weather.setVisibility(View.VISIBLE);
                tv_weather.setText(WeatherUtil.getWeatherName(bean.getQxStationFcst().getTq11()));

            }

            // The observation time is formatted to hours and minutes, and the suffix marking it as
            // the update time is appended.
            tv_observTime.setText(DateUtil.getDate2HHmm(bean.getQxStationData().getObservTime()) + "更新");
            // A null temperature shows "--". Unlike the forecast rows, no unit is appended here.
            tv_temperature.setText(bean.getQxStationData().getTemp() == null ? "--":bean.getQxStationData().getTemp());
            // A null or non-numeric windDirect gives no angle. toWindDirection returns null for no
            // angle or a negative one, and then tv_wind keeps its previous text.
            Integer windDirect = null;
            // Integer.valueOf throws NumberFormatException for null as well as for text such as
            // "12.5", so one catch covers both cases.
            try {
                windDirect = Integer.valueOf(bean.getQxStationData().getWindDirect());
            } catch (NumberFormatException e) {
            }
            if (toWindDirection(windDirect) != null){
                tv_wind.setText(toWindDirection(windDirect));
            }
            // The wind level is shown as the server sends it, or "--" when it is null.
            tv_windSpeed.setText(bean.getQxStationData().getWindLevel() == null ? "--":bean.getQxStationData().getWindLevel());
            // Humidity gets a percent sign, so "65" becomes "65%"; a null value shows "--" without
            // the sign.
            tv_humidity.setText(bean.getQxStationData().getHumidity() == null ? "--": bean.getQxStationData().getHumidity() + "%");

        }

        if (bean.getQxStationFcst() == null){
            // Without a forecast the whole scroll area is hidden and no row is touched, so the row
            // views keep whatever an earlier load wrote.
            sc_weatherFcst.setVisibility(View.GONE);

            // rl_data is pinned to the bottom of its parent at wrap-content size. RelativeLayout
            // params only take effect when rl_data's parent is a RelativeLayout.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl_data.setLayoutParams(lp);


        } else{
            // The forecast and rl_data's layout from the layout file come back after a load
            // without a forecast.
            sc_weatherFcst.setVisibility(View.VISIBLE);
            // The new params carry no rules, so this drops the ALIGN_PARENT_BOTTOM rule that a
            // forecast-less load added.
            rl_data.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

            // publishTime must be epoch milliseconds as a decimal string. Long.parseLong throws
            // NumberFormatException for null or other text, and that exception leaves parseData
            // and handleMessage uncaught.
            Date date = new Date(Long.parseLong(bean.getQxStationFcst().getPublishTime()));
            // getHours gives the hour, 0 to 23, in the device's default time zone. A publish time
            // of 12:45 gives 12 and takes the first branch; 13:30 gives 13 and takes the second.
            int hour = date.getHours();
            // Rows hidden by an earlier load come back; a row without data is hidden again below.
            for (View row : new View[]{ll_tq1, ll_tq2, ll_tq3, ll_tq4, ll_tq5, ll_tq6, ll_tq7}) {
                row.setVisibility(View.VISIBLE);
            }
            // In this branch each row shows its own day's high and low; the branches share the
            // hide rule and the date labels.
            if (hour <= 12){
                if (bean.getQxStationFcst().getTq11() == null && bean.getQxStationFcst().getTq12() == null
                        && bean.getQxStationFcst().getMaxTemp1() == null && bean.getQxStationFcst().getMinTemp1() == null){

                    // A row is hidden only when all four of its values are null.
                    ll_tq1.setVisibility(View.GONE);
                }else{

                    // getWeatherName and getWeatherIcon also receive a null code when only some of
                    // the row's four values are present.
                    tq11.setText(WeatherUtil.getWeatherName(bean.getQxStationFcst().getTq11()));
                    tq12.setText(WeatherUtil.getWeatherName(bean.getQxStationFcst().getTq12()));
                    // A high is shown with the Celsius sign, so "28" becomes "28℃"; a null high
                    // shows "--".
                    maxTemp1.setText(bean.getQxStationFcst().getMaxTemp1() == null ? "--":bean.getQxStationFcst().getMaxTemp1() + "℃");
                    minTemp1.setText(bean.getQxStationFcst().getMinTemp1() == null ? "--":bean.getQxStationFcst().getMinTemp1() + "℃");
                    iv_tq11.setBackgroundResource(WeatherUtil.getWeatherIcon(bean.getQxStationFcst().getTq11()));
                    iv_tq12.setBackgroundResource(WeatherUtil.getWeatherIcon(bean.getQxStationFcst().getTq12()));
                    // The label is publishTime plus one day. 24*60*60*1000 is 86,400,000 ms,
                    // computed in int and then added to the long. Even row 7's 604,800,000 ms fits
                    // in an int.
                    long time1 = Long.parseLong(bean.getQxStationFcst().getPublishTime()) + 24*60*60*1000;
                    tv_time1.setText(DateUtil.getDate2MD(Long.toString(time1)));

                }
                if (bean.getQxStationFcst().getTq21() == null && bean.getQxStationFcst().getTq22() == null
                        && bean.getQxStationFcst().getMaxTemp2() == null && bean.getQxStationFcst().getMinTemp2() == null){

                    ll_tq2.setVisibility(View.GONE);
                }else{

                    tq21.setText(WeatherUtil.getWeatherName(bean.getQxStationFcst().getTq21()));
                    tq22.setText(WeatherUtil.getWeatherName(bean.getQxStationFcst().getTq22()));
                    maxTemp2.setText(bean.getQxStationFcst().getMaxTemp2() == null ? "--":bean.getQxStationFcst().getMaxTemp2() + "℃");
                    minTemp2.setText(bean.getQxStationFcst().getMinTemp2() == null ? "--":bean.getQxStationFcst().getMinTemp2() + "℃");
                    iv_tq21.setBackgroundResource(WeatherUtil.getWeatherIcon(bean.getQxStationFcst().getTq21()));
                    iv_tq22.setBackgroundResource(WeatherUtil.getWeatherIcon(bean.getQxStationFcst().getTq22()));
                    // Row 2 adds two days, 172,800,000 ms. Each later row adds one more day in the
                    // same way.
                    long time2 = Long.parseLong(bean.getQxStationFcst().getPublishTime()) + 24*60*60*1000*2;
                    tv_time2.setText(DateUtil.getDate2MD(Long.toString(time2)));

                }
                if (bean.getQxStationFcst().getTq31() == null && bean.getQxStationFcst().getTq32() == null
                        && bean.getQxStationFcst().getMaxTemp3() == null && bean.getQxStationFcst().getMinTemp3() == null){

                    ll_tq3.setVisibility(View.GONE);
                }else{

                    tq31.setText(WeatherUtil.getWeatherName(bean.getQxStationFcst().getTq31()));
                    tq32.setText(WeatherUtil.getWeatherName(bean.getQxStationFcst().getTq32()));
                    maxTemp3.setText(bean.getQxStationFcst().getMaxTemp3() == null ? "--":bean.getQxStationFcst().getMaxTemp3() + "℃");
                    minTemp3.setText(bean.getQxStationFcst().getMinTemp3() == null ? "--":bean.getQxStationFcst().getMinTemp3() + "℃");
                    iv_tq31.setBackgroundResource(WeatherUtil.getWeatherIcon(bean.getQxStationFcst().getTq31()));
                    iv_tq32.setBackgroundResource(WeatherUtil.getWeatherIcon(bean.getQxStationFcst().getTq32()));
                    long time3 = Long.parseLong(bean.getQxStationFcst().getPublishTime()) + 24*60*60*1000*3;
                    tv_time3.setText(DateUtil.getDate2MD(Long.toString(time3)));

                }
                if (bean.getQxStationFcst().getTq41() == null && bean.getQxStationFcst().getTq42() == null
                        && bean.getQxStationFcst().getMaxTemp4() == null && bean.getQxStationFcst().getMinTemp4() == null){

                    ll_tq4.setVisibility(View.GONE);
                }else{

                    tq41.setText(WeatherUtil.getWeatherName(bean.getQxStationFcst().getTq41()));
                    tq42.setText(WeatherUtil.getWeatherName(bean.getQxStationFcst().getTq42()));
                    maxTemp4.setText(bean.getQxStationFcst().getMaxTemp4() == null ? "--":bean.getQxStationFcst().getMaxTemp4() + "℃");
                    minTemp4.setText(bean.getQxStationFcst().getMinTemp4() == null ? "--":bean.getQxStationFcst().getMinTemp4() + "℃");
                    iv_tq41.setBackgroundResource(WeatherUtil.getWeatherIcon(bean.getQxStationFcst().getTq41()));
                    iv_tq42.setBackgroundResource(WeatherUtil.getWeatherIcon(bean.getQxStationFcst().getTq42()));
                    long time4 = Long.parseLong(bean.getQxStationFcst().getPublishTime()) + 24*60*60*1000*4;
                    tv_time4.setText(DateUtil.getDate2MD(Long.toString(time4)));

                }
                if (bean.getQxStationFcst().getTq51() == null && bean.getQxStationFcst().getTq52() == null
                        && bean.getQxStationFcst().getMaxTemp5() == null && bean.getQxStationFcst().getMinTemp5() == null){

                    ll_tq5.setVisibility(View.GONE);
                }else{

                    tq51.setText(WeatherUtil.getWeatherName(bean.getQxStationFcst().getTq51()));
                    tq52.setText(WeatherUtil.getWeatherName(bean.getQxStationFcst().getTq52()));
                    maxTemp5.setText(bean.getQxStationFcst().getMaxTemp5() == null ? "--":bean.getQxStationFcst().getMaxTemp5() + "℃");
                    minTemp5.setText(bean.getQxStationFcst().getMinTemp5() == null ? "--":bean.getQxStationFcst().getMinTemp5() + "℃");
                    iv_tq51.setBackgroundResource(WeatherUtil.getWeatherIcon(bean.getQxStationFcst().getTq51()));
                    iv_tq52.setBackgroundResource(WeatherUtil.getWeatherIcon(bean.getQxStationFcst().getTq52()));
                    long time5 = Long.parseLong(bean.getQxStationFcst().getPublishTime()) + 24*60*60*1000*5;
                    tv_time5.setText(DateUtil.getDate2MD(Long.toString(time5)));

                }
                if (bean.getQxStationFcst().getTq61() == null && bean.getQxStationFcst().getTq62() == null
                        && bean.getQxStationFcst().getMaxTemp6() == null && bean.getQxStationFcst().getMinTemp6() == null){

                    ll_tq6.setVisibility(View.GONE);
                }else{

                    tq61.setText(WeatherUtil.getWeatherName(bean.getQxStationFcst().getTq61()));
                    tq62.setText(WeatherUtil.getWeatherName(bean.getQxStationFcst().getTq62()));
                    maxTemp6.setText(bean.getQxStationFcst().getMaxTemp6() == null ? "--":bean.getQxStationFcst().getMaxTemp6() + "℃");
                    minTemp6.setText(bean.getQxStationFcst().getMinTemp6() == null ? "--":bean.getQxStationFcst().getMinTemp6() + "℃");
                    iv_tq61.setBackgroundResource(WeatherUtil.getWeatherIcon(bean.getQxStationFcst().getTq61()));
                    iv_tq62.setBackgroundResource(WeatherUtil.getWeatherIcon(bean.getQxStationFcst().getTq62()));
                    long time6 = Long.parseLong(bean.getQxStationFcst().getPublishTime()) + 24*60*60*1000*6;
                    tv_time6.setText(DateUtil.getDate2MD(Long.toString(time6)));

                }
                if (bean.getQxStationFcst().getTq71() == null && bean.getQxStationFcst().getTq72() == null
                        && bean.getQxStationFcst().getMaxTemp7() == null && bean.getQxStationFcst().getMinTemp7() == null){

                    ll_tq7.setVisibility(View.GONE);
                }else{

                    tq71.setText(WeatherUtil.getWeatherName(bean.getQxStationFcst().getTq71()));
                    tq72.setText(WeatherUtil.getWeatherName(bean.getQxStationFcst().getTq72()));
                    maxTemp7.setText(bean.getQxStationFcst().getMaxTemp7() == null ? "--":bean.getQxStationFcst().getMaxTemp7() + "℃");
                    minTemp7.setText(bean.getQxStationFcst().getMinTemp7() == null ? "--":bean.getQxStationFcst().getMinTemp7() + "℃");
                    iv_tq71.setBackgroundResource(WeatherUtil.getWeatherIcon(bean.getQxStationFcst().getTq71()));
                    iv_tq72.setBackgroundResource(WeatherUtil.getWeatherIcon(bean.getQxStationFcst().getTq72()));
                    // Fixed 24-hour steps are used rather than calendar days. A publish time on
                    // the 1st labels this row with the 8th, in whatever format DateUtil.getDate2MD
                    // produces.
                    long time7 = Long.parseLong(bean.getQxStationFcst().getPublishTime()) + 24*60*60*1000*7;
                    tv_time7.setText(DateUtil.getDate2MD(Long.toString(time7)));

                }


            } else {



                // After noon the rows are hidden by the same all-four-null rule and dated the same
                // way as before noon.
                if (bean.getQxStationFcst().getTq11() == null && bean.getQxStationFcst().getTq12() == null
                        && bean.getQxStationFcst().getMaxTemp1() == null && bean.getQxStationFcst().getMinTemp1() == null){

                    ll_tq1.setVisibility(View.GONE);
                }else{

                    tq11.setText(WeatherUtil.getWeatherName(bean.getQxStationFcst().getTq11()));
                    tq12.setText(WeatherUtil.getWeatherName(bean.getQxStationFcst().getTq12()));
                    maxTemp1.setText(bean.getQxStationFcst().getMaxTemp1() == null ? "--":bean.getQxStationFcst().getMaxTemp1() + "℃");
                    // In this branch the first row's low shows "--" whatever getMinTemp1 holds.
                    // Its high and both weather codes are still shown.
                    minTemp1.setText( "--");
                    iv_tq11.setBackgroundResource(WeatherUtil.getWeatherIcon(bean.getQxStationFcst().getTq11()));
                    iv_tq12.setBackgroundResource(WeatherUtil.getWeatherIcon(bean.getQxStationFcst().getTq12()));
                    long time1 = Long.parseLong(bean.getQxStationFcst().getPublishTime()) + 24*60*60*1000;
                    tv_time1.setText(DateUtil.getDate2MD(Long.toString(time1)));

                }
                if (bean.getQxStationFcst().getTq21() == null && bean.getQxStationFcst().getTq22() == null
                        && bean.getQxStationFcst().getMaxTemp2() == null && bean.getQxStationFcst().getMinTemp2() == null){

                    ll_tq2.setVisibility(View.GONE);
                }else{

                    tq21.setText(WeatherUtil.getWeatherName(bean.getQxStationFcst().getTq21()));
                    tq22.setText(WeatherUtil.getWeatherName(bean.getQxStationFcst().getTq22()));
                    maxTemp2.setText(bean.getQxStationFcst().getMaxTemp2() == null ? "--":bean.getQxStationFcst().getMaxTemp2() + "℃");
                    minTemp2.setText(bean.getQxStationFcst().getMinTemp2() == null ? "--":bean.getQxStationFcst().getMinTemp1() + "℃");
                    iv_tq21.setBackgroundResource(WeatherUtil.getWeatherIcon(bean.getQxStationFcst().getTq21()));
                    iv_tq22.setBackgroundResource(WeatherUtil.getWeatherIcon(bean.getQxStationFcst().getTq22()));
                    long time2 = Long.parseLong(bean.getQxStationFcst().getPublishTime()) + 24*60*60*1000*2;
                    tv_time2.setText(DateUtil.getDate2MD(Long.toString(time2)));

                }
                if (bean.getQxStationFcst().getTq31() == null && bean.getQxStationFcst().getTq32() == null
                        && bean.getQxStationFcst().getMaxTemp3() == null && bean.getQxStationFcst().getMinTemp3() == null){

                    ll_tq3.setVisibility(View.GONE);
                }else{

                    tq31.setText(WeatherUtil.getWeatherName(bean.getQxStationFcst().getTq31()));
                    tq32.setText(WeatherUtil.getWeatherName(bean.getQxStationFcst().getTq32()));
                    maxTemp3.setText(bean.getQxStationFcst().getMaxTemp3() == null ? "--":bean.getQxStationFcst().getMaxTemp3() + "℃");
                    minTemp3.setText(bean.getQxStationFcst().getMinTemp3() == null ? "--":bean.getQxStationFcst().getMinTemp2() + "℃");
                    iv_tq31.setBackgroundResource(WeatherUtil.getWeatherIcon(bean.getQxStationFcst().getTq31()));
                    iv_tq32.setBackgroundResource(WeatherUtil.getWeatherIcon(bean.getQxStationFcst().getTq32()));
                    long time3 = Long.parseLong(bean.getQxStationFcst().getPublishTime()) + 24*60*60*1000*3;
                    tv_time3.setText(DateUtil.getDate2MD(Long.toString(time3)));

                }
                if (bean.getQxStationFcst().getTq41() == null && bean.getQxStationFcst().getTq42() == null
                        && bean.getQxStationFcst().getMaxTemp4() == null && bean.getQxStationFcst().getMinTemp4() == null){

                    ll_tq4.setVisibility(View.GONE);
                }else{

                    tq41.setText(WeatherUtil.getWeatherName(bean.getQxStationFcst().getTq41()));
                    tq42.setText(WeatherUtil.getWeatherName(bean.getQxStationFcst().getTq42()));
                    maxTemp4.setText(bean.getQxStationFcst().getMaxTemp4() == null ? "--":bean.getQxStationFcst().getMaxTemp4() + "℃");
                    minTemp4.setText(bean.getQxStationFcst().getMinTemp4() == null ? "--":bean.getQxStationFcst().getMinTemp3() + "℃");
                    iv_tq41.setBackgroundResource(WeatherUtil.getWeatherIcon(bean.getQxStationFcst().getTq41()));
                    iv_tq42.setBackgroundResource(WeatherUtil.getWeatherIcon(bean.getQxStationFcst().getTq42()));
                    long time4 = Long.parseLong(bean.getQxStationFcst().getPublishTime()) + 24*60*60*1000*4;
                    tv_time4.setText(DateUtil.getDate2MD(Long.toString(time4)));

                }
                if (bean.getQxStationFcst().getTq51() == null && bean.getQxStationFcst().getTq52() == null
                        && bean.getQxStationFcst().getMaxTemp5() == null && bean.getQxStationFcst().getMinTemp5() == null){

                    ll_tq5.setVisibility(View.GONE);
                }else{

                    tq51.setText(WeatherUtil.getWeatherName(bean.getQxStationFcst().getTq51()));
                    tq52.setText(WeatherUtil.getWeatherName(bean.getQxStationFcst().getTq52()));
                    maxTemp5.setText(bean.getQxStationFcst().getMaxTemp5() == null ? "--":bean.getQxStationFcst().getMaxTemp5() + "℃");
                    minTemp5.setText(bean.getQxStationFcst().getMinTemp5() == null ? "--":bean.getQxStationFcst().getMinTemp4() + "℃");
                    iv_tq51.setBackgroundResource(WeatherUtil.getWeatherIcon(bean.getQxStationFcst().getTq51()));
                    iv_tq52.setBackgroundResource(WeatherUtil.getWeatherIcon(bean.getQxStationFcst().getTq52()));
                    long time5 = Long.parseLong(bean.getQxStationFcst().getPublishTime()) + 24*60*60*1000*5;
                    tv_time5.setText(DateUtil.getDate2MD(Long.toString(time5)));

                }
                if (bean.getQxStationFcst().getTq61() == null && bean.getQxStationFcst().getTq62() == null
                        && bean.getQxStationFcst().getMaxTemp6() == null && bean.getQxStationFcst().getMinTemp6() == null){

                    ll_tq6.setVisibility(View.GONE);
                }else{

                    tq61.setText(WeatherUtil.getWeatherName(bean.getQxStationFcst().getTq61()));
                    tq62.setText(WeatherUtil.getWeatherName(bean.getQxStationFcst().getTq62()));
                    maxTemp6.setText(bean.getQxStationFcst().getMaxTemp6() == null ? "--":bean.getQxStationFcst().getMaxTemp6() + "℃");
                    minTemp6.setText(bean.getQxStationFcst().getMinTemp6() == null ? "--":bean.getQxStationFcst().getMinTemp5() + "℃");
                    iv_tq61.setBackgroundResource(WeatherUtil.getWeatherIcon(bean.getQxStationFcst().getTq61()));
                    iv_tq62.setBackgroundResource(WeatherUtil.getWeatherIcon(bean.getQxStationFcst().getTq62()));
                    long time6 = Long.parseLong(bean.getQxStationFcst().getPublishTime()) + 24*60*60*1000*6;
                    tv_time6.setText(DateUtil.getDate2MD(Long.toString(time6)));

                }
                if (bean.getQxStationFcst().getTq71() == null && bean.getQxStationFcst().getTq72() == null
                        && bean.getQxStationFcst().getMaxTemp7() == null && bean.getQxStationFcst().getMinTemp7() == null){

                    ll_tq7.setVisibility(View.GONE);
                }else{

                    tq71.setText(WeatherUtil.getWeatherName(bean.getQxStationFcst().getTq71()));
                    tq72.setText(WeatherUtil.getWeatherName(bean.getQxStationFcst().getTq72()));
                    maxTemp7.setText(bean.getQxStationFcst().getMaxTemp7() == null ? "--":bean.getQxStationFcst().getMaxTemp7() + "℃");
                    minTemp7.setText(bean.getQxStationFcst().getMinTemp7() == null ? "--":bean.getQxStationFcst().getMinTemp6() + "℃");
                    iv_tq71.setBackgroundResource(WeatherUtil.getWeatherIcon(bean.getQxStationFcst().getTq71()));
                    iv_tq72.setBackgroundResource(WeatherUtil.getWeatherIcon(bean.getQxStationFcst().getTq72()));
                    long time7 = Long.parseLong(bean.getQxStationFcst().getPublishTime()) + 24*60*60*1000*7;
                    tv_time7.setText(DateUtil.getDate2MD(Long.toString(time7)));

                }
            }
        }
    }

    /**
     * Maps a direction in degrees to one of eight wind-direction names, each covering a 45° sector
     * centred on north, north-east, east and so on round the compass. The int input is compared
     * with half-degree bounds, so 22 gives north and 23 gives north-east. For example, 100 falls
     * in 67.5–112.5 and returns the east-wind name.
     */
    public String toWindDirection(Integer direction){

        if (direction == null){

            // A null arrives when windDirect was missing or not an integer; the caller then leaves
            // tv_wind unchanged.
            return null;
        } else if(direction >= 0 && direction < 22.5){

            // Lower half of the north sector, 0 up to 22.5 degrees; its other half is handled by
            // the last range.
            return "北风";
        }else if(direction >= 22.5 && direction < 67.5){

            return "东北风";
        }else if(direction >= 67.5 && direction < 112.5){

            return "东风";
        }else if(direction >= 112.5 && direction < 157.5){

            return "东南风";
        }else if(direction >= 157.5 && direction < 202.5){

            return "南风";
        }else if(direction >= 202.5 && direction < 247.5){

            return "西南风";
        }else if(direction >= 247.5 && direction < 292.5){

            return "西风";
        }else if(direction >= 292.5 && direction < 337.5){

            return "西北风";
        }else if(direction >= 337.5){

            // Covers 337.5 and upward with no upper bound, so 359 and also 400 return north.
            return "北风";
        } else {

            // Only negative values reach here, since every value of 0 or more is caught by an
            // earlier range.
            return null;
        }

    }
}

/*
 * Shows one screen of forecast text. On creation it binds fourteen per-area weather and wind text
 * views plus a title and a description, sends one JSON request, and fills the views when the reply
 * arrives. The request callback posts its result to the handler field under
 * BaseAPI.GQWEATHER_ACTION. The handler closes the progress dialog, then passes a successful body
 * to parseData or shows the message as a toast on error or failure. initView must run before
 * getData, because parseData writes into the views that initView looks up.
 */
package com.bridanix.nbqx.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.GqWeather;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

public class Act_GqWeather extends BaseActivity {
    /**
     * Weather and wind views are paired by prefix, and parseData fills each pair from the matching
     * pair of GqWeather getters.
     */
    private TextView hzw_weather, blg_weather, xsg_weather, smw_weather, bbyh_weather, nbyh_weather, wbyh_weather;
    private TextView hzw_wind, blg_wind, xsg_wind, smw_wind, bbyh_wind , nbyh_wind, wbyh_wind;
    private TextView tv_title, tv_desc;
    private TextView public_tv_title;
    private RelativeLayout public_rl_left;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gqweather);
        initView();
        // Runs after initView so that every view exists before a reply can reach parseData.
        getData();
    }

    private void initView() {
        hzw_weather =(TextView) findViewById(R.id.hzw_weather);
        blg_weather =(TextView) findViewById(R.id.blg_weather);
        xsg_weather =(TextView) findViewById(R.id.xsg_weather);
        smw_weather =(TextView) findViewById(R.id.smw_weather);
        bbyh_weather =(TextView) findViewById(R.id.bbyh_weather);
        nbyh_weather =(TextView) findViewById(R.id.nbyh_weather);
        wbyh_weather =(TextView) findViewById(R.id.wbyh_weather);

        hzw_wind =(TextView) findViewById(R.id.hzw_wind);
        blg_wind =(TextView) findViewById(R.id.blg_wind);
        xsg_wind =(TextView) findViewById(R.id.xsg_wind);
        smw_wind =(TextView) findViewById(R.id.smw_wind);
        bbyh_wind =(TextView) findViewById(R.id.bbyh_wind);
        nbyh_wind =(TextView) findViewById(R.id.nbyh_wind);
        wbyh_wind =(TextView) findViewById(R.id.wbyh_wind);

        tv_title =(TextView) findViewById(R.id.tv_title);
        tv_desc =(TextView) findViewById(R.id.tv_desc);
        public_tv_title= (TextView) findViewById(R.id.public_tv_title);
        public_tv_title.setText("港区天气预报");
        public_rl_left= (RelativeLayout) findViewById(R.id.public_rl_left);
        public_rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Act_GqWeather.this.finish();
            }
        });
    }

    private void getData() {
        String url = "http://api.weather.example:15813/NBQXService/app/zy/hyyb/select";
        // The callback carries the handler and the action code. The handler's outer switch matches
        // this same constant, so the two must change together.
        BaseCallBack callBack = new BaseCallBack(handler, BaseAPI.GQWEATHER_ACTION);
        JSONRequest jsonRequest = new JSONRequest(url, null, callBack);
        NetWorkerUtils.addTask(this, jsonRequest);
        // The dialog opened here is closed at the top of handleMessage for every message the
        // handler receives, whatever its outcome.
        showDialog();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissDialog();
            switch (msg.what) {
                //港区天气数据的回调
                case BaseAPI.GQWEATHER_ACTION:
                    // arg1 carries the network outcome. Any code other than the three listed is
                    // ignored, and the views keep their current text.
                    switch (msg.arg1) {
                        case BaseNetWork.NETWORK_SUCCESS:
                            // On success, obj holds the response body, which is turned into a
                            // string before it is parsed.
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
                    break;

            }
        }
    };

    private void parseData(String result) {
        Log.i(TAG,result);
        Gson gson;
        gson = new Gson();
        try{
            // Gson maps the body onto GqWeather. If parsing or any later step throws, the empty
            // catch stops the remaining setText calls, so the screen can be left partly filled or
            // unchanged.
            GqWeather data = gson.fromJson(result, GqWeather.class);
            hzw_weather.setText(data.getHzwWeather());
            blg_weather.setText(data.getBlgWeather());
            xsg_weather.setText(data.getXsgWeather());
            smw_weather.setText(data.getSmwWeather());
            bbyh_weather.setText(data.getBbyhWeather());
            nbyh_weather.setText(data.getNbyhWeather());
            wbyh_weather.setText(data.getWbyhWeather());
            hzw_wind.setText(data.getHzwWind());
            blg_wind.setText(data.getBlgWind());
            xsg_wind.setText(data.getXsgWind());
            smw_wind.setText(data.getSmwWind());
            bbyh_wind.setText(data.getBbyhWind());
            nbyh_wind.setText(data.getNbyhWind());
            wbyh_wind.setText(data.getWbyhWind());
            // The publish time goes through String.valueOf and DateUtil.getDate2MMddHH before it
            // is placed between the fixed prefix and suffix of the title sentence.
            tv_title.setText("宁波市海洋气象台"+ DateUtil.getDate2MMddHH(String.valueOf(data.getPublishTime()))+"发布的海洋天气预报");
            tv_desc.setText(data.getYbsd());
        }catch (Exception e){

        }
    }

}

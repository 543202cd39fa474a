/*
 * Shows a single geological-disaster image fetched from the server. initView styles the title and
 * calls initData, which opens the progress dialog and queues a JSON request whose callback posts
 * to handler under DZZH_ACTION. On success, parseData reads the pics path from the first object of
 * the returned array and loads it, appended to the service base address, into iv_geology with
 * Glide. On error or failure, the nodata image and a toast are shown instead.
 */
package com.bridanix.nbqx.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.BuildConfig;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Act_Dzzh extends BaseActivity {

    private ImageView iv_geology;
    private RelativeLayout rl_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dzzh);
        initView();
    }

    private void initView() {
        initTitle("地质灾害");
        rl_title = (RelativeLayout) find(R.id.rl_title);
        // The switch is on BuildConfig.version (2), so the base_blue background is always applied.
        switch (BuildConfig.version) {
            case 2:
            case 3:
                rl_title.setBackgroundColor(getResources().getColor(R.color.base_blue));
                break;
        }
        iv_geology = (ImageView) findViewById(R.id.iv_geology);
        initData();
    }

    public void initData() {
        JSONRequest jsonRequest = new JSONRequest("http://api.weather.example:15813/NBQXService/app/jc/zhyj/dzzh", null, new BaseCallBack(handler, BaseAPI.DZZH_ACTION));
        NetWorkerUtils.getInstance(this).add(jsonRequest);
        showDialog();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed first, for every message, so no branch below needs to close
            // it.
            dismissDialog();
            switch (msg.what) {
                case BaseAPI.DZZH_ACTION:
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        String resultData = msg.obj.toString();
                        parseData(resultData);
                    } else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
                        // Error and failure take the same action: the nodata image is loaded and
                        // the text of msg.obj is shown as a toast.
                        Glide.with(Act_Dzzh.this).load(R.mipmap.nodata).into(iv_geology);
                        ProjectUtil.showToast(msg.obj.toString());
                    } else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
                        Glide.with(Act_Dzzh.this).load(R.mipmap.nodata).into(iv_geology);
                        ProjectUtil.showToast(msg.obj.toString());
                    }
                    break;
            }
        }
    };

    private void parseData(String resultData) {
        // path stays empty when the array has no elements or the JSON cannot be parsed, and the
        // load below still runs then, with only the base address.
        String path = "";
        try {
            JSONArray jsonArray = new JSONArray(resultData);
            if (jsonArray.length() > 0) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                path = jsonObject.getString("pics");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The nodata placeholder is shown while the image loads; fitCenter scales the image to fit
        // inside the view while keeping its aspect ratio.
        Glide.with(getApplicationContext())
                .load("http://api.weather.example:15813/NBQXService/" + path)
                .placeholder(R.mipmap.nodata)
                .fitCenter()
                .into(iv_geology);
    }
}

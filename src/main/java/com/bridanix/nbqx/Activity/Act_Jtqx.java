/*
 * Shows a traffic-weather map picked with a two-button RadioGroup. Each change of selection sends
 * a network request with a "type" value, and BaseCallBack posts the reply to MyHandler under
 * BaseAPI.JTQX_ACTION. On success the handler reads the image path from the reply's PICS field and
 * has Glide load it into a zoomable PhotoView, with a ProgressBar showing until Glide reports
 * success or failure. The loading dialog that initData opens is closed by the handler when the
 * reply arrives, and initView starts the first load by checking the default button.
 */
package com.bridanix.nbqx.Activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.BuildConfig;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

/**
 * 交通气象
 */

public class Act_Jtqx extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RelativeLayout rl_title;

    private RadioGroup rg_jt;

    private PhotoView iv_jtqx;

    private ProgressBar progressBar;

    /**
     * Created during construction so it exists before initView triggers the first request, because
     * BaseCallBack is given this handler to post the reply to.
     */
    private MyHandler handler = new MyHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_jtqx);
        initView();
    }


    /**
     * Clears the previous image first, so an old map is not shown under the new selection while
     * the request runs.
     */
    private void initData(String type) {
        iv_jtqx.setImageResource(0);
        Map<String, String> params;
        // ArrayMap exists only from API 19 (KITKAT), so older devices use HashMap instead; both
        // are passed on as a plain Map.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT) {
            params = new ArrayMap<>();
        } else {
            params = new HashMap<>();
        }
        params.put("type", type);
        JSONRequest jsonRequest = new JSONRequest("http://api.forecast.example:15813/NBQXService/app/common/jtqx", params, new BaseCallBack(handler, BaseAPI.JTQX_ACTION));
        NetWorkerUtils.addTask(getApplicationContext(), jsonRequest);
        showDialog();
    }

    private void initView() {

        initTitle("交通气象");

        rl_title = (RelativeLayout) find(R.id.rl_title);

        // theme 2 (blue) and 3 (white) both use the blue title bar
        switch (BuildConfig.version) {
            case 2:
            case 3:
                rl_title.setBackgroundColor(getResources().getColor(R.color.base_blue));
                break;
        }

        rg_jt = (RadioGroup) find(R.id.rg_jt);
        iv_jtqx = (PhotoView) find(R.id.iv_jtqx);
        progressBar = (ProgressBar)find(R.id.progressBar);

        // The listener must be set before the check below, because that check fires
        // onCheckedChanged and starts the first load.
        rg_jt.setOnCheckedChangeListener(this);

        rg_jt.check(R.id.rb_ylyb);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_ylyb:
                initData("24小时雨量预报");
                break;
            case R.id.rb_xcaq:
                initData("24小时行车等级");
                break;
        }
    }

    public class MyHandler extends Handler {

        private WeakReference<Activity> mActivity;

        private MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages tagged JTQX_ACTION are handled; any other message is ignored and
            // leaves the dialog open.
            switch (msg.what) {
                case BaseAPI.JTQX_ACTION:
                    switch (msg.arg1) {
                        case BaseNetWork.NETWORK_SUCCESS:
                            String result = msg.obj.toString();
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // getString throws JSONException when PICS is missing, which goes
                                // to the catch below and skips the image load.
                                String path = jsonObject.getString("PICS");
                                progressBar.setVisibility(View.VISIBLE);
                                Glide.with(Act_Jtqx.this).load("http://api.forecast.example:15813/NBQXService/" + path).listener(new RequestListener<String, GlideDrawable>() {
                                    @Override
                                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                        progressBar.setVisibility(View.GONE);
                                        // Returning false lets Glide continue its default
                                        // handling, so the target still gets the error or loaded
                                        // drawable.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                        progressBar.setVisibility(View.GONE);
                                        return false;
                                    }
                                }).placeholder(R.mipmap.nodata).fitCenter().into(iv_jtqx);
                            } catch (JSONException e) {
                                // A parse failure shows no toast, but the dialog is still closed
                                // below.
                                e.printStackTrace();
                            }
                            break;
                        case BaseNetWork.NETWORK_ERROR:
                            ProjectUtil.showToast(msg.obj.toString());
                            break;
                        case BaseNetWork.NETWORK_FAIL:
                            ProjectUtil.showToast(msg.obj.toString());
                            break;
                    }
                    // Runs after every result code, so the dialog closes whether the request
                    // succeeded, errored or failed.
                    dismissDialog();
                    break;
            }
        }
    }

}

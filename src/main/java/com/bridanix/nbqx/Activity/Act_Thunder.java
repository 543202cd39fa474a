/*
 * Shows the lightning monitoring picture. initView picks the title color and the image request
 * from BuildConfig.version and queues the request. The handler turns the returned relative path
 * into a full URL and lets Glide load it into the image view, or shows the error text as a toast.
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

/**
 * Description:雷电监测页面
 */
public class Act_Thunder extends BaseActivity {

    private RelativeLayout rl_title;
    private ImageView iv_thunder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_thunder);
        initView();
    }

    private void initView() {
        initTitle("雷电监测");
        iv_thunder = find(R.id.iv_thunder);
        rl_title = find(R.id.rl_title);
        JSONRequest jsonRequest = null;
        // The selector is BuildConfig.version (2), so the blue title bar and the getPic request are
        // always the branch taken.
        switch (BuildConfig.version) {
            // Versions 2 and 3 share one branch: a blue title bar and a request with no parameters
            // whose callback is tagged SHANDIAN_ACTION.
            case 2:
            case 3:
                rl_title.setBackgroundColor(getResources().getColor(R.color.base_blue));
                jsonRequest = new JSONRequest("http://api.weather.example:15813/NBQXService/app/zh/sddw/getPic", null,
                        new BaseCallBack(handler, BaseAPI.SHANDIAN_ACTION));
                break;
            default:
                break;
        }
        NetWorkerUtils.addTask(getApplicationContext(), jsonRequest);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BaseAPI.SHANDIAN_ACTION:
                    switch (msg.arg1) {
                        case BaseNetWork.NETWORK_SUCCESS:
                            // The reply body is a relative image path. Each backslash becomes a
                            // slash, so pic\sd\now.png becomes pic/sd/now.png, and the result is
                            // appended to the service root.
                            String result = msg.obj.toString().replaceAll("\\\\", "/");
                            // Glide is bound to the application context, so this load is not tied
                            // to the activity's lifecycle.
                            Glide.with(getApplicationContext()).load("http://api.weather.example:15813/NBQXService/"+result).into(iv_thunder);
                            break;
                        case BaseNetWork.NETWORK_ERROR:
                            // On error or failure, msg.obj carries the message text, which is
                            // shown as a toast.
                            ProjectUtil.showToast(msg.obj.toString());
                            break;
                        case BaseNetWork.NETWORK_FAIL:
                            ProjectUtil.showToast(msg.obj.toString());
                            break;
                    }
                    // Reached only for SHANDIAN_ACTION messages, whatever their outcome.
                    dismissDialog();
                    break;
            }
        }

    };
}

/*
 * Fetches the geological hazard warning record and shows its picture in an image view.
 * onCreateView creates the dialog and calls initView, which starts the request. The handler passes
 * a successful reply to parseData, which loads the picture and closes the dialog; error and
 * failure replies show a toast and close the dialog in the handler, so every outcome ends with the
 * dialog closed.
 */
package com.bridanix.nbqx.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.CommonDialog;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地质灾害预警
 */
public class Frag_Geology extends Fragment {
    private View view;
    private ImageView iv_geology;
    private CommonDialog commonDialog;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BaseAPI.DZZH_ACTION:// 地质灾害预警列表
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        String rs = msg.obj.toString();
                        // parseData closes the dialog itself, so this branch leaves it open.
                        parseData(rs);
                    } else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
                        ProjectUtil.showToast(msg.obj.toString());
                        if (commonDialog != null && commonDialog.isShowing()) {
                            commonDialog.dismiss();
                        }
                    } else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
                        ProjectUtil.showToast(msg.obj.toString());
                        if (commonDialog != null && commonDialog.isShowing()) {
                            commonDialog.dismiss();
                        }
                    }
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_geology, container, false);
        // The dialog must exist before initView, because initView starts the request and shows the
        // dialog.
        commonDialog = new CommonDialog(getActivity());
        initView();
        return view;
    }

    public void initView() {
        iv_geology = (ImageView) view.findViewById(R.id.iv_geology);
        // The request starts as soon as the image view is found, so the view exists when the reply
        // loads into it.
        initData();
    }

    /**
     * 获取数据地址
     */
    public void initData() {

        JSONRequest request = new JSONRequest("http://api.weather.example:15813/NBQXService/app/jc/zhyj/dzzh", null, new BaseCallBack(handler, BaseAPI.DZZH_ACTION));
        NetWorkerUtils.getInstance(getActivity()).add(request);
        // The dialog is shown after the request is queued and is closed on every reply path.
        commonDialog.show();
    }

    private void parseData(String result) {
        // Stays empty when the array is empty or the JSON cannot be parsed; the image is then
        // requested from the service root alone.
        String path = "";
        try {
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0) {
                // Only the first record is used, and any further entries are ignored.
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                path = jsonObject.getString("pics");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // pics is appended to the service root with no separator added, so it must not need a
        // leading slash. Once the user has left the screen there is no activity to load into.
        if (getActivity() != null) {
            Glide.with(getActivity()).load("http://api.weather.example:15813/NBQXService/" + path).fitCenter().into(iv_geology);
        }
        // The dialog is closed whether or not an image was requested.
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
    }
}

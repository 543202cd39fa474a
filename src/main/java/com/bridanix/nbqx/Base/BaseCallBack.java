/*
 * Turns each network reply into one Android Message for a Handler. onSuccess reads the server's
 * ResultStatus envelope and onFail reports a network failure. In both cases sendToTarget posts a
 * message whose what is the request code, whose arg1 is a BaseNetWork status and whose obj is
 * either the payload text or a user-facing message.
 */
package com.bridanix.nbqx.Base;

import android.os.Handler;
import android.os.Message;

import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.Logger;
import com.bridanix.networker.core.NetCallBackListener;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseCallBack implements NetCallBackListener<JSONObject> {

    /**
     * Null when one of the shorter constructors is used. sendToTarget then drops every result
     * without a word.
     */
    private Handler handler;
    /**
     * Stays 0 with the no-argument constructor.
     */
    private int action;

    public BaseCallBack(Handler handler, int action) {
        this.handler = handler;
        this.action = action;
    }

    public BaseCallBack(int action) {
        this.action = action;
    }

    public BaseCallBack() {
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        parseJSONObject(jsonObject);
    }

    @Override
    public void onFail(String s) {
        // Ignores the error text it is given. Reads the message from resources through
        // MyApp.context, so MyApp.onCreate must already have run.
        sendToTarget(action, MyApp.context.getResources().getString(R.string.networkfail), BaseNetWork.NETWORK_FAIL);
    }

    public void sendToTarget(int what, Object obj, int arg1) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = what;
            msg.arg1 = arg1;
            msg.obj = obj;
            msg.sendToTarget();
        }
    }

    /**
     * Status 0 maps to NETWORK_ERROR, and status 1 to NETWORK_SUCCESS with the ResultData text.
     * Status 2 maps to NETWORK_ONLINE. A missing key or a null response maps to NETWORK_FAIL.
     */
    public void parseJSONObject(JSONObject response) {
        if (response != null) {
            try {
                Logger.e(response.toString());
                // getInt throws when the key is missing or not numeric, which leads to the catch
                // branch.
                int ResultStatus = response.getInt("ResultStatus");
                // Any other status, such as 3, matches no case, so no message is sent at all.
                switch (ResultStatus) {
                    case 0:
                        sendToTarget(action, "暂无数据！", BaseNetWork.NETWORK_ERROR);
                        break;
                    case 1:
                        String ResultData = response.getString("ResultData");
                        // org.json's getString gives back the text null for a JSON null, so that
                        // case is reported as no data.
                        if (ResultData.equals("null")) {
                            sendToTarget(action, "暂无数据", BaseNetWork.NETWORK_ERROR);
                        }else {
                            sendToTarget(action, ResultData, BaseNetWork.NETWORK_SUCCESS);
                        }
                        break;
                    case 2:
                        sendToTarget(action, "账号在其他地方登录！", BaseNetWork.NETWORK_ONLINE);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                sendToTarget(action, "数据返回出错，请稍后再试", BaseNetWork.NETWORK_FAIL);
            }
        } else {
            sendToTarget(action, "数据返回出错，请稍后再试", BaseNetWork.NETWORK_FAIL);
        }
    }
}

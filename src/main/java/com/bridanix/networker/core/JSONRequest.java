/*
 * Hands the response body to a NetCallBackListener after decoding it with the request's parameter
 * encoding and parsing it as a JSONObject. Each constructor passes its arguments to a matching
 * Request constructor: method and URL, form params, port with params, or SOAP fields. Errors reach
 * the listener's onFail as the NetError's text.
 */
package com.bridanix.networker.core;

import java.util.Map;

import org.json.JSONObject;

/**
 * 请求返回的JSONObject
 */
public class JSONRequest extends Request<JSONObject> {


    /**
     * mListener 成功或者失败的回调接口
     */
    private final NetCallBackListener<JSONObject> mListener;

    public JSONRequest(int methodType, String url,
                       NetCallBackListener<JSONObject> listener) {
        super(methodType, url);
        mListener = listener;
    }

    public JSONRequest(String url, Map<String, String> params,
                       NetCallBackListener<JSONObject> listener) {
        // Request(url, params) sets the method to POST.
        super(url, params);
        mListener = listener;
    }

    public JSONRequest(String url, int port, Map<String, String> params,
                       NetCallBackListener<JSONObject> listener) {
        super(url, port, params);
        mListener = listener;
    }

    public JSONRequest(String mUrl, String mNamespace, String mMethodName, String mSoapAction,
                       Map<String, String> mParams, NetCallBackListener<JSONObject> listener) {
        super(mUrl, mNamespace, mMethodName, mSoapAction, mParams);
        mListener = listener;
    }

    @Override
    public int compareTo(Request<JSONObject> another) {
        // Every JSONRequest ranks equal, so the priority queue gives no defined order among them.
        return 0;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(
            NetworkResponse response) {
        String data = null;
        JSONObject jo = null;
        // If decoding or parsing fails, the exception is printed and jo stays null. The Response
        // is still built with a null result and the server's status code, so an HTML error page
        // comes back as a null result.
        try {
            data = new String(response.bytes, getParamsEncoding());
            jo = new JSONObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Response.response(jo, response.statusCode);
    }

    /**
     * 成功的回调函数
     * mListener 一般是传入在发起网络请求接口
     *
     * @param response 服务器返回的字符串
     */
    @Override
    protected void deliverResponse(JSONObject response) {
        if (mListener != null) {
            mListener.onSuccess(response);
        } else {
            // With no listener, delivery throws instead of silently dropping the result.
            throw new NullPointerException("mListener 不能为空");
        }

    }

    /**
     * 失败的回调函数
     * mListener 一般是传入在发起网络请求接口
     *
     * @param error 出现的错误
     */
    @Override
    protected void deliverError(NetError error) {
        if (mListener != null) {
            mListener.onFail(error.toString());
        } else {
            throw new NullPointerException("mListener 不能为空");
        }
    }
}

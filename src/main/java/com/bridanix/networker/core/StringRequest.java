package com.bridanix.networker.core;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 请求返回的字符串
 */
public class StringRequest extends Request<String> {

    /**
     * 回调接口
     */
    private final NetCallBackListener<String> mListener;

    /**
     * Set only through setJson() and handed back by getJson(); the constructors leave it null.
     */
    private String json;
    public void setJson(String json){
        this.json = json;
    }
    /**
     * 默认的 get request 的构造函数
     *
     * @param mMethodType 方法的请求方式
     *                    {@link com.bridanix.networker.core.Request.Method#GET}
     *                    {@link com.bridanix.networker.core.Request.Method#POST}
     * @param mUrl        请求的链接
     * @param listener    回调接口
     */
    public StringRequest(int mMethodType, String mUrl, NetCallBackListener<String> listener) {
        super(mMethodType, mUrl);
        this.mListener = listener;
    }

    /**
     * 构造函数
     *
     * @param mUrl    请求的链接
     * @param mParams 请求的参数
     * @param listener    回调接口
     */
    public StringRequest(String mUrl,
                         Map<String, String> mParams, NetCallBackListener<String> listener) {
        // The two-argument form is a POST with form-encoded params.
        super(mUrl, mParams);
        this.mListener = listener;
    }

    /**
     * 构造webService 请求的 request
     *
     * @param mUrl         请求链接
     * @param port         端口号
     * @param mParams      参数
     * @param listener 回调的接口
     */
    public StringRequest(String mUrl, int port, Map<String, String> mParams, NetCallBackListener<String> listener) {
        // The port form sets method type 0; params still become the body through getBody().
        super(mUrl, port, mParams);
        mListener = listener;

    }

    /**
     * 构造webService 请求的 request
     *
     * @param mUrl         请求链接
     * @param mNamespace   命名空间
     * @param mMethodName  方法名称
     * @param mSoapAction  soap 协议里面的 soapaction
     * @param mParams      参数
     * @param listener 回调的接口
     */
    public StringRequest(String mUrl, String mNamespace, String mMethodName,
                         String mSoapAction, Map<String, String> mParams, NetCallBackListener<String> listener) {
        super(mUrl, mNamespace, mMethodName, mSoapAction, mParams);
        this.mListener = listener;
    }

    /**
     * 解析网络返回的 mResponse
     * 将服务器返回的字节数据转换成字符串
     * <p/>
     * 必须要 重写的函数
     *
     * @param  response 服务器返回的响应数据
     * @return 用户自定的类型
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Starts empty, so an unsupported charset yields "" rather than null.
        String s = "";
        try {
            s = new String(response.bytes, getParamsEncoding());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return Response.response(s, response.statusCode);
    }

    /**
     * 成功的回调函数
     * mListener 一般是传入在发起网络请求接口
     *
     * @param response 服务器返回的字符串
     */
    @Override
    protected void deliverResponse(String response) {
        // The listener must be set; null throws NullPointerException at delivery time.
        if (mListener != null) {
            mListener.onSuccess(response);
        } else {
            throw new NullPointerException("mListener 不能为 null");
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
            // BasicNetwork puts the exception text in data; "net error" is sent when data is null.
            mListener.onFail(error.networkResponse.data == null ? "net error" : error.networkResponse.data);
        } else {
            throw new NullPointerException("mListener 不能为 null");
        }
    }

    @Override
    public int compareTo(Request<String> another) {
        // Every StringRequest compares equal, so sequence does not decide their order in the
        // queue.
        return 0;
    }

    @Override
    public String getJson() {
        return json;
    }
}

package com.bridanix.networker.core;

import com.bridanix.networker.utils.Config;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 抽象的网络请求
 * <p/>
 * 所有的网络请求的父类
 */
public abstract class Request<T> implements Comparable<Request<T>> {
    /**
     * 请求的 url 地址
     */
    private final String mUrl;

    /**
     * 请求队列
     */
    private RequestQueue mRequestQueue;

    /**
     * 请求的顺序，根据这个顺序去进入 PriorityBlockingQueue <Request<?>> mNetworkQueue;
     */
    private Integer mSequence;

    /**
     * 请求方式比如：{@link com.bridanix.networker.core.Request.Method#GET} or  {@link com.bridanix.networker.core.Request.Method#POST}
     */
    private final int mMethodType;//GET or POST

    /**
     * 端口
     */
    private final int port;

    /**
     * 请求参数 比如 imi 的key
     */
    private final Map<String, String> mParams;
    /**
     * 命名空间
     */
    private final String mNamespace;
    /**
     * 方法名称
     */
    private final String mMethodName;
    /**
     * soap 协议里面的 soapaction
     */
    private final String mSoapAction;
    private boolean mCanceled;
    /**
     * Null until RequestQueue.add sets it; BasicNetwork reads it to run the request.
     */
    private NetStack netStack;



    /**
     * 请求返回的方式
     */
    public interface Method {
        /**
         * get请求，特殊的 webService 则是：请求的soap原则
         */
        int GET = 1;
        /**
         * post请求 特殊的 webService 则是：请求的soap原则
         */
        int POST = 2;
    }

    /**
     * 默认的 get request 的构造函数
     *
     * @param mMethodType get post
     * @param mUrl        请求链接
     */
    public Request(int mMethodType, String mUrl) {
        // No params and port 0, so getBody() returns null.
        this(mMethodType, mUrl, null);
    }

    public Request(String mUrl, int port, Map<String, String> mParams) {
        // This path passes method type 0, which is neither Method.GET nor Method.POST.
        this(mUrl, port, 0, null, null, null, mParams);
    }

    /**
     * 构造函数
     *
     * @param mMethodType 请求链接的方式
     *                    {@link com.bridanix.networker.core.Request.Method#GET}
     *                    {@link com.bridanix.networker.core.Request.Method#POST}
     * @param mUrl        请求的路径
     * @param mParams     请求的参数
     */
    public Request(int mMethodType, String mUrl,
                   Map<String, String> mParams) {
        // Every constructor except the port one ends with port 0.
        this(mUrl, mMethodType, null, null, null,
                mParams);
    }

    /**
     * 构造webService 请求的 request
     *
     * @param mUrl        请求链接
     * @param mNamespace  命名空间
     * @param mMethodName 方法名称
     * @param mSoapAction soap 协议里面的 soapaction
     * @param mParams     参数
     */
    public Request(String mUrl, String mNamespace, String mMethodName,
                   String mSoapAction, Map<String, String> mParams) {
        // The webService form passes method type 0.
        this(mUrl, 0, mNamespace, mMethodName,
                mSoapAction, mParams);
    }

    /**
     * 构造webService 请求的 request
     *
     * @param mUrl        请求链接
     * @param mMethodType 请求连接的方式  GET  or POST
     * @param mNamespace  命名空间
     * @param mMethodName 方法名称
     * @param mSoapAction soap 协议里面的 soapaction
     * @param mParams     参数
     */
    public Request(String mUrl, int mMethodType, String mNamespace,
                   String mMethodName, String mSoapAction,
                   Map<String, String> mParams) {
        this(mUrl, 0, mMethodType, mNamespace, mMethodName,
                mSoapAction, mParams);
    }
    /**
     * 构造webService 请求的 request
     *
     * @param mUrl        请求链接
     * @param port        端口
     * @param mMethodType 请求连接的方式  GET  or POST
     * @param mNamespace  命名空间
     * @param mMethodName 方法名称
     * @param mSoapAction soap 协议里面的 soapaction
     * @param mParams     参数
     */
    public Request(String mUrl, int port, int mMethodType, String mNamespace,
                   String mMethodName, String mSoapAction,
                   Map<String, String> mParams) {
        this.port = port;
        this.mUrl = mUrl;
        this.mMethodType = mMethodType;
        this.mNamespace = mNamespace;
        this.mMethodName = mMethodName;
        this.mSoapAction = mSoapAction;
        this.mParams = mParams;
    }

    /**
     * mPost 类型的参数
     *
     * @param mUrl    url 请求链接
     * @param mParams url的键值对
     */
    public Request(String mUrl,
                   Map<String, String> mParams) {
        // A URL with params alone means a POST.
        this(Method.POST, mUrl, mParams);

    }

    /**
     * 获取请求的链接
     *
     * @return 请求的 链接
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * 获取请求的 超时 的时间
     *
     * @return 单位 毫秒
     */
    public int getTimeoutMs() {
        // One global timeout from Config; it is the same for every request.
        return Config.mTimeoutMs;
    }

    /**
     * Returns the {@link com.bridanix.networker.core.Request.Method} used for this request.
     *
     * @return 方法类型，GET   POST
     */
    public int getMethod() {
        return mMethodType;
    }

    /**
     * 返回 这个请求的在请求队列中的唯一标示
     *
     * @return
     */
    public Integer getmSequence() {
        return mSequence;
    }

    /**
     * 设置 请求的唯一标示
     *
     * @param mSequence
     */
    public void setmSequence(Integer mSequence) {
        this.mSequence = mSequence;
    }

    /**
     * 获取 请求队列
     *
     * @return 请求队列
     */
    public RequestQueue getmRequestQueue() {
        return mRequestQueue;
    }

    /**
     * 设置请求队列
     *
     * @param mRequestQueue
     */
    public void setmRequestQueue(RequestQueue mRequestQueue) {
        this.mRequestQueue = mRequestQueue;
    }

    /**
     * 返回 webService 请求的soapAction 协议
     *
     * @return soapAction
     */
    public String getmSoapAction() {
        return mSoapAction;
    }

    /**
     * 返回 这个请求的类型 GET  POST
     *
     * @return 请求的类型 GET  POST
     */
    public int getmMethodType() {
        return mMethodType;
    }

    /**
     * 返回 webservice 请求的命名空间
     *
     * @return 命名空间
     */
    public String getmNamespace() {
        return mNamespace;
    }

    /**
     * 返回 webservice 请求 的 方法名字
     *
     * @return 方法名字
     */
    public String getmMethodName() {
        return mMethodName;
    }

    /**
     * 可以主动地将 这个请求加入到请求队列中来
     * 设置 请求队列
     *
     * @param queue 请求队列
     * @return
     */
    public Request<?> setRequestQueue(RequestQueue queue) {
        this.mRequestQueue = queue;
        return this;
    }

    /**
     * 设置 这个请求的唯一标示
     *
     * @param sequence 这个请求的唯一标示
     * @return
     */
    public final Request<?> setSequence(int sequence) {
        // Stored boxed; RequestQueue.add sets it from a counter that starts at 1.
        this.mSequence = sequence;
        return this;
    }

    public NetStack getNetStack() {
        return netStack;
    }

    public void setNetStack(NetStack netStack) {
        this.netStack = netStack;
    }

    public int getPort() {
        return port;
    }

    /**
     * 获取请求体
     * @return 请求的参数
     */
    public byte[] getBody() {
        // Reads through getParams(), so a subclass overriding it changes the body. A null or empty
        // map means no body.
        Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            return encodeParameters(params, getParamsEncoding());
        }
        return null;
    }

    /**
     * Converts <code>params</code> into an application/x-www-form-urlencoded encoded string.
     */
    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A pair whose value is null is dropped, key included.
                if (entry.getValue() != null) {
                    encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                    encodedParams.append('=');
                    encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                    encodedParams.append('&');
                }
            }
            // Each pair is followed by '&', and the last one is cut here. Example: a=1 and b="x y"
            // give "a=1&b=x+y", in the map's iteration order. With every value null it is empty.
            return (encodedParams.length() == 0 ? "" : encodedParams.substring(0, encodedParams.length() - 1)).getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // Rethrown unchecked so callers of getBody() need not handle it.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    /**
     * Returns a Map of parameters to be used for a POST or PUT request.
     * <p/>
     * <p>Note that you can directly override {@link #getBody()} for custom data.</p>
     */
    public Map<String, String> getParams() {
        return mParams;
    }

    /**
     * 参数的 解码方式
     *
     * @return 编码方式
     */
    protected String getParamsEncoding() {
        // The same charset encodes the body and decodes response bytes in StringRequest and
        // JSONRequest.
        return Config.DEFAULT_PARAMS_ENCODING;
    }

    /**
     * 解析网络返回的响应数据，在请求分发线程中执行
     *
     * @param response 服务器返回的响应数据
     * @return 用户自定的类型
     */
    protected abstract Response parseNetworkResponse(
            NetworkResponse response);

    /**
     * 在dispacher 线程中去标记这个请求 被已经分发了
     */
    public void markDelivered() {

    }

    /**
     * 请求完成的 标志
     *
     * @param tag 请求的 tag
     */
    public void finish(final String tag) {
        // Without a queue this does nothing; with one it drops the request from the shared queue
        // if it is still there.
        if (mRequestQueue != null) {
            mRequestQueue.finish(this);
        }
    }

    /**
     * 请求 已经被取消了的标志
     */
    public boolean isCanceled() {
        return mCanceled;
    }

    /**
     * 请求成功的回调函数
     *
     * @param response 服务器返回的响应数据
     */
    protected abstract void deliverResponse(T response);

    /**
     * 请求失败的回调函数
     *
     * @param mError
     */
    protected abstract void deliverError(NetError mError);


    /**
     * Null by default; StringRequest returns the value passed to setJson().
     */
    public String getJson(){
        return null;
    }

}

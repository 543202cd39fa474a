/*
 * Gives the shared status codes that BaseCallBack puts into Message.arg1, and a factory for
 * request parameter maps.
 */
package com.bridanix.nbqx.Base;

import android.support.v4.util.ArrayMap;

import java.util.Map;

/**
 * 全局网络请求相关操作.
 *
 * 这里统一管理提交到服务器上的参数. 如需添加相关参数可在此处统一添加.
 *
 *
 */
public class BaseNetWork {

    /**
     * The success and online codes mirror ResultStatus 1 and 2. Error covers no data; fail covers
     * transport or parse errors.
     */
    public static final int NETWORK_SUCCESS = 1;
    public static final int NETWORK_FAIL = -1;
    public static final int NETWORK_ERROR = 0;
    public static final int NETWORK_ONLINE = 2;

    /**
     * Returns a new empty map on each call, so one caller's parameters never leak into another
     * request.
     */
    public static Map<String, String> getBaseParams() {
        return new ArrayMap<>();
    }
}

package com.bridanix.networker.core;

/**
 * 网络请求 的CallBack接口
 *
 * @param <T> 由于返回的类型，可以是 String  JSONObject  和 Bitmap 类型，
 *            所以，也就对应的是自定的类型 : String  JSONObject  和 Bitmap 类型
 */
public interface NetCallBackListener<T> {
    /**
     * 请求成功 , 返回 相应的数据，
     * 返回的T类型，可以是 String  JSONObject  和 Bitmap 类型，
     *
     * @param result
     */
    void onSuccess(T result);

    /**
     * 请求失败
     *
     * @param error
     */
    void onFail(String error);
}

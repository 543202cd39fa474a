package com.bridanix.networker.core;

/**
 * 传送请求结果的接口，具体实现是 {@link ExecutorDelivery}
 */
public interface ResponseDelivery {

    /**
     * 传送请求成功的结果
     */
    void postResponse(Request<?> request, Response<?> response);

    /**
     * 传送请求失败的结果
     */
    void postError(Request<?> request, NetError error);
}

package com.bridanix.networker.core;

/**
 * 网络请求调用者的接口，具体实现是 {@link BasicNetwork}
 */
public interface Network {

    /**
     * 执行网络请求
     *
     * @param request 请求
     * @return 服务器返回的响应数据
     * @throws NetError 请求失败
     */
    NetworkResponse performRequest(Request<?> request) throws NetError;
}

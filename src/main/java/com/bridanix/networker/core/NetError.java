/*
 * Exception for a failed request that keeps the failing response. Its message is that response's
 * data text, or null when there is no response.
 */
package com.bridanix.networker.core;

/**
 * 网络请求的错误
 */
public class NetError extends Exception {

    /**
     * 出错时的响应数据
     */
    public final NetworkResponse networkResponse;

    /**
     * 请求所用的时间，包括在队列中等待的时间
     */
    private long networkTimeMs;

    public NetError(NetworkResponse response) {
        // super must be the first statement, so the null check is written inline.
        super(response == null ? null : response.data);
        networkResponse = response;
    }

    public void setNetworkTimeMs(long networkTimeMs) {
        this.networkTimeMs = networkTimeMs;
    }
}

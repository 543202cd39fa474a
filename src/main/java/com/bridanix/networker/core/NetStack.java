package com.bridanix.networker.core;

/**
 * 具体执行网络请求的接口
 * 比如 HttpStack | DownLoadStack | UploadFileStack
 */
public interface NetStack {

    /**
     * 执行网络请求
     *
     * @param request 请求
     * @return 服务器返回的响应数据
     */
    NetworkResponse performRequest(Request<?> request) throws Exception;
}

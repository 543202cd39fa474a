package com.bridanix.networker.core;

/**
 * 封装网络请求结果的类
 * <p>
 * 网络请求返回之后，首先会被 Network.perform 进行封装为 NetworkResponse
 * 然后 具体实现 封装为 Response ，再次通过 回调接口的方式，通知子类 进行下一步处理
 */
public class Response<T> {

    /**
     * 返回的用户定义的响应结果
     */
    public T result;

    /**
     * 返回的错误消息
     */
    public NetError error;

    /**
     * 返回的状态码
     */
    public int code;


    /**
     * 返回错误消息的封装类 Response
     *
     * @param error 网络请求返回的错误
     * @return 封装了错误的 Response
     */
    public static <T> Response<T> error(NetError error) {
        // An error response keeps code 0 and a null result.
        return new Response<T>(error);
    }

    /**
     * {@link #result} 存储请求返回的 结果
     * {@link #code} 存储请求返回的 状态码
     *
     * @param result 返回结果
     * @param code   返回状态码
     */

    public static <T> Response<T> response(T result, int code) {
        return new Response<T>(result, code);
    }

    /**
     * 判断这次请求成功了 ，即 没有错误
     *
     * @return {@code true} 如果没有 错误的返回 ； false, 有错误
     */
    public boolean isSuccess() {
        // Success depends only on error. A null result, as from a failed JSON parse, still counts
        // as success.
        return error == null;
    }

    /**
     * 私有的构造函数
     *
     * @param result 返回结果
     * @param code   返回状态码
     */
    private Response(T result, int code) {
        this.result = result;
        this.code = code;
        this.error = null;
    }

    /**
     * 私有的构造函数
     *
     * @param error 网络请求返回的错误
     */
    private Response(NetError error) {
        this.result = null;
        this.error = error;
    }

}

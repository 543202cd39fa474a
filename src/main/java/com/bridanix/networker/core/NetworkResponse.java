package com.bridanix.networker.core;

import com.bridanix.networker.utils.Config;

import java.io.UnsupportedEncodingException;

/**
 * 服务器返回的原始响应数据
 */
public class NetworkResponse {

    /**
     * 状态码，-100 是请求失败
     */
    public final int statusCode;

    /**
     * 返回的数据
     */
    public final byte[] bytes;

    /**
     * 失败时的描述，正常的响应为 null
     */
    public final String data;

    public NetworkResponse(int statusCode, String data) {
        // The text is also kept as bytes, so a parse of this response never meets null bytes.
        this.statusCode = statusCode;
        this.data = data;
        this.bytes = toBytes(data);
    }

    public NetworkResponse(int statusCode, byte[] bytes) {
        this.statusCode = statusCode;
        this.bytes = bytes == null ? new byte[0] : bytes;
        this.data = null;
    }

    private static byte[] toBytes(String data) {
        if (data == null) {
            return new byte[0];
        }
        try {
            return data.getBytes(Config.DEFAULT_PARAMS_ENCODING);
        } catch (UnsupportedEncodingException e) {
            return data.getBytes();
        }
    }
}

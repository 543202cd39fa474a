/*
 * Mutable process-wide defaults for parameter encoding and request timeout, set by initConfig.
 */
package com.bridanix.networker.utils;

public class Config {
    public static String DEFAULT_PARAMS_ENCODING = "UTF-8";
    public static int mTimeoutMs = 60000;//请求超时时间
}

/*
 * Writes info-level lines to Android's log, under the tag "NetWorker" unless the caller passes its
 * own.
 */
package com.bridanix.networker.utils;

import android.util.Log;

/**
 * 网络库的日志
 */
public class NetLogger {

    private static final String TAG = "NetWorker";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}

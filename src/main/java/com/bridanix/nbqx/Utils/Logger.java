/*
 * Wraps android.util.Log behind one static switch. While isLog is true, messages go to logcat
 * under the fixed tag "nbqx" or under the tag given. openLog and closeLog flip that switch for the
 * whole process.
 */
package com.bridanix.nbqx.Utils;

import android.util.Log;

/**
 * 日志工具，closeLog()之后不再输出
 */
public class Logger {

    private static final String TAG = "nbqx";

    /**
     * Starts as true, so logging stays on until closeLog is called.
     */
    private static boolean isLog = true;

    public static void openLog() {
        isLog = true;
    }

    public static void closeLog() {
        isLog = false;
    }

    // String.valueOf, because Log refuses a null message.
    public static void i(Object msg) {
        if (isLog) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isLog) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(Object msg) {
        if (isLog) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isLog) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}

/*
 * Keeps one lazily built RequestQueue in a static field and forwards tasks to it. stop tears the
 * queue down so the next use builds a fresh one, and the initConfig overloads overwrite the shared
 * Config defaults.
 */
package com.bridanix.networker.main;

import android.content.Context;

import com.bridanix.networker.core.NetStack;
import com.bridanix.networker.core.Request;
import com.bridanix.networker.core.RequestQueue;
import com.bridanix.networker.utils.Config;

/**
 * 网络请求辅助工具类
 */
public class NetWorkerUtils {

    private static RequestQueue queue;

    /**
     * The context is used only when the queue is first built; later calls return the cached queue
     * and ignore it.
     */
    public static RequestQueue getInstance(Context mContext) {
        if (queue == null) {
            queue = NetWorker.newRequestQueue(mContext);
        }
        return queue;
    }

    public static <T> void addTask(Context mContext, Request<T> request, NetStack netStack) {
        getInstance(mContext).add(request, netStack);
    }

    public static <T> void addTask(Context mContext, Request<T> request) {
        getInstance(mContext).add(request);
    }

    public static void stop(Context mContext) {
        if (getInstance(mContext) != null) {
            getInstance(mContext).stop();
            // Clearing the field after stop() makes the next getInstance build a new queue instead
            // of returning the stopped one.
            queue = null;
        }
    }

    /**
     * 初始化配置
     *
     * @param timeout  超时时间
     * @param charset 编码
     */
    public static void initConfig(int timeout, String charset) {
        Config.DEFAULT_PARAMS_ENCODING = charset;
        Config.mTimeoutMs = timeout;
    }

    /**
     * 初始化编码
     *
     * @param charset 编码
     */
    public static void initConfig(String charset) {
        Config.DEFAULT_PARAMS_ENCODING = charset;
    }

    /**
     * 初始化超时时间
     *
     * @param timeout 超时时间
     */
    public static void initConfig(int timeout) {
        Config.mTimeoutMs = timeout;
    }

}

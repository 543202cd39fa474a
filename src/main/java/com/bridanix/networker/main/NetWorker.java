/*
 * Builds a RequestQueue over a BasicNetwork and starts it before handing it back, so the caller
 * gets a running queue; each call makes a separate queue.
 */
package com.bridanix.networker.main;

import android.content.Context;

import com.bridanix.networker.core.BasicNetwork;
import com.bridanix.networker.core.RequestQueue;

/**
 * 创建请求队列
 */
public class NetWorker {

    /**
     * 创建并启动一个请求队列（4 个线程，结果在主线程回调）
     *
     * @param context 上下文，没有用到
     * @return 已经启动的请求队列
     */
    public static RequestQueue newRequestQueue(Context context) {
        RequestQueue queue = new RequestQueue(new BasicNetwork());
        queue.start();
        return queue;
    }
}

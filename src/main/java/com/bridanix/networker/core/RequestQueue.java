package com.bridanix.networker.core;

import android.os.Handler;
import android.os.Looper;

import com.bridanix.networker.http.HttpStack;
import com.bridanix.networker.utils.NetLogger;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs a fixed number of NetworkDispatcher threads over mNetworkQueue. That queue is static, so
 * all instances and their threads share one queue.
 */
public class RequestQueue {

    private static final String TAG = RequestQueue.class.getSimpleName();
    /**
     * 默认的网络请求线程池的线程个数  4 个
     */
    private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

    /**
     * 网络请求的队列，等待去被请求
     * 这是一个优先级的队列，里面保存的是具体的请求 {@link Request}
     */
    public static final PriorityBlockingQueue<Request<?>> mNetworkQueue = new PriorityBlockingQueue<Request<?>>();

    /**
     * 用来产生请求的序号，一个原子操作
     * {@link java.util.concurrent.atomic.AtomicInteger}
     * {@link RequestQueue#getSequenceNumber()}
     * {@link RequestQueue#add(Request)}
     */
    private AtomicInteger mSequenceGenerator = new AtomicInteger();

    /**
     * 网络请求调用者，是 {@link BasicNetwork} 的实现
     */
    private final Network mNetwork;

    /**
     * 数据传递的 Delivery  是 {@link ExecutorDelivery} 的 具体实现
     * 这是一个接口，具体可以是任何实现，不过默认的是ExecutorDelivery
     */
    private final ResponseDelivery mDelivery;

    /**
     * 网络请求的分发者，数组，内部保存 mDispatchers.length 个 {@link NetworkDispatcher}
     * 这些是处理网络请求和请求结果的分发
     */
    private NetworkDispatcher[] mDispatchers;

    /**
     * 构造函数，需要指定一个 线程池的大小
     * 比 {@link #RequestQueue(Network, ResponseDelivery)} 多一个参数 线程池的大小，
     * 一般默认定义为 4
     *
     * @param network                网络请求调用者  不能有空
     * @param threadPoolSize  线程池的大小
     * @param delivery       数据传递的 Delivery ,默认值是 ExecutorDelivery 不能有空
     */
    public RequestQueue(Network network, int threadPoolSize, ResponseDelivery delivery) {

        mNetwork = network;
        // Threads are created only in start(); a size of 0 means nothing is ever taken.
        mDispatchers = new NetworkDispatcher[threadPoolSize];
        mDelivery = delivery;
    }

    /**
     * 构造函数
     *
     * @param network        网络请求调用者  不能有空
     * @param delivery 数据传递的 Delivery ,默认值是 ExecutorDelivery 不能有空
     */
    public RequestQueue(Network network, ResponseDelivery delivery) {
        this(network, DEFAULT_NETWORK_THREAD_POOL_SIZE, delivery);//指定了 线程池的大小
    }

    /**
     * 构造函数 使用的是默认的 delivery 和 默认的 线程池大小
     *
     * @param network        网络请求调用者  不能有空
     */
    public RequestQueue(Network network) {
        // The default delivery gets a Handler bound to the main looper, which can be built from
        // any thread.
        this(network, DEFAULT_NETWORK_THREAD_POOL_SIZE, new ExecutorDelivery(new Handler(Looper.getMainLooper())));

    }

    /**
     * 启动线程池，开启 请求队列
     */
    public void start() {

        //先停掉 线程池里面的 线程
        stop();  //先停止

        //在创建 线程
        for (int i = 0; i < mDispatchers.length; i++) {
            // Fresh threads each time. stop() above has quit the old ones and dropped this queue's
            // waiting requests, so requests added before start() are lost.
            final NetworkDispatcher networkDispatcher = new NetworkDispatcher(mNetwork, mDelivery);
            mDispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
    }

    /**
     * 终止当前请求队列分发的所有 线程
     */
    public void stop() {
        for (int i = 0; i < mDispatchers.length; i++) {
            if (mDispatchers[i] != null) {
                mDispatchers[i].quit();
            }
        }
        // Drops this queue's waiting requests; those added through other instances stay.
        for (Request<?> request : mNetworkQueue) {
            if (request.getmRequestQueue() == this) {
                mNetworkQueue.remove(request);
            }
        }
    }

    /**
     * 添加 请求到 请求队列中
     *
     * @param request 请求的 request     这个请求 最好是 Imi 请求
     */
    public synchronized <T> Request<T> add(Request<T> request) {
        request.setRequestQueue(this);  //设置 请求 的 请求队列
        // A new HttpStack per request; use add(request, netStack) for another stack such as a
        // download.
        request.setNetStack(new HttpStack());
        request.setSequence(getSequenceNumber());//设置请求序列的 唯一标示

        synchronized (mNetworkQueue) {
            NetLogger.i("添加任务");
            mNetworkQueue.add(request);
        }

        notifyAll();//通知 其他 线程，时间可以唤醒了。。。。

        return request;
    }


    /**
     * 添加 请求到 请求队列中
     *
     * @param request 请求的 request     这个请求 最好是 Imi 请求
     */
    public synchronized <T> Request<T> add(Request<T> request, NetStack netStack) {
        request.setRequestQueue(this);  //设置 请求 的 请求队列
        request.setNetStack(netStack);
        request.setSequence(getSequenceNumber());//设置请求序列的 唯一标示

        synchronized (mNetworkQueue) {
            NetLogger.i("添加任务");
            mNetworkQueue.add(request);
        }
        notifyAll();//通知 其他 线程，时间可以唤醒了。。。。

        return request;
    }

    /**
     * 这个函数是从RequestQueue请求队列中去除一个请求，
     * 通常是因为请求已经完成或者取消了。
     */
    <T> void finish(Request<T> request) {
        synchronized (mNetworkQueue) {
            // A request already taken by a dispatcher is no longer in the queue, so this is then a
            // no-op.
            mNetworkQueue.remove(request);
        }
    }

    /**
     * 返回请求队列的唯一标示
     *
     * @return 请求队列的序列号
     */
    public int getSequenceNumber() {
        // The first number is 1; after Integer.MAX_VALUE it wraps to negative.
        return mSequenceGenerator.incrementAndGet();
    }


}

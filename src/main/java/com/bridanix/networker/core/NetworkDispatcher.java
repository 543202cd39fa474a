package com.bridanix.networker.core;

import android.os.SystemClock;

import com.bridanix.networker.utils.NetLogger;

/**
 * 通过请求队列来执行网络请求的调度
 * <p/>
 * 一个执行网络请求的线程池。
 * 本质 它只是一个线程。它是在{@link RequestQueue}中进行初始化，放进请求队列中，只不过是用多个这样的线程去执行网络请求，处理这个队列罢了。
 * 不断从缓存请求队列中取出请求，调用Network处理，
 * 将结果传送到ResponseDelivery去执行后续处理。
 * 当缓存请求队列为空时，会阻塞当前线程，减少CPU的占用，每次有请求过来时候，这些阻塞的线程会停止等待，继续执行。
 *
 */
public class NetworkDispatcher extends Thread {

    /**
     * 网络请求调用者，是 {@link BasicNetwork} 的实现
     */
    private final Network mNetwork;
    /**
     * 传送结果的delivery
     */
    private final ResponseDelivery mDelivery;
    /**
     * 是否已经退出了
     */
    private volatile boolean mQuit = false;


    /**
     * 构造函数
     *
     * @param network  网络请求调用者
     * @param delivery 传送结果的delivery
     */
    public NetworkDispatcher(Network network, ResponseDelivery delivery) {
        mNetwork = network;
        mDelivery = delivery;
    }

    /**
     * 退出当前 NetworkDispatcher 线程
     */
    public void quit() {
        // Set the flag before interrupting, so the InterruptedException from take() sees mQuit
        // true and run() returns.
        mQuit = true;
        interrupt();
    }

    /**
     * 线程的执行方法，一直去做 网络请求；
     * 通过PriorityBlockingQueue ，从请求队列中获取请求；
     * 然后，交给具体的网络请求网络调用者 mNetwork 去执行；
     * 之后在交给传送结果的 Delivery 去执行后续的处理。
     */
    @Override
    public synchronized void run() {

        // Background priority keeps these worker threads from competing with the main thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        while (true) {
            // Taken before take(), so the time set on a NetError also includes waiting for a
            // request.
            long startTimeMs = SystemClock.elapsedRealtime();
            Request<?> request;
            try {
                // Take a request from the queue.
                request = RequestQueue.mNetworkQueue.take();
                NetLogger.i("获取任务" + request.getClass());
            } catch (InterruptedException e) {
                // We may have been interrupted because it was time to quit.
                if (mQuit) {
                    return;
                }
                // An interrupt without quit() just goes back to waiting for the next request.
                continue;
            }
            // NetError and unchecked exceptions become an error delivery; parsing runs here on the
            // worker thread before the result is posted.
            try {
                // Perform the network request.
                NetworkResponse networkResponse = mNetwork.performRequest(request);
                //通过请求的 parseNetworkResponse() 来解析请求返回的结果 然后，交给 Delivery 来分发
                Response response = request.parseNetworkResponse(networkResponse);
                NetLogger.i(NetworkDispatcher.class.getSimpleName(), "请求结束");

                //之后的处理 就不要交给工作线程 去处理啦
                // Post the response back.
                mDelivery.postResponse(request, response);
            } catch (NetError e) {
                e.setNetworkTimeMs(SystemClock.elapsedRealtime() - startTimeMs);
                deliverNetworkError(request, e);
            } catch (RuntimeException e) {
                // As in BasicNetwork: status -100 with the exception text, and the thread goes on.
                deliverNetworkError(request, new NetError(new NetworkResponse(-100, e.toString())));
            }
        }
    }

    /**
     * 请求失败
     */
    private void deliverNetworkError(Request<?> request, NetError error) {
        mDelivery.postError(request, error);
    }
}

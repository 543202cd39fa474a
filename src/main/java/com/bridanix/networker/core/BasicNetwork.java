/*
 * Runs a queued request through the NetStack that the request carries, logging its URL first. Any
 * exception becomes a NetError with status -100 and the exception text. When the stack is a
 * DownLoadStack, the file at its path is first deleted if it exists.
 */
package com.bridanix.networker.core;

import com.bridanix.networker.download.DownLoadStack;
import com.bridanix.networker.utils.NetLogger;

import java.io.File;

/**
 * 网络请求的具体实现类
 * 封装 NetStack 包括 HttpStack | {@link DownLoadStack}
 * 提高扩展性
 * 可以根据自己的需求来具体实现网络请求
 *
 */
public class BasicNetwork implements Network {

    private static int DEFAULT_POOL_SIZE = 4096;
    /**
     * NetStack 实现类，具体进行网络访问
     */
    public NetStack mNetStack;

    protected final ByteArrayPool mPool;

    public BasicNetwork() {
        this(new ByteArrayPool(DEFAULT_POOL_SIZE));
    }

    public BasicNetwork(ByteArrayPool pool) {
        mPool = pool;
    }


    @Override
    public NetworkResponse performRequest(Request<?> request) throws NetError {
        try {

            // The stack is read from the request on each call, so one instance serves both HTTP
            // and download requests.
            mNetStack = request.getNetStack();

            NetLogger.i("请求地址:" + request.getUrl());

            return mNetStack.performRequest(request);
        } catch (Exception e) {
            //如果发生异常，并且是下载 流 那么删除创建的 空白文件
            if (mNetStack instanceof DownLoadStack) {
                File file = new File(((DownLoadStack) mNetStack).getFilepath());
                if (file.exists()) {
                    file.delete();
                }
            }
            e.printStackTrace();
            throw new NetError(new NetworkResponse(-100, e.toString()));

        }

    }
}

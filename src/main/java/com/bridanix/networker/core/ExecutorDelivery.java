/*
 * Delivers finished requests on the thread of the given Handler. Each result or error is wrapped
 * in a Runnable and posted, and the Runnable then calls the request's delivery method on that
 * thread. An error is first turned into an error Response, so both paths go through the same
 * cancel and null checks before delivery.
 */
package com.bridanix.networker.core;

import android.os.Handler;

/**
 * 通过 Handler 把请求的结果传送到 Handler 的线程（主线程）
 */
public class ExecutorDelivery implements ResponseDelivery {

    private final Handler mHandler;

    public ExecutorDelivery(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response) {
        mHandler.post(new ResponseDeliveryRunnable(request, response));
    }

    @Override
    public void postError(Request<?> request, NetError error) {
        postResponse(request, Response.error(error));
    }

    /**
     * 在主线程中回调 request 的 deliverResponse 或 deliverError
     */
    @SuppressWarnings("unchecked")
    private static class ResponseDeliveryRunnable implements Runnable {
        private final Request<Object> mRequest;
        private final Response<Object> mResponse;

        ResponseDeliveryRunnable(Request<?> request, Response<?> response) {
            mRequest = (Request<Object>) request;
            mResponse = (Response<Object>) response;
        }

        @Override
        public void run() {
            // Checked on the Handler's thread, so a cancel made between posting and running still
            // suppresses the callback.
            if (mRequest.isCanceled()) {
                mRequest.finish("canceled-at-delivery");
                return;
            }
            // A request whose parse gave no Response (GsonRequest) has nothing to deliver.
            if (mResponse == null) {
                mRequest.finish("done");
                return;
            }
            if (mResponse.isSuccess()) {
                mRequest.deliverResponse(mResponse.result);
            } else {
                mRequest.deliverError(mResponse.error);
            }
            // Marked delivered only after a callback has run. The cancel and null paths finish
            // without it.
            mRequest.markDelivered();
            mRequest.finish("done");
        }
    }
}

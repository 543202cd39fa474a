/*
 * A Request stub in which every request compares as equal, parsing returns null, and both delivery
 * callbacks do nothing, so no listener is ever told.
 */
package com.bridanix.networker.core;

public class GsonRequest<T> extends Request<T> {


    public GsonRequest(int methodType, String url) {
        super(methodType, url);
    }

    @Override
    public int compareTo(Request<T> another) {
        return 0;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        return null;
    }

    @Override
    protected void deliverError(NetError error) {

    }

    @Override
    protected void deliverResponse(T response) {

    }
}

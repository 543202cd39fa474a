/*
 * Wraps one Baidu LocationClient so the app registers listeners, sets options and starts or stops
 * location updates through a single object. Apart from getDefaultLocationClientOption, each method
 * forwards directly to the client.
 */
package com.bridanix.nbqx.Services;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 应用共用的定位服务，由MyApp创建，包装百度定位的LocationClient
 */
public class LocationService {

    private LocationClient client;

    public LocationService(Context locationContext) {
        client = new LocationClient(locationContext);
    }

    public void registerListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void setLocationOption(LocationClientOption option) {
        client.setLocOption(option);
    }

    /**
     * 高精度、百度经纬度、带地址
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // Builds a new option on every call. It has no effect until it is passed to
        // setLocationOption.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll selects Baidu's own latitude/longitude system, so the results match Baidu maps
        // rather than raw GPS coordinates.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        // Allows GPS in addition to network positioning, as high-accuracy mode uses both.
        option.setOpenGps(true);
        return option;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}

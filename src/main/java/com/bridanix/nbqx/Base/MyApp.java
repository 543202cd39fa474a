/*
 * Starts the app. It configures the networking library, publishes the application context as a
 * static for other classes, disables logging and creates the location service.
 */
package com.bridanix.nbqx.Base;

import android.app.Application;
import android.content.Context;

import com.bridanix.nbqx.Services.LocationService;
import com.bridanix.nbqx.Utils.Logger;
import com.bridanix.networker.main.NetWorkerUtils;

public class MyApp extends Application{

    /**
     * Null until onCreate runs. BaseCallBack.onFail reads it to load its error text.
     */
    public static Context context;
    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();

        NetWorkerUtils.initConfig(8000, "UTF-8");
        context = getApplicationContext();
        // Switches off Logger output, including the response dump in BaseCallBack.parseJSONObject.
        Logger.closeLog();
        locationService = new LocationService(getApplicationContext());
    }
}

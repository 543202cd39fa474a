package com.bridanix.nbqx.Bean;

/**
 * The values are primitive floats, so a missing one reads 0 and never puts null into the chart's list.
 */
public class PortStationBean {
    private String obserTime;
    private float temp;
    private float rain;
    private float windVelocity;
    private float windDirect;
    private float visibility;
    private float humidity;

    public String getObserTime() {
        return obserTime;
    }

    public float getTemp() {
        return temp;
    }

    public float getRain() {
        return rain;
    }

    public float getWindVelocity() {
        return windVelocity;
    }

    public float getWindDirect() {
        return windDirect;
    }

    public float getVisibility() {
        return visibility;
    }

    public float getHumidity() {
        return humidity;
    }
}

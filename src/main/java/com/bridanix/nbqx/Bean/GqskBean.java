/*
 * Holds one station's observation as strings: identity, wind, temperature, rain, visibility,
 * humidity and time. Position is held as two doubles. It is Serializable, so every field goes with
 * it.
 */
package com.bridanix.nbqx.Bean;

import java.io.Serializable;

/**
 * As in GqtqBean, latitude is read through getLagitude.
 */
public class GqskBean implements Serializable {
    private String stationNo;
    private String stationName;
    private String windDirect;
    private String windVelocity;
    private String temp;
    private String rain;
    private String visibility;
    private String humidity;
    private String obserTime;
    /**
     * This is a primitive double, so an absent latitude reads 0.0 rather than null.
     */
    private double latitude;
    private double longitude;

    public String getStationNo() {
        return stationNo;
    }

    public String getStationName() {
        return stationName;
    }

    public String getWindDirect() {
        return windDirect;
    }

    public String getWindVelocity() {
        return windVelocity;
    }

    public String getTemp() {
        return temp;
    }

    public String getRain() {
        return rain;
    }

    public String getVisibility() {
        return visibility;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getObserTime() {
        return obserTime;
    }

    /**
     * Returns latitude under the getter name getLagitude. A bean-property reader sees a property
     * named lagitude here, not latitude.
     */
    public double getLagitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

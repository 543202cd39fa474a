package com.bridanix.nbqx.Bean;

import java.io.Serializable;

/**
 * The reply spells the latitude key "lagitude"; both coordinates arrive as strings.
 */
public class LocationBean implements Serializable {
    private String stationName;
    private String stationNo;
    private String lagitude;
    private String longitude;

    public String getStationName() {
        return stationName;
    }

    public String getStationNo() {
        return stationNo;
    }

    public String getLagitude() {
        return lagitude;
    }

    public String getLongitude() {
        return longitude;
    }
}

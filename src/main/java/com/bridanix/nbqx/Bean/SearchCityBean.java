package com.bridanix.nbqx.Bean;

/**
 * id is a numeric string; callers parse it with Integer.parseInt.
 */
public class SearchCityBean {
    private String id;
    private String cityName;
    private String stationNo;

    public String getId() {
        return id;
    }

    public String getCityName() {
        return cityName;
    }

    public String getStationNo() {
        return stationNo;
    }
}

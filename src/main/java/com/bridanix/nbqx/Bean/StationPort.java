/*
 * Pairs a station number with its name, both strings exposed only through getters.
 */
package com.bridanix.nbqx.Bean;

public class StationPort {
    private String stationNo;
    private String stationName;

    public String getStationNo() {
        return stationNo;
    }

    public String getStationName() {
        return stationName;
    }
}

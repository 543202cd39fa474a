/*
 * Holds one station's name, reading value and observation time, all strings, with no parsing of
 * the value or the time.
 */
package com.bridanix.nbqx.Bean;

public class IntantRemindBean {
    private String stationName;
    private String value;
    private String observTime;

    public String getStationName() {
        return stationName;
    }

    public String getValue() {
        return value;
    }

    public String getObservTime() {
        return observTime;
    }
}

/*
 * Holds one area's weather text, rain, temperature and update time, all as strings, with no
 * parsing, unit or null check applied.
 */
package com.bridanix.nbqx.Bean;

public class DsybBean {
    private String area;
    private String weather;
    private String rain;
    private String temp;
    private String updateTime;

    public String getArea() {
        return area;
    }

    public String getWeather() {
        return weather;
    }

    public String getRain() {
        return rain;
    }

    public String getTemp() {
        return temp;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}

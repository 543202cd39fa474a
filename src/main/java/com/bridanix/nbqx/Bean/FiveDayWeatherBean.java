/*
 * Holds one forecast entry: its time, weather text and temperature, each kept as a string.
 */
package com.bridanix.nbqx.Bean;

public class FiveDayWeatherBean {
    private String fcstTime;
    private String weather;
    private String temp;

    public String getFcstTime() {
        return fcstTime;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemp() {
        return temp;
    }
}

/*
 * Holds current conditions as strings: temperature, weather text, wind, visibility, humidity, air
 * quality and publish time. It also holds a numeric code.
 */
package com.bridanix.nbqx.Bean;

public class JCMainSktqBean {
    private String temp;
    private String tq;
    private String windDirect;
    private String windVelocity;
    private String visibility;
    private String humidity;
    private String aqi;
    private String aqiLevel;
    private String publishTime;
    /**
     * tqCode is a boxed Integer, so it is null when absent rather than 0. Unboxing it without a
     * check throws NullPointerException.
     */
    private Integer tqCode;

    public String getTemp() {
        return temp;
    }

    public String getTq() {
        return tq;
    }

    public String getWindDirect() {
        return windDirect;
    }

    public String getWindVelocity() {
        return windVelocity;
    }

    public String getVisibility() {
        return visibility;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getAqi() {
        return aqi;
    }

    public String getAqiLevel() {
        return aqiLevel;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public Integer getTqCode() {
        return tqCode;
    }
}

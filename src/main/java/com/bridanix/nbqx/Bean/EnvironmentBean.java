/*
 * Records one station reading (name, observation time, coordinates, aqi, pm251h and pollutant) and
 * implements Serializable; every field is a String, which is itself serializable.
 */
package com.bridanix.nbqx.Bean;

import java.io.Serializable;

public class EnvironmentBean implements Serializable {
    private String stationName;
    private String observTime;
    /**
     * Coordinates are stored as text here, whereas GqtqBean holds them as doubles.
     */
    private String longitude;
    private String latitude;
    private String aqi;
    private String pm251h;
    private String pollutant;

    /**
     * Two accessor pairs reach the same latitude field: getLatitude/setLatitude here and
     * getLagitude/setLagitude below, so a value set through either is returned by both.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getObservTime() {
        return observTime;
    }

    public void setObservTime(String observTime) {
        this.observTime = observTime;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Removing this pair would break any caller using the getLagitude spelling, even though
     * getLatitude returns the same value.
     */
    public String getLagitude() {
        return latitude;
    }

    public void setLagitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getPm251h() {
        return pm251h;
    }

    public void setPm251h(String pm251h) {
        this.pm251h = pm251h;
    }

    public String getPollutant() {
        return pollutant;
    }

    public void setPollutant(String pollutant) {
        this.pollutant = pollutant;
    }
}

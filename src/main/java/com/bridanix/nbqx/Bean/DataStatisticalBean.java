/*
 * Holds one station's summary figures (rain, maximum and minimum temperature and the others) as
 * plain strings, with a getter and setter per field and no parsing or checks.
 */
package com.bridanix.nbqx.Bean;

public class DataStatisticalBean {
    /**
     * Every field starts as null and stays so until its setter runs, so reading an unset value
     * gives null rather than an empty string or zero.
     */
    private String stationName;
    private String rain;
    private String maxWv;
    private String maxTemp;
    private String minTemp;
    private String rhmin;
    /**
     * windVelocity is kept apart from maxWv; the class stores both and never derives one from the
     * other.
     */
    private String windVelocity;

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getRain() {
        return rain;
    }

    public void setRain(String rain) {
        this.rain = rain;
    }

    public String getMaxWv() {
        return maxWv;
    }

    public void setMaxWv(String maxWv) {
        this.maxWv = maxWv;
    }

    public String getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(String maxTemp) {
        this.maxTemp = maxTemp;
    }

    public String getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(String minTemp) {
        this.minTemp = minTemp;
    }

    public String getRhmin() {
        return rhmin;
    }

    public void setRhmin(String rhmin) {
        this.rhmin = rhmin;
    }

    public String getWindVelocity() {
        return windVelocity;
    }

    public void setWindVelocity(String windVelocity) {
        this.windVelocity = windVelocity;
    }
}

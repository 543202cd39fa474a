/*
 * Holds one forecast row: coordinates, publishTime, fcstHour, temp, isFog and the strings fxfl,
 * tqzk and gkmc, and is Serializable. Coordinates are primitive doubles while the numeric forecast
 * values are Integer objects.
 */
package com.bridanix.nbqx.Bean;

import java.io.Serializable;

public class GqtqBean implements Serializable {
    /**
     * Primitive doubles default to 0.0, so an unset position cannot be told apart from a real one
     * at 0.0.
     */
    private double longitude;
    private double latitude;
    private String publishTime;
    /**
     * Integer fields are null until set; unboxing one into an int, as in int h = getFcstHour(),
     * throws NullPointerException when it was never set.
     */
    private Integer fcstHour;
    private Integer temp;
    private Integer isFog;
    private String fxfl;
    private String tqzk;
    private String gkmc;

    public String getGkmc() {
        return gkmc;
    }

    public void setGkmc(String gkmc) {
        this.gkmc = gkmc;
    }

    public String getTqzk() {
        return tqzk;
    }

    public void setTqzk(String tqzk) {
        this.tqzk = tqzk;
    }

    public String getFxfl() {
        return fxfl;
    }

    public void setFxfl(String fxfl) {
        this.fxfl = fxfl;
    }

    public Integer getIsFog() {
        return isFog;
    }

    public void setIsFog(Integer isFog) {
        this.isFog = isFog;
    }

    public Integer getTemp() {
        return temp;
    }

    public void setTemp(Integer temp) {
        this.temp = temp;
    }

    public Integer getFcstHour() {
        return fcstHour;
    }

    public void setFcstHour(Integer fcstHour) {
        this.fcstHour = fcstHour;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Latitude is only reachable through getLagitude/setLagitude; this class has no getLatitude,
     * unlike EnvironmentBean.
     */
    public double getLagitude() {
        return latitude;
    }

    public void setLagitude(double latitude) {
        this.latitude = latitude;
    }
}

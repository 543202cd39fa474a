/*
 * Holds one entry: publish time and weather text as strings, plus numeric hour, temp, rain, ws,
 * cloud, wd and rh.
 */
package com.bridanix.nbqx.Bean;

public class TownsBean {
    private String publishTime;
    /**
     * All numeric fields are primitives, so any that are absent read 0 rather than null, and a
     * real zero cannot be told apart from a missing value.
     */
    private int hour;
    private String tq;
    private float temp;
    private float rain;
    private float ws;
    private int cloud;
    private int wd;
    private int rh;

    public String getPublishTime() {
        return publishTime;
    }

    public int getHour() {
        return hour;
    }

    public String getTq() {
        return tq;
    }

    public float getTemp() {
        return temp;
    }

    public float getRain() {
        return rain;
    }

    public float getWs() {
        return ws;
    }

    public int getCloud() {
        return cloud;
    }

    public int getWd() {
        return wd;
    }

    public int getRh() {
        return rh;
    }
}

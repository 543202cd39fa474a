/*
 * Holds one forecast entry, an int hour value plus three strings, with no logic beyond getters and
 * setters.
 */
package com.bridanix.nbqx.Bean;

public class YctqYbBean {
    /**
     * A primitive, so it reads as 0 until set, unlike the string fields, which stay null.
     */
    private int fcstHour;
    private String fxfl;
    private String publishTime;
    private String tq;

    public String getTq() {
        return tq;
    }

    public void setTq(String tq) {
        this.tq = tq;
    }

    public String getFxfl() {
        return fxfl;
    }

    public void setFxfl(String fxfl) {
        this.fxfl = fxfl;
    }

    public int getFcstHour() {
        return fcstHour;
    }

    public void setFcstHour(int fcstHour) {
        this.fcstHour = fcstHour;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}

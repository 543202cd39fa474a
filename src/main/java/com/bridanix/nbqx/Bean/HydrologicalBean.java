/*
 * Holds one station's water-level figures (wl08, realTimeWl, controlWl), a pic value and
 * krPercent, all as strings with plain accessors.
 */
package com.bridanix.nbqx.Bean;

public class HydrologicalBean {
    private String stationName;
    /**
     * No field is parsed or compared here; realTimeWl and controlWl stay independent strings, so
     * any check of one against the other happens outside this class.
     */
    private String wl08;
    private String realTimeWl;
    private String controlWl;
    private String pic;
    /**
     * Kept as text like the rest, and null until set.
     */
    private String krPercent;

    public String getKrPercent() {
        return krPercent;
    }

    public void setKrPercent(String krPercent) {
        this.krPercent = krPercent;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getWl08() {
        return wl08;
    }

    public void setWl08(String wl08) {
        this.wl08 = wl08;
    }

    public String getRealTimeWl() {
        return realTimeWl;
    }

    public void setRealTimeWl(String realTimeWl) {
        this.realTimeWl = realTimeWl;
    }

    public String getControlWl() {
        return controlWl;
    }

    public void setControlWl(String controlWl) {
        this.controlWl = controlWl;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}

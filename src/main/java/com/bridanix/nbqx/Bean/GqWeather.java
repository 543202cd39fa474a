/*
 * Holds one forecast issue: a numeric publishTime, a weather string and a wind string for each of
 * seven locations named by the prefixes bbyh, nbyh, wbyh, hzw, blg, xsg and smw, and one ybsd
 * string. Getters and setters only store and return; nothing checks that a location's weather and
 * wind are filled together.
 */
package com.bridanix.nbqx.Bean;

public class GqWeather {
    /**
     * A primitive long, so an unset time reads as 0 rather than null, unlike the String
     * publishTime in the other beans here.
     */
    private long publishTime;
    /**
     * Each location has exactly two fields, Weather and Wind; adding a location means adding both
     * fields and their four accessors to keep the pattern.
     */
    private String bbyhWeather;
    private String bbyhWind;

    private String nbyhWeather;
    private String nbyhWind;

    private String wbyhWeather;
    private String wbyhWind;

    private String hzwWeather;
    private String hzwWind;

    private String blgWeather;
    private String blgWind;

    private String xsgWeather;
    private String xsgWind;

    private String smwWeather;
    private String smwWind;
    /**
     * ybsd follows no location prefix and is the only String field without a Weather or Wind
     * partner.
     */
    private String ybsd;

    /**
     * Accessors are grouped by kind, all Weather ones first and then all Wind ones, not by
     * location as the fields are.
     */
    public String getYbsd() {
        return ybsd;
    }

    public void setYbsd(String ybsd) {
        this.ybsd = ybsd;
    }

    public String getBbyhWeather() {
        return bbyhWeather;
    }

    public void setBbyhWeather(String bbyhWeather) {
        this.bbyhWeather = bbyhWeather;
    }

    public String getNbyhWeather() {
        return nbyhWeather;
    }

    public void setNbyhWeather(String nbyhWeather) {
        this.nbyhWeather = nbyhWeather;
    }

    public String getWbyhWeather() {
        return wbyhWeather;
    }

    public void setWbyhWeather(String wbyhWeather) {
        this.wbyhWeather = wbyhWeather;
    }

    public String getHzwWeather() {
        return hzwWeather;
    }

    public void setHzwWeather(String hzwWeather) {
        this.hzwWeather = hzwWeather;
    }

    public String getBlgWeather() {
        return blgWeather;
    }

    public void setBlgWeather(String blgWeather) {
        this.blgWeather = blgWeather;
    }

    public String getXsgWeather() {
        return xsgWeather;
    }

    public void setXsgWeather(String xsgWeather) {
        this.xsgWeather = xsgWeather;
    }

    public String getSmwWeather() {
        return smwWeather;
    }

    public void setSmwWeather(String smwWeather) {
        this.smwWeather = smwWeather;
    }

    public String getBbyhWind() {
        return bbyhWind;
    }

    public void setBbyhWind(String bbyhWind) {
        this.bbyhWind = bbyhWind;
    }

    public String getNbyhWind() {
        return nbyhWind;
    }

    public void setNbyhWind(String nbyhWind) {
        this.nbyhWind = nbyhWind;
    }

    public String getWbyhWind() {
        return wbyhWind;
    }

    public void setWbyhWind(String wbyhWind) {
        this.wbyhWind = wbyhWind;
    }

    public String getHzwWind() {
        return hzwWind;
    }

    public void setHzwWind(String hzwWind) {
        this.hzwWind = hzwWind;
    }

    public String getBlgWind() {
        return blgWind;
    }

    public void setBlgWind(String blgWind) {
        this.blgWind = blgWind;
    }

    public String getXsgWind() {
        return xsgWind;
    }

    public void setXsgWind(String xsgWind) {
        this.xsgWind = xsgWind;
    }

    public String getSmwWind() {
        return smwWind;
    }

    public void setSmwWind(String smwWind) {
        this.smwWind = smwWind;
    }

    /**
     * Returns 0 when setPublishTime was never called.
     */
    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }
}

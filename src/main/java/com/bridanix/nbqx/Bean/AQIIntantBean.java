/*
 * Holds one air-quality record in which all thirteen fields are Strings, so callers parse any
 * number themselves. Fields are private, with no setters and only the default constructor, so
 * values can arrive only by reflection, as in Gson parsing. A field whose name does not match an
 * incoming key stays null.
 */
package com.bridanix.nbqx.Bean;

public class AQIIntantBean {
    private String observTime;
    private String aqi;
    private String aqiLevel;
    private String pm251h;
    private String pm101h;
    private String no21h;
    private String so21h;
    private String quality;
    private String grade;
    private String minAqi;
    private String maxAqi;
    private String pollutantYb;
    private String fcstDate;

    public String getObservTime() {
        return observTime;
    }

    public String getAqi() {
        return aqi;
    }

    public String getAqiLevel() {
        return aqiLevel;
    }

    public String getPm251h() {
        return pm251h;
    }

    public String getPm101h() {
        return pm101h;
    }

    public String getNo21h() {
        return no21h;
    }

    public String getSo21h() {
        return so21h;
    }

    public String getQuality() {
        return quality;
    }

    public String getGrade() {
        return grade;
    }

    public String getMinAqi() {
        return minAqi;
    }

    public String getMaxAqi() {
        return maxAqi;
    }

    public String getPollutantYb() {
        return pollutantYb;
    }

    public String getFcstDate() {
        return fcstDate;
    }
}

/*
 * Holds one typhoon track point from a server reply: time parts, position, pressure, wind and
 * speed values, circle values and a level. Only getters are declared, so nothing in this class
 * assigns the fields. Serializable lets a point be put into an Intent or Bundle.
 */
package com.bridanix.nbqx.Bean;

import java.io.Serializable;

/**
 * The reply spells the latitude key "lagitude". fq7Bj and fq10Bj are 0 where there is no wind circle.
 */
public class TyphoonLocationBean implements Serializable {
    private String month;
    private String day;
    private String hour;
    /**
     * ptime is the only time value held as an int; month, day and hour are strings.
     */
    private int ptime;
    /**
     * Both coordinates are strings, so callers must parse them before any arithmetic, and null or
     * non-numeric text fails at that point rather than here.
     */
    private String longitude;
    private String lagitude;
    private String midPre;
    private String maxFs;
    private String speed;
    private int fq7Bj;
    private int fq10Bj;
    private String level;

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public String getHour() {
        return hour;
    }

    public int getPtime() {
        return ptime;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLagitude() {
        return lagitude;
    }

    public String getMidPre() {
        return midPre;
    }

    public String getMaxFs() {
        return maxFs;
    }

    public String getSpeed() {
        return speed;
    }

    public int getFq7Bj() {
        return fq7Bj;
    }

    public int getFq10Bj() {
        return fq10Bj;
    }

    public String getLevel() {
        return level;
    }
}

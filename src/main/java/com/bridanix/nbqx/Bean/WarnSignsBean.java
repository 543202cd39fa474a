/*
 * Holds one warning notice: its type and level, title, qf, publish time, text, station and
 * position. Every field is a String and only getters exist.
 */
package com.bridanix.nbqx.Bean;

import java.io.Serializable;

/**
 * The reply spells the latitude key "lagitude"; both coordinates arrive as strings.
 */
public class WarnSignsBean implements Serializable {
    private String type;
    private String warnLevel;
    private String title;
    private String qf;
    private String publishTime;
    private String content;
    private String station;
    /**
     * Parse both coordinates before using them as a map position; null or non-numeric text fails
     * there.
     */
    private String lagitude;
    private String longitude;

    public String getType() {
        return type;
    }

    public String getWarnLevel() {
        return warnLevel;
    }

    public String getTitle() {
        return title;
    }

    public String getQf() {
        return qf;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getContent() {
        return content;
    }

    public String getStation() {
        return station;
    }

    public String getLagitude() {
        return lagitude;
    }

    public String getLongitude() {
        return longitude;
    }
}

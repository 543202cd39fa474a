/*
 * Holds one span's start time, end time and content text, all strings, with no ordering between
 * the times enforced.
 */
package com.bridanix.nbqx.Bean;

public class ThreeDayWeatherBean {
    private String startTime;
    private String endTime;
    private String content;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getContent() {
        return content;
    }
}

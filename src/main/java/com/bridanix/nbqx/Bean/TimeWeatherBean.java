/*
 * Holds four strings for one station: its name and the today, yesterday and historical values.
 * Each has a plain getter and setter. The data fields are Strings, not numbers, so values keep
 * whatever format callers used and must be parsed before they are compared or used in arithmetic.
 */
package com.bridanix.nbqx.Bean;

public class TimeWeatherBean {
    //城市（站点）名称
    private String stationName;
    //今日数据
    private String todayData;
    //昨日数据
    private String yesterdayData;
    //历史同期数据
    private String historyData;

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getTodayData() {
        return todayData;
    }

    public void setTodayData(String todayData) {
        this.todayData = todayData;
    }

    public String getYesterdayData() {
        return yesterdayData;
    }

    public void setYesterdayData(String yesterdayData) {
        this.yesterdayData = yesterdayData;
    }

    public String getHistoryData() {
        return historyData;
    }

    public void setHistoryData(String historyData) {
        this.historyData = historyData;
    }
}

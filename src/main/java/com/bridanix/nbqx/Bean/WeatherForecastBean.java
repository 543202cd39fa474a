/*
 * Carries one forecast row built in a single call: the constructor fills all six fields, and the
 * setters let any of them be replaced afterwards. The id is an int, while both temperatures, the
 * day and the state are kept as strings, so any numeric formatting or comparison has to happen in
 * the caller.
 */
package com.bridanix.nbqx.Bean;

public class WeatherForecastBean {

    private int id;
    private String day;
    /**
     * Stored only as a name string; nothing here resolves it to a resource.
     */
    private String imageName;
    private String lowTemperature;
    private String topTemperature;
    private String weatherState;

    public WeatherForecastBean(int id, String day, String imageName, String lowTemperature, String topTemperature, String weatherState) {
        this.id = id;
        this.day = day;
        this.imageName = imageName;
        this.lowTemperature = lowTemperature;
        this.topTemperature = topTemperature;
        this.weatherState = weatherState;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getLowTemperature() {
        return lowTemperature;
    }

    public void setLowTemperature(String lowTemperature) {
        this.lowTemperature = lowTemperature;
    }

    public String getTopTemperature() {
        return topTemperature;
    }

    public void setTopTemperature(String topTemperature) {
        this.topTemperature = topTemperature;
    }

    public String getWeatherState() {
        return weatherState;
    }

    public void setWeatherState(String weatherState) {
        this.weatherState = weatherState;
    }
}

/*
 * Plain holder for one city's weather reading: an Integer id and seven text fields, with only
 * getters and setters.
 */
package com.example.greendao;

/**
 * Entity mapped to table "CITY_WEATHER". No session or DaoMaster uses it.
 */
public class CityWeather {

    /**
     * Integer here, while Area and the DAO-backed entities use Long ids.
     */
    private Integer id;
    private String weather;
    private String windDirect;
    private String windVelocity;
    /**
     * Temperature, humidity and AQI are kept as strings, so they must be parsed before any
     * comparison or arithmetic.
     */
    private String temp;
    private String humidity;
    private String aqi;
    private String aqilevel;

    public CityWeather() {
    }

    /**
     * Arguments follow field order. Seven of them are String, so swapping two still compiles and
     * silently mixes up the fields.
     */
    public CityWeather(Integer id, String weather, String windDirect, String windVelocity, String temp, String humidity, String aqi, String aqilevel) {
        this.id = id;
        this.weather = weather;
        this.windDirect = windDirect;
        this.windVelocity = windVelocity;
        this.temp = temp;
        this.humidity = humidity;
        this.aqi = aqi;
        this.aqilevel = aqilevel;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getWindDirect() {
        return windDirect;
    }

    public void setWindDirect(String windDirect) {
        this.windDirect = windDirect;
    }

    public String getWindVelocity() {
        return windVelocity;
    }

    public void setWindVelocity(String windVelocity) {
        this.windVelocity = windVelocity;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getAqilevel() {
        return aqilevel;
    }

    public void setAqilevel(String aqilevel) {
        this.aqilevel = aqilevel;
    }

}

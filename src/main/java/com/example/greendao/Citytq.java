package com.example.greendao;

/**
 * Entity mapped to table "CITYTQ".
 * The row with id 0 is the located city; the others are cities the user added.
 */
public class Citytq {

    private Long id;
    private Integer cityId;
    private String cityName;
    private String stationNo;

    public Citytq() {
    }

    public Citytq(Long id, Integer cityId, String cityName, String stationNo) {
        this.id = id;
        this.cityId = cityId;
        this.cityName = cityName;
        this.stationNo = stationNo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getStationNo() {
        return stationNo;
    }

    public void setStationNo(String stationNo) {
        this.stationNo = stationNo;
    }

}

/*
 * Holds one weather-station observation as text fields for wind, observation time, temperature,
 * rainfall, humidity, pressures, visibility and snow depth. Wind covers level, direction and speed
 * as current, 10-minute average, instantaneous, maximum and extreme values, and temperature
 * includes its highs and lows. Each field has a plain getter and setter with no checks or
 * conversion, and the fields do not depend on one another, so they can be set in any order.
 */
package com.bridanix.nbqx.Bean;

/**
 * 气象-气象站数据
 */
public class QxStationData {

    // 风级
    private String windLevel;
    //        最小气压hPa
    private String minPre;
    //        风向
    private String windDirect ;
    //        风速 m/s
    private String windVelocity ;
    //        10分钟平均风向
    private String windDirect10 ;
    //        10分钟平均风速
    private String windVelocity10 ;
    //        瞬时风向
    private String instantWd;
    //        瞬时风速 m/s
    private String instantWv;
    //        最大风向
    private String maxWd;
    //        最大风速m/s
    private String maxWv;
    //        极大风向
    private String exmaxWd;
    //        极大风速 m/s
    private String exmaxWv;
    //        观测时间
    private String observTime;
    //        气温温度℃
    private String temp;
    //        最高气温℃
    private String maxTemp;
    //        最低气温℃
    private String minTemp;
    //        降水量mm
    private String rain;
    //        相对湿度%
    private String humidity;
    //        最小湿度%
    private String minHumidity;
    //        本站气压hPa
    private String pressure;
    //        最大气压hPa
    private String maxPre;
    //        海平面气压hPa
    private String seaLevelPre;
    //        水平能见度 km
    private String visibility;
    //        10分钟平均能见度
    private String visibilityAvg ;
    //        最小平均能见度
    private String minVisibilityAvg ;
    //        积雪深度cm
    private String snowDeep  ;

    /**
     * Wind level is stored apart from the speed fields; nothing derives it from windVelocity or
     * checks that the two agree.
     */
    public String getWindLevel() {
        return windLevel;
    }

    public void setWindLevel(String windLevel) {
        this.windLevel = windLevel;
    }

    /**
     * minPre and maxPre are independent strings, so a minimum above the maximum, or a missing
     * bound, is stored as given.
     */
    public String getMinPre() {
        return minPre;
    }

    public void setMinPre(String minPre) {
        this.minPre = minPre;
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

    /**
     * The 10 suffix marks the averaged wind values. They sit beside the plain windDirect and
     * windVelocity, and setting one pair leaves the other untouched.
     */
    public String getWindDirect10() {
        return windDirect10;
    }

    public void setWindDirect10(String windDirect10) {
        this.windDirect10 = windDirect10;
    }

    public String getWindVelocity10() {
        return windVelocity10;
    }

    public void setWindVelocity10(String windVelocity10) {
        this.windVelocity10 = windVelocity10;
    }

    /**
     * Direction and speed are split into Wd and Wv pairs for instant, max and extreme readings;
     * either half can stay null while its partner is set.
     */
    public String getInstantWd() {
        return instantWd;
    }

    public void setInstantWd(String instantWd) {
        this.instantWd = instantWd;
    }

    public String getInstantWv() {
        return instantWv;
    }

    public void setInstantWv(String instantWv) {
        this.instantWv = instantWv;
    }

    public String getMaxWd() {
        return maxWd;
    }

    public void setMaxWd(String maxWd) {
        this.maxWd = maxWd;
    }

    public String getMaxWv() {
        return maxWv;
    }

    public void setMaxWv(String maxWv) {
        this.maxWv = maxWv;
    }

    public String getExmaxWd() {
        return exmaxWd;
    }

    public void setExmaxWd(String exmaxWd) {
        this.exmaxWd = exmaxWd;
    }

    public String getExmaxWv() {
        return exmaxWv;
    }

    public void setExmaxWv(String exmaxWv) {
        this.exmaxWv = exmaxWv;
    }

    /**
     * Temperatures are text, so the ℃ unit is not enforced; callers that parse them must handle
     * null, blank or non-numeric values.
     */
    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(String maxTemp) {
        this.maxTemp = maxTemp;
    }

    public String getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(String minTemp) {
        this.minTemp = minTemp;
    }

    public String getRain() {
        return rain;
    }

    public void setRain(String rain) {
        this.rain = rain;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getMinHumidity() {
        return minHumidity;
    }

    public void setMinHumidity(String minHumidity) {
        this.minHumidity = minHumidity;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getMaxPre() {
        return maxPre;
    }

    public void setMaxPre(String maxPre) {
        this.maxPre = maxPre;
    }

    /**
     * Sea-level pressure is kept apart from station pressure; nothing converts one into the other.
     */
    public String getSeaLevelPre() {
        return seaLevelPre;
    }

    public void setSeaLevelPre(String seaLevelPre) {
        this.seaLevelPre = seaLevelPre;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    /**
     * The averaged visibility values are independent of visibility, and any relation among the
     * three is left to the caller.
     */
    public String getVisibilityAvg() {
        return visibilityAvg;
    }

    public void setVisibilityAvg(String visibilityAvg) {
        this.visibilityAvg = visibilityAvg;
    }

    public String getMinVisibilityAvg() {
        return minVisibilityAvg;
    }

    public void setMinVisibilityAvg(String minVisibilityAvg) {
        this.minVisibilityAvg = minVisibilityAvg;
    }

    public String getSnowDeep() {
        return snowDeep;
    }

    public void setSnowDeep(String snowDeep) {
        this.snowDeep = snowDeep;
    }

    /**
     * These accessors come last even though the field is declared between the wind and temperature
     * fields. With no constructor, observTime stays null until this setter runs, and nothing ties
     * the readings to it.
     */
    public String getObservTime() {
        return observTime;
    }

    public void setObservTime(String observTime) {
        this.observTime = observTime;
    }
}

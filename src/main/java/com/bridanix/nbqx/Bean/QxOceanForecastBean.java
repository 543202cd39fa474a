/*
 * Holds one tide-and-sea forecast as plain text: a forecast time and a publish time, five station
 * groups, and three sea-area groups. Each station group has a station value, two high-tide
 * time/level pairs, two low-tide time/level pairs and a water temperature. Each sea-area group has
 * an area, a wave-height range, an additional wave height and a wind direction. Groups differ only
 * by field prefix (zh, bl, cx, sp, xsg for stations, digits 1 to 3 for areas). Every field is a
 * String with its own getter and setter, with no checks, conversion or link between fields, so
 * callers may fill and read them in any order.
 */
package com.bridanix.nbqx.Bean;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null. A getter
 * called before its setter returns null, and an unfilled station or area group reads as all nulls
 * rather than empty text.
 */
public class QxOceanForecastBean {
    // 数据预报时间
    private String forcastTime;
    // 数据发布时间
    private String publishTime;
    // 站点1数据
    private String station1;
    // 高潮时间1
    private String zhHighTime1;
    // 高潮水位1
    private String zhHigh1;
    // 高潮时间2
    private String zhHighTime2;
    // 高潮水位2
    private String zhHigh2;
    // 低潮时间1
    private String zhLowTime1;
    // 低潮水位1
    private String zhLow1;
    // 低潮时间2
    private String zhLowTime2;
    // 低潮水位2
    private String zhLow2;
    // 水温
    private String zhWaterTemp;
    // 站点2数据
    private String station2;
    // 高潮时间1
    private String blHighTime1;
    // 高潮水位1
    private String blHigh1;
    // 高潮时间2
    private String blHighTime2;
    // 高潮水位2
    private String blHigh2;
    // 低潮时间1
    private String blLowTime1;
    // 低潮水位1
    private String blLow1;
    // 低潮时间2
    private String blLowTime2;
    // 低潮水位2
    private String blLow2;
    // 水温
    private String blWaterTemp;
    // 站点3数据
    private String station3;
    // 高潮时间1
    private String cxHighTime1;
    // 高潮水位1
    private String cxHigh1;
    // 高潮时间2
    private String cxHighTime2;
    // 高潮水位2
    private String cxHigh2;
    // 低潮时间1
    private String cxLowTime1;
    // 低潮水位1
    private String cxLow1;
    // 低潮时间2
    private String cxLowTime2;
    // 低潮水位2
    private String cxLow2;
    // 水温
    private String cxWaterTemp;
    // 站点4数据
    private String station4;
    // 高潮时间1
    private String spHighTime1;
    // 高潮水位1
    private String spHigh1;
    // 高潮时间2
    private String spHighTime2;
    // 高潮水位2
    private String spHigh2;
    // 低潮时间1
    private String spLowTime1;
    // 低潮水位1
    private String spLow1;
    // 低潮时间2
    private String spLowTime2;
    // 低潮水位2
    private String spLow2;
    // 水温
    private String spWaterTemp;
    // 站点5数据
    private String station5;
    // 高潮时间1
    private String xsgHighTime1;
    // 高潮水位1
    private String xsgHigh1;
    // 高潮时间2
    private String xsgHighTime2;
    // 高潮水位2
    private String xsgHigh2;
    // 低潮时间1
    private String xsgLowTime1;
    // 低潮水位1
    private String xsgLow1;
    // 低潮时间2
    private String xsgLowTime2;
    // 低潮水位2
    private String xsgLow2;
    // 水温
    private String xsgWaterTemp;
    // 海区1
    private String area1;
    // 波高区间
    private String wave1;
    // 附加波高
    private String wave1Add;
    // 风向
    private String dire1;
    // 海区2
    private String area2;
    // 波高区间
    private String wave2;
    // 附加波高
    private String wave2Add;
    // 风向
    private String dire2;
    // 海区3
    private String area3;
    // 波高区间
    private String wave3;
    // 附加波高
    private String wave3Add;
    // 风向
    private String dire3;

    /**
     * Under JavaBeans naming this pair exposes a property spelled forcastTime, so anything that
     * reads or binds this bean by property name must use that exact spelling.
     */
    public String getForcastTime() {
        return forcastTime;
    }

    public void setForcastTime(String forcastTime) {
        this.forcastTime = forcastTime;
    }

    /**
     * Stored and returned as given; nothing compares it with forcastTime, so any publish time is
     * accepted whether it comes before or after the forecast time.
     */
    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * These accessors for blLow1 sit here, ahead of station2 and the rest of the bl members,
     * rather than beside blLowTime1, so a search through the bl block will not find them there.
     */
    public String getBlLow1() {
        return blLow1;
    }

    public void setBlLow1(String blLow1) {
        this.blLow1 = blLow1;
    }

    /**
     * Station groups repeat one layout: a station value followed by HighTime1, High1, HighTime2,
     * High2, LowTime1, Low1, LowTime2, Low2 and WaterTemp under the group's prefix. Adding a
     * station means adding all ten fields with their accessor pairs.
     */
    public String getStation1() {
        return station1;
    }

    public void setStation1(String station1) {
        this.station1 = station1;
    }

    /**
     * Tide times and levels are kept as text, so no format or unit is imposed. A caller that needs
     * numbers or time values must parse them itself and handle null or blank text.
     */
    public String getZhHighTime1() {
        return zhHighTime1;
    }

    public void setZhHighTime1(String zhHighTime1) {
        this.zhHighTime1 = zhHighTime1;
    }

    public String getZhHigh1() {
        return zhHigh1;
    }

    public void setZhHigh1(String zhHigh1) {
        this.zhHigh1 = zhHigh1;
    }

    /**
     * Nothing ties a time to its level: setting zhHighTime2 without zhHigh2 leaves the level null,
     * and the bean accepts that half-filled pair.
     */
    public String getZhHighTime2() {
        return zhHighTime2;
    }

    public void setZhHighTime2(String zhHighTime2) {
        this.zhHighTime2 = zhHighTime2;
    }

    public String getZhHigh2() {
        return zhHigh2;
    }

    public void setZhHigh2(String zhHigh2) {
        this.zhHigh2 = zhHigh2;
    }

    public String getZhLowTime1() {
        return zhLowTime1;
    }

    public void setZhLowTime1(String zhLowTime1) {
        this.zhLowTime1 = zhLowTime1;
    }

    public String getZhLow1() {
        return zhLow1;
    }

    public void setZhLow1(String zhLow1) {
        this.zhLow1 = zhLow1;
    }

    public String getZhLowTime2() {
        return zhLowTime2;
    }

    public void setZhLowTime2(String zhLowTime2) {
        this.zhLowTime2 = zhLowTime2;
    }

    public String getZhLow2() {
        return zhLow2;
    }

    public void setZhLow2(String zhLow2) {
        this.zhLow2 = zhLow2;
    }

    /**
     * The String type adds no unit or range, so the water temperature holds whatever text the
     * caller stored.
     */
    public String getZhWaterTemp() {
        return zhWaterTemp;
    }

    public void setZhWaterTemp(String zhWaterTemp) {
        this.zhWaterTemp = zhWaterTemp;
    }

    /**
     * station2 opens the bl group; its blLow1 accessors are the ones placed near the top of the
     * class.
     */
    public String getStation2() {
        return station2;
    }

    public void setStation2(String station2) {
        this.station2 = station2;
    }

    public String getBlHighTime1() {
        return blHighTime1;
    }

    public void setBlHighTime1(String blHighTime1) {
        this.blHighTime1 = blHighTime1;
    }

    public String getBlHigh1() {
        return blHigh1;
    }

    public void setBlHigh1(String blHigh1) {
        this.blHigh1 = blHigh1;
    }

    public String getBlHighTime2() {
        return blHighTime2;
    }

    public void setBlHighTime2(String blHighTime2) {
        this.blHighTime2 = blHighTime2;
    }

    public String getBlHigh2() {
        return blHigh2;
    }

    public void setBlHigh2(String blHigh2) {
        this.blHigh2 = blHigh2;
    }

    public String getBlLowTime1() {
        return blLowTime1;
    }

    public void setBlLowTime1(String blLowTime1) {
        this.blLowTime1 = blLowTime1;
    }

    public String getBlLowTime2() {
        return blLowTime2;
    }

    public void setBlLowTime2(String blLowTime2) {
        this.blLowTime2 = blLowTime2;
    }

    public String getBlLow2() {
        return blLow2;
    }

    public void setBlLow2(String blLow2) {
        this.blLow2 = blLow2;
    }

    public String getBlWaterTemp() {
        return blWaterTemp;
    }

    public void setBlWaterTemp(String blWaterTemp) {
        this.blWaterTemp = blWaterTemp;
    }

    public String getStation3() {
        return station3;
    }

    public void setStation3(String station3) {
        this.station3 = station3;
    }

    /**
     * The cx accessors follow the same order as the zh block, and each getter and setter maps
     * one-to-one onto the field of the same name.
     */
    public String getCxHighTime1() {
        return cxHighTime1;
    }

    public void setCxHighTime1(String cxHighTime1) {
        this.cxHighTime1 = cxHighTime1;
    }

    public String getCxHigh1() {
        return cxHigh1;
    }

    public void setCxHigh1(String cxHigh1) {
        this.cxHigh1 = cxHigh1;
    }

    public String getCxHighTime2() {
        return cxHighTime2;
    }

    public void setCxHighTime2(String cxHighTime2) {
        this.cxHighTime2 = cxHighTime2;
    }

    public String getCxHigh2() {
        return cxHigh2;
    }

    public void setCxHigh2(String cxHigh2) {
        this.cxHigh2 = cxHigh2;
    }

    public String getCxLowTime1() {
        return cxLowTime1;
    }

    public void setCxLowTime1(String cxLowTime1) {
        this.cxLowTime1 = cxLowTime1;
    }

    public String getCxLow1() {
        return cxLow1;
    }

    public void setCxLow1(String cxLow1) {
        this.cxLow1 = cxLow1;
    }

    public String getCxLowTime2() {
        return cxLowTime2;
    }

    public void setCxLowTime2(String cxLowTime2) {
        this.cxLowTime2 = cxLowTime2;
    }

    public String getCxLow2() {
        return cxLow2;
    }

    public void setCxLow2(String cxLow2) {
        this.cxLow2 = cxLow2;
    }

    public String getCxWaterTemp() {
        return cxWaterTemp;
    }

    public void setCxWaterTemp(String cxWaterTemp) {
        this.cxWaterTemp = cxWaterTemp;
    }

    public String getStation4() {
        return station4;
    }

    public void setStation4(String station4) {
        this.station4 = station4;
    }

    /**
     * Setters overwrite without checks, so calling setSpHighTime1 twice keeps only the last value,
     * and passing null clears it.
     */
    public String getSpHighTime1() {
        return spHighTime1;
    }

    public void setSpHighTime1(String spHighTime1) {
        this.spHighTime1 = spHighTime1;
    }

    public String getSpHigh1() {
        return spHigh1;
    }

    public void setSpHigh1(String spHigh1) {
        this.spHigh1 = spHigh1;
    }

    public String getSpHighTime2() {
        return spHighTime2;
    }

    public void setSpHighTime2(String spHighTime2) {
        this.spHighTime2 = spHighTime2;
    }

    public String getSpHigh2() {
        return spHigh2;
    }

    public void setSpHigh2(String spHigh2) {
        this.spHigh2 = spHigh2;
    }

    public String getSpLowTime1() {
        return spLowTime1;
    }

    public void setSpLowTime1(String spLowTime1) {
        this.spLowTime1 = spLowTime1;
    }

    public String getSpLow1() {
        return spLow1;
    }

    public void setSpLow1(String spLow1) {
        this.spLow1 = spLow1;
    }

    public String getSpLowTime2() {
        return spLowTime2;
    }

    public void setSpLowTime2(String spLowTime2) {
        this.spLowTime2 = spLowTime2;
    }

    public String getSpLow2() {
        return spLow2;
    }

    public void setSpLow2(String spLow2) {
        this.spLow2 = spLow2;
    }

    public String getSpWaterTemp() {
        return spWaterTemp;
    }

    public void setSpWaterTemp(String spWaterTemp) {
        this.spWaterTemp = spWaterTemp;
    }

    public String getStation5() {
        return station5;
    }

    public void setStation5(String station5) {
        this.station5 = station5;
    }

    public String getXsgHighTime1() {
        return xsgHighTime1;
    }

    public void setXsgHighTime1(String xsgHighTime1) {
        this.xsgHighTime1 = xsgHighTime1;
    }

    public String getXsgHigh1() {
        return xsgHigh1;
    }

    public void setXsgHigh1(String xsgHigh1) {
        this.xsgHigh1 = xsgHigh1;
    }

    public String getXsgHighTime2() {
        return xsgHighTime2;
    }

    public void setXsgHighTime2(String xsgHighTime2) {
        this.xsgHighTime2 = xsgHighTime2;
    }

    public String getXsgHigh2() {
        return xsgHigh2;
    }

    public void setXsgHigh2(String xsgHigh2) {
        this.xsgHigh2 = xsgHigh2;
    }

    public String getXsgLowTime1() {
        return xsgLowTime1;
    }

    public void setXsgLowTime1(String xsgLowTime1) {
        this.xsgLowTime1 = xsgLowTime1;
    }

    public String getXsgLow1() {
        return xsgLow1;
    }

    public void setXsgLow1(String xsgLow1) {
        this.xsgLow1 = xsgLow1;
    }

    public String getXsgLowTime2() {
        return xsgLowTime2;
    }

    public void setXsgLowTime2(String xsgLowTime2) {
        this.xsgLowTime2 = xsgLowTime2;
    }

    public String getXsgLow2() {
        return xsgLow2;
    }

    public void setXsgLow2(String xsgLow2) {
        this.xsgLow2 = xsgLow2;
    }

    /**
     * xsgWaterTemp ends the station groups; the fields after it are grouped by a numeric suffix
     * instead of a prefix.
     */
    public String getXsgWaterTemp() {
        return xsgWaterTemp;
    }

    public void setXsgWaterTemp(String xsgWaterTemp) {
        this.xsgWaterTemp = xsgWaterTemp;
    }

    /**
     * Sea-area groups share a digit across area, wave, waveAdd and dire; for example, area2 pairs
     * with wave2, wave2Add and dire2.
     */
    public String getArea1() {
        return area1;
    }

    public void setArea1(String area1) {
        this.area1 = area1;
    }

    /**
     * The wave range is a single string, so its lower and upper bounds are not split out, and the
     * extra height is held separately in wave1Add.
     */
    public String getWave1() {
        return wave1;
    }

    public void setWave1(String wave1) {
        this.wave1 = wave1;
    }

    /**
     * wave1Add is independent of wave1: it may be set while wave1 stays null, and nothing combines
     * the two values.
     */
    public String getWave1Add() {
        return wave1Add;
    }

    public void setWave1Add(String wave1Add) {
        this.wave1Add = wave1Add;
    }

    /**
     * Wind direction is free text with no list of allowed values, so any string, including an
     * empty one, is stored as given.
     */
    public String getDire1() {
        return dire1;
    }

    public void setDire1(String dire1) {
        this.dire1 = dire1;
    }

    public String getArea2() {
        return area2;
    }

    public void setArea2(String area2) {
        this.area2 = area2;
    }

    public String getWave2() {
        return wave2;
    }

    public void setWave2(String wave2) {
        this.wave2 = wave2;
    }

    public String getWave2Add() {
        return wave2Add;
    }

    public void setWave2Add(String wave2Add) {
        this.wave2Add = wave2Add;
    }

    public String getDire2() {
        return dire2;
    }

    public void setDire2(String dire2) {
        this.dire2 = dire2;
    }

    /**
     * area3 is the last sea-area group. A fourth would need new area4, wave4, wave4Add and dire4
     * fields plus accessors, because no collection or index lets callers walk the groups in a
     * loop; each must be addressed by name.
     */
    public String getArea3() {
        return area3;
    }

    public void setArea3(String area3) {
        this.area3 = area3;
    }

    public String getWave3() {
        return wave3;
    }

    public void setWave3(String wave3) {
        this.wave3 = wave3;
    }

    public String getWave3Add() {
        return wave3Add;
    }

    public void setWave3Add(String wave3Add) {
        this.wave3Add = wave3Add;
    }

    public String getDire3() {
        return dire3;
    }

    public void setDire3(String dire3) {
        this.dire3 = dire3;
    }
}

/*
 * Holds one station forecast as plain fields: a publish-time string plus seven day groups. Each
 * day group has six boxed Integer values and a maximum and minimum temperature kept as strings.
 * Field names are a prefix, then a day digit, then a slot digit, so the second tq value of day 3
 * lives in tq32. Every field has a getter and setter that store and return the value unchanged,
 * with no validation, conversion or cross-field check. Nothing requires all seven day groups to be
 * filled before the getters are read.
 */
package com.bridanix.nbqx.Bean;

/**
 *区县站天气预报
 */
public class QxStationFcstBean {
    //发布时间
    private String publishTime;
    //第一天信息
    private Integer tq11;
    /**
     * Second slot of day 1. The last digit picks slot 1 or 2 and the digit before it picks the
     * day, so tq12 and tq22 are the same slot on different days.
     */
    private Integer tq12;
    /**
     * Integer rather than int, so a value never set reads back as null, and auto-unboxing it into
     * an int throws NullPointerException.
     */
    private Integer wd11;
    private Integer wd12;
    /**
     * Same two-slot pattern as tq and wd. wv11 and wv12 are stored independently and nothing
     * checks them against each other.
     */
    private Integer wv11;
    private Integer wv12;
    /**
     * Kept as a String, not a number, so comparing it with minTemp1 or doing arithmetic means
     * parsing it first, and non-numeric text is stored as given.
     */
    private String maxTemp1;
    /**
     * No rule keeps this value at or below maxTemp1; the bean keeps whatever the setter receives.
     */
    private String minTemp1;
    //第二天信息
    private Integer tq21;
    /**
     * Days 2 to 7 repeat the day-1 layout with only the day digit changed, e.g. wd12 on day 1
     * becomes wd22 on day 2.
     */
    private Integer tq22;
    private Integer wd21;
    private Integer wd22;
    private Integer wv21;
    private Integer wv22;
    private String maxTemp2;
    /**
     * The accessors for this field sit at the top of the class rather than with the other day-2
     * accessors; member order has no effect on behaviour.
     */
    private String minTemp2;
    //第三天信息
    private Integer tq31;
    private Integer tq32;
    private Integer wd31;
    private Integer wd32;
    private Integer wv31;
    private Integer wv32;
    private String maxTemp3;
    private String minTemp3;
    //第四天信息
    private Integer tq41;
    private Integer tq42;
    private Integer wd41;
    private Integer wd42;
    private Integer wv41;
    private Integer wv42;
    private String maxTemp4;
    private String minTemp4;
    //第五天信息
    private Integer tq51;
    private Integer tq52;
    private Integer wd51;
    private Integer wd52;
    private Integer wv51;
    private Integer wv52;
    private String maxTemp5;
    private String minTemp5;
    //第六天信息
    private Integer tq61;
    private Integer tq62;
    private Integer wd61;
    private Integer wd62;
    private Integer wv61;
    private Integer wv62;
    private String maxTemp6;
    /**
     * Each day is its own set of named fields rather than an array entry, so a loop over days has
     * to call each day's getters by name.
     */
    private String minTemp6;
    //第七天信息
    private Integer tq71;
    private Integer tq72;
    private Integer wd71;
    private Integer wd72;
    private Integer wv71;
    private Integer wv72;
    private String maxTemp7;
    /**
     * Last day group. Adding an eighth day needs eight new fields plus a getter and setter for
     * each, because there is no list to extend.
     */
    private String minTemp7;

    /**
     * Placed ahead of the day-1 accessors but behaves like every other getter, returning the
     * stored reference as is.
     */
    public String getMinTemp2() {
        return minTemp2;
    }

    public void setMinTemp2(String minTemp2) {
        this.minTemp2 = minTemp2;
    }

    /**
     * Returns the stored Integer unchanged, which is null until setTq11 is called.
     */
    public Integer getTq11() {
        return tq11;
    }

    /**
     * Accepts null, which clears the value; no range check is applied.
     */
    public void setTq11(Integer tq11) {
        this.tq11 = tq11;
    }

    public Integer getTq12() {
        return tq12;
    }

    public void setTq12(Integer tq12) {
        this.tq12 = tq12;
    }

    public Integer getWd11() {
        return wd11;
    }

    public void setWd11(Integer wd11) {
        this.wd11 = wd11;
    }

    public Integer getWd12() {
        return wd12;
    }

    public void setWd12(Integer wd12) {
        this.wd12 = wd12;
    }

    public Integer getWv11() {
        return wv11;
    }

    public void setWv11(Integer wv11) {
        this.wv11 = wv11;
    }

    public Integer getWv12() {
        return wv12;
    }

    public void setWv12(Integer wv12) {
        this.wv12 = wv12;
    }

    /**
     * Returns the raw string; if "28" was set, "28" comes back, and turning it into a number is
     * left to the caller.
     */
    public String getMaxTemp1() {
        return maxTemp1;
    }

    public void setMaxTemp1(String maxTemp1) {
        this.maxTemp1 = maxTemp1;
    }

    public String getMinTemp1() {
        return minTemp1;
    }

    public void setMinTemp1(String minTemp1) {
        this.minTemp1 = minTemp1;
    }

    public Integer getTq21() {
        return tq21;
    }

    public void setTq21(Integer tq21) {
        this.tq21 = tq21;
    }

    public Integer getTq22() {
        return tq22;
    }

    public void setTq22(Integer tq22) {
        this.tq22 = tq22;
    }

    public Integer getWd21() {
        return wd21;
    }

    public void setWd21(Integer wd21) {
        this.wd21 = wd21;
    }

    public Integer getWd22() {
        return wd22;
    }

    public void setWd22(Integer wd22) {
        this.wd22 = wd22;
    }

    public Integer getWv21() {
        return wv21;
    }

    public void setWv21(Integer wv21) {
        this.wv21 = wv21;
    }

    public Integer getWv22() {
        return wv22;
    }

    public void setWv22(Integer wv22) {
        this.wv22 = wv22;
    }

    /**
     * Day-2 maximum accessors follow wv22's, while the minimum's are at the top of the class.
     */
    public String getMaxTemp2() {
        return maxTemp2;
    }

    public void setMaxTemp2(String maxTemp2) {
        this.maxTemp2 = maxTemp2;
    }

    public Integer getTq31() {
        return tq31;
    }

    public void setTq31(Integer tq31) {
        this.tq31 = tq31;
    }

    public Integer getTq32() {
        return tq32;
    }

    public void setTq32(Integer tq32) {
        this.tq32 = tq32;
    }

    public Integer getWd31() {
        return wd31;
    }

    public void setWd31(Integer wd31) {
        this.wd31 = wd31;
    }

    public Integer getWd32() {
        return wd32;
    }

    public void setWd32(Integer wd32) {
        this.wd32 = wd32;
    }

    public Integer getWv31() {
        return wv31;
    }

    public void setWv31(Integer wv31) {
        this.wv31 = wv31;
    }

    public Integer getWv32() {
        return wv32;
    }

    public void setWv32(Integer wv32) {
        this.wv32 = wv32;
    }

    public String getMaxTemp3() {
        return maxTemp3;
    }

    public void setMaxTemp3(String maxTemp3) {
        this.maxTemp3 = maxTemp3;
    }

    public String getMinTemp3() {
        return minTemp3;
    }

    public void setMinTemp3(String minTemp3) {
        this.minTemp3 = minTemp3;
    }

    public Integer getTq41() {
        return tq41;
    }

    public void setTq41(Integer tq41) {
        this.tq41 = tq41;
    }

    public Integer getTq42() {
        return tq42;
    }

    public void setTq42(Integer tq42) {
        this.tq42 = tq42;
    }

    public Integer getWd41() {
        return wd41;
    }

    public void setWd41(Integer wd41) {
        this.wd41 = wd41;
    }

    public Integer getWd42() {
        return wd42;
    }

    public void setWd42(Integer wd42) {
        this.wd42 = wd42;
    }

    public Integer getWv41() {
        return wv41;
    }

    public void setWv41(Integer wv41) {
        this.wv41 = wv41;
    }

    public Integer getWv42() {
        return wv42;
    }

    public void setWv42(Integer wv42) {
        this.wv42 = wv42;
    }

    public String getMaxTemp4() {
        return maxTemp4;
    }

    public void setMaxTemp4(String maxTemp4) {
        this.maxTemp4 = maxTemp4;
    }

    public String getMinTemp4() {
        return minTemp4;
    }

    public void setMinTemp4(String minTemp4) {
        this.minTemp4 = minTemp4;
    }

    public Integer getTq51() {
        return tq51;
    }

    public void setTq51(Integer tq51) {
        this.tq51 = tq51;
    }

    public Integer getTq52() {
        return tq52;
    }

    public void setTq52(Integer tq52) {
        this.tq52 = tq52;
    }

    public Integer getWd51() {
        return wd51;
    }

    public void setWd51(Integer wd51) {
        this.wd51 = wd51;
    }

    public Integer getWd52() {
        return wd52;
    }

    public void setWd52(Integer wd52) {
        this.wd52 = wd52;
    }

    public Integer getWv51() {
        return wv51;
    }

    public void setWv51(Integer wv51) {
        this.wv51 = wv51;
    }

    public Integer getWv52() {
        return wv52;
    }

    public void setWv52(Integer wv52) {
        this.wv52 = wv52;
    }

    public String getMaxTemp5() {
        return maxTemp5;
    }

    public void setMaxTemp5(String maxTemp5) {
        this.maxTemp5 = maxTemp5;
    }

    public String getMinTemp5() {
        return minTemp5;
    }

    public void setMinTemp5(String minTemp5) {
        this.minTemp5 = minTemp5;
    }

    public Integer getTq61() {
        return tq61;
    }

    public void setTq61(Integer tq61) {
        this.tq61 = tq61;
    }

    public Integer getTq62() {
        return tq62;
    }

    public void setTq62(Integer tq62) {
        this.tq62 = tq62;
    }

    public Integer getWd61() {
        return wd61;
    }

    public void setWd61(Integer wd61) {
        this.wd61 = wd61;
    }

    public Integer getWd62() {
        return wd62;
    }

    public void setWd62(Integer wd62) {
        this.wd62 = wd62;
    }

    public Integer getWv61() {
        return wv61;
    }

    public void setWv61(Integer wv61) {
        this.wv61 = wv61;
    }

    public Integer getWv62() {
        return wv62;
    }

    public void setWv62(Integer wv62) {
        this.wv62 = wv62;
    }

    public String getMaxTemp6() {
        return maxTemp6;
    }

    public void setMaxTemp6(String maxTemp6) {
        this.maxTemp6 = maxTemp6;
    }

    public String getMinTemp6() {
        return minTemp6;
    }

    public void setMinTemp6(String minTemp6) {
        this.minTemp6 = minTemp6;
    }

    public Integer getTq71() {
        return tq71;
    }

    public void setTq71(Integer tq71) {
        this.tq71 = tq71;
    }

    public Integer getTq72() {
        return tq72;
    }

    public void setTq72(Integer tq72) {
        this.tq72 = tq72;
    }

    public Integer getWd71() {
        return wd71;
    }

    public void setWd71(Integer wd71) {
        this.wd71 = wd71;
    }

    public Integer getWd72() {
        return wd72;
    }

    public void setWd72(Integer wd72) {
        this.wd72 = wd72;
    }

    public Integer getWv71() {
        return wv71;
    }

    public void setWv71(Integer wv71) {
        this.wv71 = wv71;
    }

    public Integer getWv72() {
        return wv72;
    }

    public void setWv72(Integer wv72) {
        this.wv72 = wv72;
    }

    public String getMaxTemp7() {
        return maxTemp7;
    }

    public void setMaxTemp7(String maxTemp7) {
        this.maxTemp7 = maxTemp7;
    }

    public String getMinTemp7() {
        return minTemp7;
    }

    public void setMinTemp7(String minTemp7) {
        this.minTemp7 = minTemp7;
    }

    /**
     * A free-form String with no format enforced, so parse it before comparing it as a time.
     */
    public String getPublishTime() {
        return publishTime;
    }

    /**
     * Stores the value as given; null and empty strings are accepted.
     */
    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}

/*
 * Holds one forecast entry: sort, tq1, tq2, minTemp, maxTemp and publishTime1, each with a getter
 * and setter.
 */
package com.bridanix.nbqx.Bean;

public class JCMainTqybBean {
    private String tq2;

    public String getTq2() {
        return tq2;
    }

    public void setTq2(String tq2) {
        this.tq2 = tq2;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Most fields are declared between and after the methods; Java allows this, and the accessors
     * above still see them.
     */
    private int sort;
    private String tq1;
    /**
     * Temperatures are floats defaulting to 0.0, so an unset value reads as 0.0 rather than null.
     */
    private float minTemp;
    private float maxTemp;

    public String getTq1() {
        return tq1;
    }

    public void setTq1(String tq1) {
        this.tq1 = tq1;
    }

    public float getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(float minTemp) {
        this.minTemp = minTemp;
    }

    public float getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(float maxTemp) {
        this.maxTemp = maxTemp;
    }

    public String getPublishTime1() {
        return publishTime1;
    }

    public void setPublishTime1(String publishTime1) {
        this.publishTime1 = publishTime1;
    }

    private String publishTime1;
}

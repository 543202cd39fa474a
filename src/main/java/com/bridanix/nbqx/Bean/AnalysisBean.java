/*
 * Read-only record of one station's statistics: a name, a number and six Double readings filled by
 * reflection. The boxed Doubles may be null, so unboxing one without a check throws a
 * NullPointerException.
 */
package com.bridanix.nbqx.Bean;

public class AnalysisBean {
    private String stationName;
    private String stationNo;
    private Double exmaxWv;
    private Double maxWv;
    private Double rain;
    private Double maxTemp;
    private Double minTemp;
    private Double visibility;

    public String getStationName() {
        return stationName;
    }

    public String getStationNo() {
        return stationNo;
    }

    public Double getExmaxWv() {
        return exmaxWv;
    }

    public Double getMaxWv() {
        return maxWv;
    }

    public Double getRain() {
        return rain;
    }

    public Double getMaxTemp() {
        return maxTemp;
    }

    public Double getMinTemp() {
        return minTemp;
    }

    public Double getVisibility() {
        return visibility;
    }
}

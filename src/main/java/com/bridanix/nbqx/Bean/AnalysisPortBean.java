/*
 * One timed set of six Float readings for a station, filled only by reflection because there are
 * no setters. observTime stays the raw string from the source, so callers format or parse it
 * themselves.
 */
package com.bridanix.nbqx.Bean;

/**
 * The values are boxed and may be null where the station has no reading.
 */
public class AnalysisPortBean {
    private String observTime;
    private Float exmaxWv;
    private Float maxWv;
    private Float rain;
    private Float maxTemp;
    private Float minTemp;
    private Float visibility;

    public String getObservTime() {
        return observTime;
    }

    public Float getExmaxWv() {
        return exmaxWv;
    }

    public Float getMaxWv() {
        return maxWv;
    }

    public Float getRain() {
        return rain;
    }

    public Float getMaxTemp() {
        return maxTemp;
    }

    public Float getMinTemp() {
        return minTemp;
    }

    public Float getVisibility() {
        return visibility;
    }
}

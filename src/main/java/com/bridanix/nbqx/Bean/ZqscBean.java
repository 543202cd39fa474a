/*
 * Holds one point record: numeric coordinates, area and description text, and an insert time as a
 * long. It is Serializable, so it can be put in an Intent or Bundle.
 */
package com.bridanix.nbqx.Bean;

import java.io.Serializable;

public class ZqscBean implements Serializable {
    private double latitude;
    private double longitude;
    private String area;
    private String description;
    private long insertTime;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getArea() {
        return area;
    }

    public String getDescription() {
        return description;
    }

    public long getInsertTime() {
        return insertTime;
    }
}

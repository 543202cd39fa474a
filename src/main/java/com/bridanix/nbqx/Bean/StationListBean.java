/*
 * Describes one station entry: identity, reading value, observation time, zone and coordinates as
 * strings. It also holds a map level, an optional angle and three int flags. It is Serializable,
 * so the whole entry can be carried between components.
 */
package com.bridanix.nbqx.Bean;

import java.io.Serializable;

/**
 * value is null for a station without a reading; angle is null where no wind arrow is drawn.
 */
public class StationListBean implements Serializable {
    private String value;
    private String stationName;
    private String stationNo;
    private String observTime;
    private String zoneName;
    private String latitude;
    private String longitude;
    /**
     * These primitive ints read 0 when absent, unlike angle, which can be null.
     */
    private int mapLevel;
    private Integer angle;
    private int typeFlag;
    private int overFlag;
    private int mainFlag;

    public String getValue() {
        return value;
    }

    public String getStationName() {
        return stationName;
    }

    public String getStationNo() {
        return stationNo;
    }

    public String getObservTime() {
        return observTime;
    }

    public String getZoneName() {
        return zoneName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getMapLevel() {
        return mapLevel;
    }

    /**
     * Returns a boxed Integer that may be null, so callers must test it before unboxing.
     */
    public Integer getAngle() {
        return angle;
    }

    public int getTypeFlag() {
        return typeFlag;
    }

    public int getOverFlag() {
        return overFlag;
    }

    public int getMainFlag() {
        return mainFlag;
    }
}

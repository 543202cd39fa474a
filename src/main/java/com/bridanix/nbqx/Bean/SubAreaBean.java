/*
 * Wraps one zone id as a boxed Integer, which may be null.
 */
package com.bridanix.nbqx.Bean;

public class SubAreaBean {
    private Integer zoneId;

    public Integer getZoneId() {
        return zoneId;
    }
}

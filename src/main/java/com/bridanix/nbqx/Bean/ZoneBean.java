/*
 * Holds one zone entry: a numeric id, its name and an int xzFlag, through getters only.
 */
package com.bridanix.nbqx.Bean;

public class ZoneBean {
    private int id;
    private String zoneName;
    private int xzFlag;

    public int getId() {
        return id;
    }

    public String getZoneName() {
        return zoneName;
    }

    public int getXzFlag() {
        return xzFlag;
    }
}

/*
 * Describes one entry: a numeric id plus level, zone name, type and update time as strings. It is
 * Serializable, and id is a primitive int, so an absent id reads 0.
 */
package com.bridanix.nbqx.Bean;

import java.io.Serializable;

public class IntantRemindListBean implements Serializable {
    private int id;
    private String level;
    private String zoneName;
    private String type;
    private String updateTime;

    public int getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public String getZoneName() {
        return zoneName;
    }

    public String getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}

/*
 * Wraps a single value string, with no parsing or null check.
 */
package com.bridanix.nbqx.Bean;

public class MapBean {
    private String value;

    public String getValue() {
        return value;
    }
}

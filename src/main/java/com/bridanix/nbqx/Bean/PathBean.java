/*
 * Pairs a path string with its publish time, both returned unchanged.
 */
package com.bridanix.nbqx.Bean;

public class PathBean {
    private String path;
    private String publishTime;

    public String getPath() {
        return path;
    }

    public String getPublishTime() {
        return publishTime;
    }
}

/*
 * Holds one published file's path, name, type and two timestamps as strings. There are only
 * getters, so the values come from whatever fills the fields.
 */
package com.bridanix.nbqx.Bean;

public class DecisionServicesBean {
    private String path;
    private String fileName;
    private String type;
    private String publishTime;
    private String insertTime;

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public String getType() {
        return type;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getInsertTime() {
        return insertTime;
    }
}

package com.bridanix.nbqx.Bean;

/**
 * Also sent back to the server with Gson, so every field, userId too, is a key of the request.
 */
public class SubTypeBean {
    private int userId;
    private String type;
    private String value;
    private String level;
    private int selected;

    public SubTypeBean() {
    }

    public SubTypeBean(int userId, String type, String value, String level, int selected) {
        this.userId = userId;
        this.type = type;
        this.value = value;
        this.level = level;
        this.selected = selected;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getLevel() {
        return level;
    }

    public int getSelected() {
        return selected;
    }
}

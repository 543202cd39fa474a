/*
 * Carries one upgrade description: a version code to compare, an app name, a download address, and
 * the title and text to show to the user. UpgradeReceiver reads it back from the "UpgradeBean"
 * extra and uses version_code, upgrade_title and upgrade_content.
 */
package com.bridanix.nbqx.Bean;

import java.io.Serializable;

/**
 * Filled from the update XML by UpgradeUtil and handed on as an Intent extra.
 */
public class UpgradeBean implements Serializable {
    /**
     * Compared with a strict greater-than in UpgradeReceiver, so a code equal to the running
     * build's counts as no update.
     */
    private int version_code;
    private String app_name;
    private String upgrade_url;
    private String upgrade_title;
    private String upgrade_content;

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getUpgrade_url() {
        return upgrade_url;
    }

    public void setUpgrade_url(String upgrade_url) {
        this.upgrade_url = upgrade_url;
    }

    public String getUpgrade_title() {
        return upgrade_title;
    }

    public void setUpgrade_title(String upgrade_title) {
        this.upgrade_title = upgrade_title;
    }

    public String getUpgrade_content() {
        return upgrade_content;
    }

    public void setUpgrade_content(String upgrade_content) {
        this.upgrade_content = upgrade_content;
    }
}

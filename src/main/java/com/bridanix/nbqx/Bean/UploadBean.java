/*
 * Holds a single file path from a reply; with only a getter, the field stays null until filled
 * from outside.
 */
package com.bridanix.nbqx.Bean;

public class UploadBean {
    private String filepath;

    public String getFilepath() {
        return filepath;
    }
}

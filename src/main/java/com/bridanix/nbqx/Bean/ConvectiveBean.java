/*
 * Holds one image path string, read back through a single getter.
 */
package com.bridanix.nbqx.Bean;

public class ConvectiveBean {
    private String picPath;

    public String getPicPath() {
        return picPath;
    }
}

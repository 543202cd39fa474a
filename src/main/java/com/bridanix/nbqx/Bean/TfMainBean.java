/*
 * Holds one name string behind a plain getter and setter.
 */
package com.bridanix.nbqx.Bean;

public class TfMainBean {
    //台风名称
    private String tfName;

    public String getTfName() {
        return tfName;
    }

    public void setTfName(String tfName) {
        this.tfName = tfName;
    }
}

/*
 * Pairs a name with its content. Being Serializable, both strings go with it through Java
 * serialization.
 */
package com.bridanix.nbqx.Bean;

import java.io.Serializable;

public class EmergencyPlanBean implements Serializable {
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}

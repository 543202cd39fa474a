/*
 * Wraps a single message string, exposed only through its getter.
 */
package com.bridanix.nbqx.Bean;

public class JCMainSktxBean {
    private String message;

    public String getMessage() {
        return message;
    }
}

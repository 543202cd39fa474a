/*
 * Pairs a name with a path, both plain read-only strings.
 */
package com.bridanix.nbqx.Bean;

public class QXZBBean {
    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}

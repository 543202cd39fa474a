/*
 * Holds a name, an identifier string and a list of TyphoonLocationBean entries, and is
 * Serializable. Java serialization of an instance writes the list too, so it succeeds only if the
 * list and its elements are serializable.
 */
package com.bridanix.nbqx.Bean;

import java.io.Serializable;
import java.util.List;

public class TyphoonBean implements Serializable {
    private String tfName;
    private String tfNo;

    public String getTfName() {
        return tfName;
    }

    public void setTfName(String tfName) {
        this.tfName = tfName;
    }

    public String getTfNo() {
        return tfNo;
    }

    public void setTfNo(String tfNo) {
        this.tfNo = tfNo;
    }

    public List<TyphoonLocationBean> getPath() {
        return path;
    }

    /**
     * Stores the list reference without copying, so later changes to the caller's list show
     * through getPath.
     */
    public void setPath(List<TyphoonLocationBean> path) {
        this.path = path;
    }

    private List<TyphoonLocationBean> path;
}

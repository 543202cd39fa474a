/*
 * Pairs one float reading with the string time it was observed, as plain mutable state with a
 * getter and setter for each.
 */
package com.bridanix.nbqx.Bean;

public class WaterLevelBean {
    private float realTimeWl;
    private String observTime;

    public float getRealTimeWl() {
        return realTimeWl;
    }

    public void setRealTimeWl(float realTimeWl) {
        this.realTimeWl = realTimeWl;
    }

    public String getObservTime() {
        return observTime;
    }

    public void setObservTime(String observTime) {
        this.observTime = observTime;
    }
}

/*
 * Declares a class with no fields or methods, so instances carry no data.
 */
package com.bridanix.nbqx.Bean;

public class RadarAndSatelliteBean {
}

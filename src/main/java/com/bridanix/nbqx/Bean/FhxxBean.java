package com.bridanix.nbqx.Bean;

/**
 * Only the size of the fhxx list is read, so no field is needed.
 */
public class FhxxBean {
}

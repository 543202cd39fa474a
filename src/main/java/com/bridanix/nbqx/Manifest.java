package com.bridanix.nbqx;

public final class Manifest {
  public static final class permission {
    /**
     * Prefixed with the application id com.bridanix.nbqx4zy from BuildConfig.
     */
    public static final String JPUSH_MESSAGE = "com.bridanix.nbqx4zy.permission.JPUSH_MESSAGE";
  }
}

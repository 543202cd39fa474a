package com.bridanix.nbqx;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bridanix.nbqx4zy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zy";
  public static final int VERSION_CODE = 26;
  public static final String VERSION_NAME = "1.2.4";
  public static final int version = 2;
}

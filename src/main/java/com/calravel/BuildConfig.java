package com.calravel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calravel.pra.wfwa";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wfwa";
  public static final int VERSION_CODE = 339;
  public static final String VERSION_NAME = "4.5.24";
}

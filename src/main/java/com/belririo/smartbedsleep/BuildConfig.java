package com.belririo.smartbedsleep;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belririo.smartbedsleep";
  public static final String BUILD_TYPE = "release";
  // Field from the project configuration.
  public static final int VERSION_CODE = 22;
  // Field from the project configuration.
  public static final String VERSION_NAME = "1.2.2";
}

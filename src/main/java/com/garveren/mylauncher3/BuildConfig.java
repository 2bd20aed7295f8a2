package com.garveren.mylauncher3;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.garveren.mylauncher3";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "H616_UBOX9_NEUTRAL";
  public static final int VERSION_CODE = 2103;
  public static final String VERSION_NAME = "2.1.0.3";
  public static final boolean verifyGoogleConnection = true;
  public static final String BOX_VERSION = "10";
}

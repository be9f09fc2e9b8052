package com.lanmerix.soft.route_new;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ui.jxs.wifi_smart";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wavlink";
  public static final String ENVIRONMENT = "wavlink";
  public static final String APPNAME = "wavlink";
  public static final String APPPWD = "pwd";
  public static final int VERSION_CODE = 56;
  public static final String VERSION_NAME = "2.2.6";
}

package com.lanmerix.soft.common;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPNAME = "wavlink";
    public static final String APPPWD = "pwd";
    public static final String LIBRARY_PACKAGE_NAME = "com.lanmerix.soft.common";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}

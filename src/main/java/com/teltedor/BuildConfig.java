package com.teltedor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.teltedor";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "playstore";
    public static final int VERSION_CODE = 44;
    public static final String VERSION_NAME = "1.8.0";
    public static final String API_BASE_URL = "https://app.vendor.example/Data/";
}

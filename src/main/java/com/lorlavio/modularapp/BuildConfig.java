package com.lorlavio.modularapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lorlavio.modularapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 423;
  public static final String VERSION_NAME = "V8.3.8财乎";
  // Fields from build type: release
  public static final String BUILD_DATE = "2026-7-21 14:23:08";
  public static final String GIT_REVISION = "f35239e";
}

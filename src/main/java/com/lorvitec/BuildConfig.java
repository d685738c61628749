package com.lorvitec;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lorvitec";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tsz";
  public static final int VERSION_CODE = 28;
  public static final String VERSION_NAME = "3.2.1";
  // Fields from build type: release
  public static final boolean isInitBugly = true;
}

package com.fennovel.education;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fennovel.jsbeidou";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jsbeidou";
  public static final int VERSION_CODE = 103;
  public static final String VERSION_NAME = "1.0.3";
}

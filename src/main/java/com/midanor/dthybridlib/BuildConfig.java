package com.midanor.dthybridlib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.midanor.dthybridlib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qingDao";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String UPLOAD_FILE_SITE = "http://203.0.113.10:8006/img/add";
}

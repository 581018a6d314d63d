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
  // port and path of the file upload service; its host is Hybrid.getHostIP()
  public static final String UPLOAD_FILE_PATH = ":8006/img/add";
}

package com.dravirel.jzy.qudaowd;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dravirel.jzy.qudaowd";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jzy_sh921_qudaowd_pm002800";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}

package com.hh.yyyc;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.hh.yyyc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vivo";
  public static final int VERSION_CODE = 35;
  public static final String VERSION_NAME = "1.6.7";
  public static final boolean IS_DEBUG = false;
  /** The app server; the system property yyyc.baseUrl points it elsewhere (runs and tests on this machine). */
  public static final String BASE_URL = System.getProperty("yyyc.baseUrl", "http://203.0.113.10:9008/");
}

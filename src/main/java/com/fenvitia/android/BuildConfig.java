package com.fenvitia.android;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.fenvitia.android";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 55;
  public static final String VERSION_NAME = "2.2.5";
  // A run against another server (the stand-in in stubs/api-server) sets -Dhrm.api.url
  public static final String URL_API = System.getProperty("hrm.api.url", "https://api.app.example");
}

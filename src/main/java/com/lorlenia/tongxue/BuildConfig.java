package com.lorlenia.tongxue;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.lorlenia.tongxue";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "app";
  public static final int VERSION_CODE = 320210122;
  public static final String VERSION_NAME = "2.12.5";
}

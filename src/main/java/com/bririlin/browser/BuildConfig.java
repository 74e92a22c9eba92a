package com.bririlin.browser;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.aliyun.tongyi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "standard";
  public static final int VERSION_CODE = 60803;
  public static final String VERSION_NAME = "6.8.3.2864";
  public static final String HUMMER_AUTH_CODE = "YOUR_HUMMER_AUTH_CODE";
}

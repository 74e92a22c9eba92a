package com.aliyun.tongyi.infra.abmate;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.aliyun.tongyi.infra.abmate";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_TIME = "1125-2040";
}

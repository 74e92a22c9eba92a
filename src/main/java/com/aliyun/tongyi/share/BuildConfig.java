package com.aliyun.tongyi.share;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_TIME = "1125-2040";
  public static final String LIBRARY_PACKAGE_NAME = "com.aliyun.tongyi.share";
}

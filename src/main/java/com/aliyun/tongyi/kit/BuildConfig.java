package com.aliyun.tongyi.kit;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.aliyun.tongyi.kit";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_TIME = "0923-1730";
}

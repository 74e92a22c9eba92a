package com.aliyun.tongyi.common.networkresource;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.aliyun.tongyi.common.networkresource";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_TIME = "0829-2015";
}

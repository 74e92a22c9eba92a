package com.aliyun.tongyi.share.api;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.aliyun.tongyi.share.api";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_TIME = "0829-2015";
}

package com.alibaba.aes;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.alibaba.aes";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final String AEM_SDK_VERSION = "0.2.6";
}

package com.galvetro.upipe;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.galvetro.upipe";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "aar";
  public static final String CommitId = "4d2ac86";
}

package com.veltatix.editor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.veltatix.editor";
  @Deprecated
  public static final String APPLICATION_ID = "com.veltatix.editor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  // Fields from default config.
  public static final String LAST_GIT_COMMIT_HASH = "73e1237";
  public static final String PICTURE_EDITOR_SOURCE_PATH = "";
}

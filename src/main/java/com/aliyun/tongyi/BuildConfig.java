package com.aliyun.tongyi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.aliyun.tongyi";
  public static final String BUILD_TYPE = "release";
  public static final boolean PRE_RELEASE  = false;
  public static final boolean TMALL_PLANTFORM  = false;
  public static final boolean LOG_DEBUG  = true;
  public static final String VERSION_NAME = "5.0.6";
  public static final int VERSION_CODE = 50006;
  public static final boolean NEED_DUMP_PCM  = false;
}

/*
 * Holds the shared HTTP constants: the JSON content type and gzip encoding used by the client
 * factory, and the Accept-Charset pair added to each request.
 */
package com.uc.minigame.network.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 网络相关配置
 */
public class DefaultNetDef {


  public static final String CONTENT_TYPE = "application/json";
  public static final String GZIP_ENCODING = "gzip";
  public static final String CHARSET_KEY = "Accept-Charset";
  public static final String CHARSET_VALUE = "UTF-8";

  static {
    ReportUtil.addClassCallTime(1034044696);
  }

}

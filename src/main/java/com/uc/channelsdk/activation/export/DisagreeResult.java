/*
 * Plain holder for one request's results: the request timestamp, session token, cost time, init
 * config, match type, channel and deeplink. It has no methods, and the timestamp is kept as a
 * string rather than a number.
 */
package com.uc.channelsdk.activation.export;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DisagreeResult {
  public String spdTs;                         //当前请求的时间戳
  public String sessionToken;                  //请求sessionToken
  public long costTime;                        //请求消耗的时长
  public String initConfig;                    //ACParamSet返回的initConfig
  public String matchType;                     //匹配类型
  public String ch;
  public String deeplink;                      //deeplink

  static
  {
    ReportUtil.addClassCallTime(1171204867);
  }

}

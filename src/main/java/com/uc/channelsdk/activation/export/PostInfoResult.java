/*
 * Plain holder for a post request's status code, cost time, activation timestamp and collected
 * utdid, all as public fields.
 */
package com.uc.channelsdk.activation.export;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Post数据返回结果类
 */
public class PostInfoResult {
  public int status;                         //状态码
  public long costTime;                      //请求消耗的时长
  public String activeTimestamp;             //激活时间戳
  	public String originUtdid;               //采集到的utdid

  static
  {
    ReportUtil.addClassCallTime(1603092417);
  }
}

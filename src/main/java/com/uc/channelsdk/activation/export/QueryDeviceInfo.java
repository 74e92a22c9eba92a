/*
 * Plain holder for a device query result. It keeps both the origin and current inactivity and
 * timestamp values side by side as strings, along with the cost time.
 */
package com.uc.channelsdk.activation.export;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 设备信息查询结果类
 */
public class QueryDeviceInfo {
    public String utdid;
    public String originTimeStamp;
    public String originInactiveDays;
    public String inactiveDays;
    public long costTime;                      //请求消耗的时长
    public String activeTimeStamp;             //激活时间戳
  public String originUtdid;                   //采集到的utdid

    static
    {
        ReportUtil.addClassCallTime(1950580417);
    }
}

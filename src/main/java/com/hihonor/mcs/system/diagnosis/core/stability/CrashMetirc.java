package com.hihonor.mcs.system.diagnosis.core.stability;

import com.hihonor.mcs.system.diagnosis.core.MessageBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

/**
 * crash summary
 * diagInfo：Diagnosis info
 * appVersion（string） ：App version
 * fg（string） ：Foreground or background
 * happenTime（long）：Time
 * pid（int）：Thread process pid
 * processName（string）：Process name
 * trustStack（string）：Trust stack information
 * lifeTime：Lifetime
 */
public class CrashMetirc extends BaseFaultMetric
{
  /**
   * A fixed serialVersionUID keeps serialized forms compatible. Changing it stops older data from
   * deserializing.
   */
  private static final long serialVersionUID = -4077277468513803419L;
  private String diagInfo;
  private String lifeTime;

  static
  {
    ReportUtil.addClassCallTime(1288073713);
  }

  @Override
  public String toString()
  {
    // The base-class string is embedded first, so the base fields appear nested inside this one.
    final StringBuilder sb = MessageBuilder.start("CrashMetirc{");
    sb.append(super.toString()).append(", diagInfo='");
    sb.append(diagInfo).append('\'').append(", lifeTime='");
    sb.append(lifeTime).append('\'');
    sb.append('}');
    return sb.toString();
  }

  /**
   * getDiagInfo
   * @return 获取故障信息
   */
  @Override
  public String getDiagInfo()
  {
    return diagInfo;
  }

  /**
   * getLifeTime
   * @return 获取故障生存时间
   */
  public String getLifeTime()
  {
    return lifeTime;
  }

  /**
   * Only the JSON text is kept, not the object. A null argument throws NullPointerException.
   */
  public void setDiagInfo(JSONObject diagInfo)
  {
    this.diagInfo = diagInfo.toString();
  }

  public void setLifeTime(String lifeTime)
  {
    this.lifeTime = lifeTime;
  }
}

package com.hihonor.mcs.system.diagnosis.core.stability;

import com.hihonor.mcs.system.diagnosis.core.MessageBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

/**
 * Application not responding data summary
 * diagInfo（string）：Diagnosis info, stored as the string form of a JSONObject
 * appVersion（string） ：App version
 * fg（string） ：Foreground or background
 * happenTime（long）：Time
 * pid（int）：Thread process pid
 * processName（string）：Process name
 * trustStack（string）：Trust stack information
 * lifeTime（string）：Lifetime
 */
public class ANRMetric extends BaseFaultMetric
{
  /**
   * A fixed serialVersionUID keeps serialized forms compatible. Changing it stops older data from
   * deserializing.
   */
  private static final long serialVersionUID = -387292646126471616L;
  private String diagInfo;
  private String lifeTime;

  static
  {
    ReportUtil.addClassCallTime(395809915);
  }

  @Override
  public String toString()
  {
    // The base-class string is embedded first, so the base fields appear nested inside this one.
    final StringBuilder sb = MessageBuilder.start("ANRMetric{");
    sb.append(super.toString()).append(", diagInfo='");
    sb.append(diagInfo).append('\'').append(", lifeTime='");
    sb.append(lifeTime).append('\'');
    sb.append('}');
    return sb.toString();
  }

  @Override
  public String getDiagInfo()
  {
    return diagInfo;
  }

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

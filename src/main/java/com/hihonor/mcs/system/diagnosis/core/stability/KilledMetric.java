/*
 * Serializable record of a process being killed by the system, carrying app version, diagnosis
 * text, time, pid, process name, kill reason and trust stack. It does not extend BaseFaultMetric.
 * The kill reason is stored as a KilledType through setReason and read back with getType.
 * setDiagInfo keeps only the JSON string form of its argument.
 */
package com.hihonor.mcs.system.diagnosis.core.stability;

import com.hihonor.mcs.system.diagnosis.core.MessageBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * System process kill data abstract class
 *
 * appVersion（string）：应用版本号
 * diagInfo（string）：诊断信息，JSONObject 的字符串形式
 * happenTime（long）：故障发生时间
 * pid（int）：进程ID
 * processName（string）：进程名
 * type (KilledType): 查杀原因
 * trustStack (string): 信任栈
 */
public class KilledMetric implements Serializable
{
  /**
   * Changing this value breaks deserialization of previously written objects.
   */
  private static final long serialVersionUID = 5440181629610360124L;
  private String appVersion;
  private String diagInfo;
  private long happenTime;
  private int pid;
  private String processName;
  /**
   * Null until setReason is called.
   */
  private KilledType type;
  private String trustStack;

  static
  {
    ReportUtil.addClassCallTime(1989478893);
  }

  @Override
  public String toString()
  {
    final StringBuilder sb = MessageBuilder.start("KilledMetric{");
    sb.append("appVersion='").append(appVersion).append('\'');
    sb.append(", diagInfo='").append(diagInfo).append('\'');;
    sb.append(", happenTime=").append(happenTime);
    sb.append(", pid=").append(pid);
    sb.append(", processName='").append(processName).append('\'');
    // A null type prints as an empty string rather than null; a set type prints as its enum
    // constant name.
    sb.append(", type=").append(type != null ? type.toString() : "");
    sb.append(", trustStack='").append(trustStack).append('\'');
    sb.append('}');
    return sb.toString();
  }

  public String getAppVersion()
  {
    return appVersion;
  }

  public String getDiagInfo()
  {
    return diagInfo;
  }

  public long getHappenTime()
  {
    return happenTime;
  }

  public int getPid()
  {
    return pid;
  }

  public String getProcessName()
  {
    return processName;
  }

  public String getTrustStack()
  {
    return trustStack;
  }

  public KilledType getType()
  {
    return type;
  }

  public void setAppVersion(String appVersion)
  {
    this.appVersion = appVersion;
  }

  /**
   * Calls toString on the argument, so null throws NullPointerException; only the text is kept.
   */
  public void setDiagInfo(JSONObject diagInfo)
  {
    this.diagInfo = diagInfo.toString();
  }

  public void setHappenTime(long happenTime)
  {
    this.happenTime = happenTime;
  }

  public void setPid(int pid)
  {
    this.pid = pid;
  }

  public void setProcessName(String processName)
  {
    this.processName = processName;
  }

  /**
   * Writes the field that getType returns; there is no setType.
   */
  public void setReason(KilledType type)
  {
    this.type = type;
  }

  public void setTrustStack(String trustStack)
  {
    this.trustStack = trustStack;
  }

  /**
   * Serialized by constant name, so renaming a constant breaks reading older objects, while adding
   * one does not.
   */
  public enum KilledType
  {
    EXCESSIVE_CPU,
    LOWMEM,
    MEMORY_LEAK,
    POWER_THERMAL,
    PERMISSION,
    SYSTEM_CLEAN,
    USER_MANUAL,
    KILL_SELF;
  }
}

/*
 * Base serializable record for fault reports, holding app version, foreground flag, time, pid,
 * process name and trust stack. Subclasses such as ANRMetric and CrashMetirc add their own fields,
 * implement the abstract getDiagInfo, and build their toString by embedding this class's toString.
 * Every field is set through a plain setter with no validation. Unset strings stay null, and unset
 * numbers stay 0.
 */
package com.hihonor.mcs.system.diagnosis.core.stability;

import com.hihonor.mcs.system.diagnosis.core.MessageBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * Stability data abstract class
 * appVersion（string） ：App version
 * fg（string） ：Foreground or background
 * happenTime（long）：Time
 * pid（int）：Thread process pid
 * processName（string）：Process name
 * trustStack（string）：Trust stack information
 */
public abstract class BaseFaultMetric implements Serializable
{
  /**
   * Changing this value makes objects serialized with the old value fail to deserialize with
   * InvalidClassException.
   */
  private static final long serialVersionUID = -2287875122337284846L;
  private String appVersion;
  private String fg;
  /**
   * Stays 0 until setHappenTime is called.
   */
  private long happenTime;
  private int pid;
  private String processName;
  private String trustStack;

  static
  {
    ReportUtil.addClassCallTime(1066011235);
  }

  @Override
  public String toString()
  {
    // Null fields print as null inside the quotes; subclasses wrap this whole string in their own
    // braces.
    final StringBuilder sb = MessageBuilder.start("BaseFaultMetric{");
    sb.append("appVersion='").append(appVersion).append('\'');
    sb.append(", fg='").append(fg).append('\'');
    sb.append(", happenTime=").append(happenTime);
    sb.append(", pid=").append(pid);
    sb.append(", processName='").append(processName).append('\'');
    sb.append(", trustStack='").append(trustStack).append('\'');
    sb.append('}');
    return sb.toString();
  }

  /**
   * 获取当前应用版本
   *
   * @return
   *       应用版本
   */
  public String getAppVersion()
  {
    return appVersion;
  }
  /**
   * getDiagInfo
   * @return 故障信息
   */

  public abstract String getDiagInfo();

  /**
   * 是否前台
   * @return
   *       返回前台信息
   */
  public String getFg()
  {
    // The foreground flag is kept as a string, not a boolean, and is returned unchanged.
    return fg;
  }
  /**
   * getHappenTime
   * @return 获取故障时间
   */

  public long getHappenTime()
  {
    return happenTime;
  }

  /**
   * 获取故障异常pid
   * @return pid
   */
  public int getPid()
  {
    return pid;
  }

  /**
   * 获取故障异常进程名
   * @return 进程名
   */
  public String getProcessName()
  {
    return processName;
  }
  /**
   * getTrustStack
   * @return 核心栈
   */

  public String getTrustStack()
  {
    return trustStack;
  }

  /**
   * Accepts any value including null; there is no validation here or in the other setters.
   */
  public void setAppVersion(String appVersion)
  {
    this.appVersion = appVersion;
  }

  public void setFg(String fg)
  {
    this.fg = fg;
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

  public void setTrustStack(String trustStack)
  {
    this.trustStack = trustStack;
  }
}

/*
 * Serializable record of a file-descriptor leak, carrying app version, diagnosis text, file count,
 * time, pid and process name. It stands alone rather than extending BaseFaultMetric, so its
 * toString lists its own fields. Every setter stores its argument unchanged, except setDiagInfo,
 * which converts a JSONObject to its string form.
 */
package com.hihonor.mcs.system.diagnosis.core.stability;

import com.hihonor.mcs.system.diagnosis.core.MessageBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * FDLeak data summary class
 *
 * appVersion（string）：应用版本号
 * diagInfo（string）：诊断信息，JSONObject 的字符串形式
 * fileNum（int）：文件数
 * happenTime（long）：故障发生时间
 * processName（string）：进程名
 * pid（int）：进程ID
 */
public class FdleakMetric implements Serializable
{
  /**
   * Fixes the serialized form; a different value breaks reading objects written before.
   */
  private static final long serialVersionUID = 4456583426696246670L;
  private String appVersion;
  private String diagInfo;
  /**
   * Zero when never set, which looks the same as a reported count of zero.
   */
  private int fileNum;
  private long happenTime;
  private int pid;
  private String processName;

  static
  {
    ReportUtil.addClassCallTime(1060522788);
  }

  @Override
  public String toString()
  {
    // Fields print in declaration order, and null strings print as null.
    final StringBuilder sb = MessageBuilder.start("FdleakMetric{");
    sb.append("appVersion='").append(appVersion).append('\'');
    sb.append(", diagInfo='").append(diagInfo).append('\'');
    sb.append(", fileNum=").append(fileNum);
    sb.append(", happenTime=").append(happenTime);
    sb.append(", pid=").append(pid);
    sb.append(", processName='").append(processName).append('\'');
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

  public int getFileNum()
  {
    return fileNum;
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

  public void setAppVersion(String appVersion)
  {
    this.appVersion = appVersion;
  }

  /**
   * Stores only the JSON text. A null argument throws NullPointerException, and later edits to the
   * JSONObject are not reflected.
   */
  public void setDiagInfo(JSONObject diagInfo)
  {
    this.diagInfo = diagInfo.toString();
  }

  public void setFileNum(int fileNum)
  {
    this.fileNum = fileNum;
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
}

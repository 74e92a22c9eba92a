/*
 * Serializable record of a memory leak, carrying app version, diagnosis text, time, leak category,
 * memory increase, ratio, total, pid, process name, growth slope and VSS. It stands alone rather
 * than extending BaseFaultMetric. Every setter stores its argument unchanged, except setDiagInfo,
 * which keeps only a JSONObject's string form. The leak category is one of the nested
 * MemoryLeakType constants, and numeric fields stay 0 until set.
 */
package com.hihonor.mcs.system.diagnosis.core.stability;

import com.hihonor.mcs.system.diagnosis.core.MessageBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Memory leak data summary class
 *
 * Attributes:
 * appVersion（String）:应用版本号
 * diagInfo（String）:诊断信息，JSONObject 的字符串形式
 * happenTime（long） :故障发生时间
 * leakType （MemoryLeakType） :泄漏类型
 * memInc（int） :内存增长
 * memRatio（int） :占比
 * memTotal （int）:内存总量
 * pid（int） :进程id
 * processName（String）:进程名
 * slope（float）:内存增长率
 * vss  （int）:进程VSS
 */
public class MemoryleakMetric implements Serializable
{
  /**
   * Fixes the serialized form; changing it makes older serialized objects fail to load.
   */
  private static final long serialVersionUID = 3164385139394252514L;
  private String appVersion;
  private String diagInfo;
  private long happenTime;
  /**
   * Null until setLeakType is called.
   */
  private MemoryLeakType leakType;
  private int memInc;
  private int memRatio;
  private int memTotal;
  private int pid;
  private String processName;
  /**
   * The only float field, appended in toString with Java's float formatting, for example 0.5
   * prints as 0.5.
   */
  private float slope;
  private int vss;

  static
  {
    ReportUtil.addClassCallTime(502413788);
  }

  @Override
  public String toString()
  {
    // Fields are printed in declaration order, matching the setter order below.
    final StringBuilder sb = MessageBuilder.start("MemoryleakMetric{");
    sb.append("appVersion='").append(appVersion).append('\'');
    sb.append(", diagInfo='").append(diagInfo).append('\'');
    sb.append(", happenTime=").append(happenTime);
    // Unlike KilledMetric's type, a null leakType prints as the text null.
    sb.append(", leakType=").append(leakType);
    sb.append(", memInc=").append(memInc);
    sb.append(", memRatio=").append(memRatio);
    sb.append(", memTotal=").append(memTotal);
    sb.append(", pid=").append(pid);
    sb.append(", processName='").append(processName).append('\'');
    sb.append(", slope=").append(slope);
    sb.append(", vss=").append(vss);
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

  public MemoryLeakType getLeakType()
  {
    return leakType;
  }

  public int getMemInc()
  {
    return memInc;
  }

  public int getMemRatio()
  {
    return memRatio;
  }

  public int getMemTotal()
  {
    return memTotal;
  }

  public int getPid()
  {
    return pid;
  }

  public String getProcessName()
  {
    return processName;
  }

  public float getSlope()
  {
    return slope;
  }

  public int getVss()
  {
    return vss;
  }

  public void setAppVersion(String appVersion)
  {
    this.appVersion = appVersion;
  }

  /**
   * A null JSONObject throws NullPointerException here because toString is called on it.
   */
  public void setDiagInfo(JSONObject diagInfo)
  {
    this.diagInfo = diagInfo.toString();
  }

  public void setHappenTime(long happenTime)
  {
    this.happenTime = happenTime;
  }

  public void setLeakType(MemoryLeakType leakType)
  {
    this.leakType = leakType;
  }

  public void setMemInc(int memInc)
  {
    this.memInc = memInc;
  }

  public void setMemRatio(int memRatio)
  {
    this.memRatio = memRatio;
  }

  public void setMemTotal(int memTotal)
  {
    this.memTotal = memTotal;
  }

  public void setPid(int pid)
  {
    this.pid = pid;
  }

  public void setProcessName(String processName)
  {
    this.processName = processName;
  }

  public void setSlope(float slope)
  {
    this.slope = slope;
  }

  public void setVss(int vss)
  {
    this.vss = vss;
  }

  /**
   * Enum values serialize by name, so renaming a constant breaks deserialization of stored
   * objects.
   */
  public enum MemoryLeakType
  {
    DMABUF_MEMORY, GPU_MEMORY, JAVA_HEAP, NATIVE_HEAP_DIRECT_MMAP, NATIVE_HEAP_MALLOC, RSS_MEMORY;
  }
}

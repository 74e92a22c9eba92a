/*
 * Holds one thread-leak record: the app version, diagnosis details kept as JSON text, when it
 * happened, the process id and name, and the thread count. It is Serializable so it can travel
 * inside a serialized payload; plain setters fill it and toString renders every field for logging.
 */
package com.hihonor.mcs.system.diagnosis.core.stability;

import com.hihonor.mcs.system.diagnosis.core.MessageBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * ThreadleakMetric
 */
public class ThreadleakMetric implements Serializable {
    /**
     * Keeps serialized records readable across compatible field changes; altering this value makes
     * existing serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 6034821980080623122L;

    private String appVersion;
    private String diagInfo;
    private long happenTime;
    private int pid;
    private String processName;
    private int threadNum;

    static {
        ReportUtil.addClassCallTime(130674748);
    }

    /**
     * toString
     *
     * @return String
     */
    @Override
    public String toString() {
        // Assembles one line such as ThreadleakMetric{appVersion='1.0', diagInfo='{}',
        // happenTime=0, pid=123, processName='app', threadNum=500}, quoting the string fields and
        // leaving numbers bare.
        return MessageBuilder.newBuilder("ThreadleakMetric{appVersion='").append(this.appVersion).append('\'')
                .append(", diagInfo='").append(this.diagInfo).append('\'').append(", happenTime=")
                .append(this.happenTime).append(", pid=").append(this.pid).append(", processName='")
                .append(this.processName).append('\'').append(", threadNum=").append(this.threadNum)
                .append('}').toString();
    }

    /**
     * getAppVersion
     *
     * @return String
     */
    public String getAppVersion() {
        return this.appVersion;
    }

    /**
     * getDiagInfo
     *
     * @return String
     */
    public String getDiagInfo() {
        return this.diagInfo;
    }

    /**
     * getHappenTime
     *
     * @return long
     */
    public long getHappenTime() {
        return this.happenTime;
    }

    /**
     * getPid
     *
     * @return int
     */
    public int getPid() {
        return this.pid;
    }

    /**
     * getProcessName
     *
     * @return String
     */
    public String getProcessName() {
        return this.processName;
    }

    /**
     * getThreadNum
     *
     * @return int
     */
    public int getThreadNum() {
        return this.threadNum;
    }

    /**
     * setAppVersion
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * setDiagInfo
     */
    public void setDiagInfo(JSONObject diagInfo) {
        // Stores the JSON as its text form, so getDiagInfo returns that text rather than an
        // object; a null argument throws NullPointerException here.
        this.diagInfo = diagInfo.toString();
    }

    /**
     * setHappenTime
     */
    public void setHappenTime(long happenTime) {
        this.happenTime = happenTime;
    }

    /**
     * setPid
     */
    public void setPid(int pid) {
        this.pid = pid;
    }

    /**
     * setProcessName
     */
    public void setProcessName(String processName) {
        this.processName = processName;
    }

    /**
     * setThreadNum
     */
    public void setThreadNum(int threadNum) {
        this.threadNum = threadNum;
    }
}

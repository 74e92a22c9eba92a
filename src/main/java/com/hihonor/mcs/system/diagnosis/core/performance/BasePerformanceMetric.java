/*
 * Base for the performance event records. It holds the fields every event carries: app version,
 * time, scene, user action, process id and process name. Each subclass supplies its own diagnostic
 * text through getDiagInfo, and builds its toString by calling this one and appending diagInfo.
 * Because the class is Serializable, each subclass field must be serializable as well, and each
 * subclass declares its own serialVersionUID.
 */
package com.hihonor.mcs.system.diagnosis.core.performance;

import com.hihonor.mcs.system.diagnosis.core.MessageBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public abstract class BasePerformanceMetric implements Serializable {
    private static final long serialVersionUID = 2956703571917806534L;

    /**
     * Scene in which the event happened; the constants come in name pairs, such as LAUNCHING and
     * LAUNCHED, or CHANGING and CHANGED.
     */
    public enum OptSceneType {
        /**
         * 桌面点click图标启动app.
         */
        APP_LAUNCHING_IN_LAUNCHER,
        /**
         * 桌面点click图标启动app识别到.
         */
        APP_LAUNCHED_IN_LAUNCHER,
        /**
         * app内跳转Activity.
         */
        ACTIVITY_CHANGING_IN_APP,
        /**
         * app内跳转Activity识别到.
         */
        ACTIVITY_CHANGED_IN_APP,
        APP_LAUNCHING_IN_APP,
        APP_LAUNCHED_IN_APP,
        /**
         * 未知.
         */
        OPT_SCENE_TYPE_UNKNOWN;
    }

    /**
     * User input that was under way when the event was recorded: a click, a long press, slides in
     * four directions, or an unknown action.
     */
    public enum OperationType {
        /**
         * 点击事件.
         */
        JANK_OPT_TYPE_CLICK,
        /**
         * 长按事件.
         */
        JANK_OPT_TYPE_LONG_PRESS,
        /**
         * 向上滑动事件.
         */
        JANK_OPT_TYPE_SLIDE_UP,
        /**
         * 向下滑动事件.
         */
        JANK_OPT_TYPE_SLIDE_DOWN,
        /**
         * 向左滑动事件.
         */
        JANK_OPT_TYPE_SLIDE_LEFT,
        /**
         * 向右滑动事件.
         */
        JANK_OPT_TYPE_SLIDE_RIGHT,
        JANK_OPT_TYPE_DOWNING,
        /**
         * 未知事件.
         */
        JANK_OPT_TYPE_UNKNOWN;
    }

    /**
     * 包版本号.
     */
    private String appVersion;

    /**
     * 事件产生时间.
     */
    private long happenTime;

    /**
     * 事件产生类型.
     */
    private OptSceneType optSceneType;

    /**
     * 用户行为类型．
     */
    private OperationType operationType;

    /**
     * 事件产生进程pid.
     */
    private int pid;

    /**
     * 事件产生进程名称.
     */
    private String processName;

    static {
        ReportUtil.addClassCallTime(1349134969);
    }

    /**
     * A null enum prints as an empty string, so an unset scene reads "optSceneType=,". The fields
     * pid and happenTime print 0 until they are set.
     */
    @Override
    public String toString() {
        return MessageBuilder.create("BasePerformanceMetric{")
                .append("appVersion='").append(appVersion).append('\'')
                .append(", happenTime=").append(happenTime)
                .append(", optSceneType=").append(optSceneType != null ? optSceneType.toString() : "")
                .append(", operationType=").append(operationType != null ? operationType.toString() : "")
                .append(", pid=").append(pid)
                .append(", processName='").append(processName).append('\'')
                .append('}').toString();
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Each shown subclass returns the JSON text stored by its own setDiagInfo(JSONObject), or null
     * if that was never called.
     */
    public abstract String getDiagInfo();

    public long getHappenTime() {
        return happenTime;
    }

    public OperationType getOperationType() {
        return operationType;
    }

    public OptSceneType getOptSceneType() {
        return optSceneType;
    }

    public int getPid() {
        return pid;
    }

    public String getProcessName() {
        return processName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setHappenTime(long happenTime) {
        this.happenTime = happenTime;
    }

    /**
     * There is no null check here; a null value shows up as empty in toString.
     */
    public void setOperationType(OperationType operationType) {
        this.operationType = operationType;
    }

    public void setOptSceneType(OptSceneType optSceneType) {
        this.optSceneType = optSceneType;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }
}

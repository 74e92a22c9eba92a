/*
 * Carries collected performance events on top of BasePayload, with one list per event type. Every
 * list starts empty, so each getter returns a usable list until a setter replaces it. Getters hand
 * out the live list, so callers can add events in place without a setter.
 */
package com.hihonor.mcs.system.diagnosis.core.performance;

import com.hihonor.mcs.system.diagnosis.core.BasePayload;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class PerformancePayload extends BasePayload {
    private static final long serialVersionUID = 8704899546781516578L;

    /**
     * App启动慢事件列表.
     */
    private List<AppStartupSlowMetric> appStartupSlowMetrics = new ArrayList<>();

    /**
     * App跳帧事件列表.
     */
    private List<AppSkipFrameMetric> appSkipFrameMetrics = new ArrayList<>();

    /**
     * Animation卡顿事件列表.
     */
    private List<AnimationJankFrameMetric> animationJankFrameMetrics = new ArrayList<>();

    /**
     * Fling卡顿事件列表.
     */
    private List<FlingJankFrameMetric> flingJankFrameMetrics = new ArrayList<>();

    /**
     * Activity启动超时列表.
     */
    private List<ActivityStartTimeoutMetric> activityStartTimeoutMetrics = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(1076950038);
    }

    /**
     * Returns the stored list itself, not a copy, so anything added through it changes this
     * payload.
     */
    public List<ActivityStartTimeoutMetric> getActivityStartTimeoutMetrics() {
        return activityStartTimeoutMetrics;
    }

    public List<AnimationJankFrameMetric> getAnimationJankFrameMetrics() {
        return animationJankFrameMetrics;
    }

    public List<AppSkipFrameMetric> getAppSkipFrameMetrics() {
        return appSkipFrameMetrics;
    }

    public List<AppStartupSlowMetric> getAppStartupSlowMetrics() {
        return appStartupSlowMetrics;
    }

    public List<FlingJankFrameMetric> getFlingJankFrameMetrics() {
        return flingJankFrameMetrics;
    }

    /**
     * Replaces the list with the caller's ArrayList without copying it; passing null makes the
     * matching getter return null.
     */
    public void setActivityStartTimeoutMetrics(
        ArrayList<ActivityStartTimeoutMetric> activityStartTimeoutMetrics) {
        this.activityStartTimeoutMetrics = activityStartTimeoutMetrics;
    }

    /**
     * Uses the same no-copy replacement as the other setters; the caller and this payload then
     * share one list.
     */
    public void setAnimationJankFrameMetrics(
        ArrayList<AnimationJankFrameMetric> animationJankFrameMetrics) {
        this.animationJankFrameMetrics = animationJankFrameMetrics;
    }

    public void setAppSkipFrameMetrics(
        ArrayList<AppSkipFrameMetric> appSkipFrameMetrics) {
        this.appSkipFrameMetrics = appSkipFrameMetrics;
    }

    public void setAppStartupSlowMetrics(
        ArrayList<AppStartupSlowMetric> appStartupSlowMetrics) {
        this.appStartupSlowMetrics = appStartupSlowMetrics;
    }

    public void setFlingJankFrameMetrics(
        ArrayList<FlingJankFrameMetric> flingJankFrameMetrics) {
        this.flingJankFrameMetrics = flingJankFrameMetrics;
    }
}

/*
 * Holds engine settings as final public fields, built through the nested Builder. A caller creates
 * a Builder with a TaskFactory, chains the optional setters, then calls build(), which copies the
 * builder's current values into a new Configuration. Values that are never set keep Java defaults:
 * null for objects, 0 for the schedule time and false for the flags. The creation timestamp is
 * taken in the private constructor, so it reflects the build() call, not when the builder was
 * made.
 */
package com.bririlin.sanxia.config;

import com.uc.sanxia.TrafficPriorityDuration;
import com.uc.sanxia.task.TaskFactory;

/**
 * 三峡内核配置
 */

public class Configuration {

    /**
     * Private, so instances come only from Builder.build().
     */
    private Configuration(TaskFactory taskFactory,
                          TrafficPriorityDuration duration,
                          long scheduleTimeMills,
                          boolean scheduleEnabled,
                          boolean isDebug,String processName,boolean isMainProcess) {
        this.taskFactory = taskFactory;
        this.trafficPriorityDuration = duration;
        this.scheduleTimeMills = scheduleTimeMills;
        this.scheduleEnabled = scheduleEnabled;
        this.isDebug = isDebug;
        // Each build() call stamps its own time, so two configurations from one builder can carry
        // different startTime values.
        this.startTime = System.currentTimeMillis();
        this.processName = processName;
        this.isMainProcess = isMainProcess;
    }

    @Override
    public String toString() {
        // taskFactory is left out of the text, so two configurations that print the same may still
        // hold different factories.
        return "Configuration{" +
                "duration=" + trafficPriorityDuration +
                ", scheduleTimeMills=" + scheduleTimeMills +
                ", scheduleEnabled=" + scheduleEnabled +
                ", isDebug=" + isDebug +
                ", isMainProcess=" + isMainProcess +
                ", processName='" + processName + '\'' +
                ", startTime=" + startTime +
                '}';
    }

    public final TaskFactory taskFactory;
    public final TrafficPriorityDuration trafficPriorityDuration;
    // 最长调度时长
    public final long scheduleTimeMills;
    //是否开启调度。默认是关闭的
    public final boolean scheduleEnabled;
    // 是否是debug
    public final boolean isDebug;
    // 创建配置时的时间戳
    public final long startTime;
    // 进程名称
    public final String processName;
    // 是否是主进程
    public final boolean isMainProcess;


    public static class Builder {

        private TrafficPriorityDuration trafficPriorityDuration;
        private long scheduleTimeMills;
        private boolean scheduleEnabled;
        private boolean isDebug;
        /**
         * The factory is the only value required up front and cannot be replaced later. It is not
         * checked for null.
         */
        private final TaskFactory taskFactory;
        private String processName;
        private boolean isMainProcess;

        public Builder(TaskFactory taskFactory) {
            this.taskFactory = taskFactory;
        }

        /**
         *
         * @param scheduleEnabled 是否开启调度，默认是关闭的
         * @return
         */
        public Builder setScheduleEnabled(boolean scheduleEnabled) {
            this.scheduleEnabled = scheduleEnabled;
            return this;
        }

        public Builder setMainProcess(boolean mainProcess) {
            isMainProcess = mainProcess;
            return this;
        }

        public Builder setTrafficPriorityDuration(TrafficPriorityDuration trafficPriorityDuration) {
            this.trafficPriorityDuration = trafficPriorityDuration;
            return this;
        }

        public Builder setProcessName(String processName) {
            this.processName = processName;
            return this;
        }

        public Builder setDebug(boolean debug) {
            isDebug = debug;
            return this;
        }

        /**
         * Not range-checked. The value passes unchanged to the scheduler config, and it stays 0 if
         * this setter is never called.
         */
        public Builder setScheduleTimeMills(long timeMills) {
            this.scheduleTimeMills = timeMills;
            return this;
        }

        /**
         * Can be called repeatedly. Each call yields a new instance holding the builder's values
         * at that moment, so setter calls made afterwards do not change configurations already
         * built.
         */
        public Configuration build() {
            return new Configuration(
                    taskFactory,
                    trafficPriorityDuration,
                    scheduleTimeMills,
                    scheduleEnabled,
                    isDebug,
                    processName,
                    isMainProcess);
        }
    }
}

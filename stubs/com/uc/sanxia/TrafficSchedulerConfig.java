// Stand-in for the traffic scheduler SDK (com.uc.sanxia): a scheduler's settings: its work thread,
// the holds by level, whether it schedules at all, its longest hold and its process.
package com.uc.sanxia;

import android.os.HandlerThread;

public final class TrafficSchedulerConfig {
    public final HandlerThread workThread;
    public final TrafficPriorityDuration priorityDuration;
    public final boolean enabled;
    public final long maxScheduleTimeMills;
    public final String processName;
    public final boolean mainProcess;

    private TrafficSchedulerConfig(Builder b) {
        workThread = b.workThread;
        priorityDuration = b.priorityDuration;
        enabled = b.enabled;
        maxScheduleTimeMills = b.maxScheduleTimeMills;
        processName = b.processName;
        mainProcess = b.mainProcess;
    }

    public static final class Builder {
        private final HandlerThread workThread;
        private TrafficPriorityDuration priorityDuration;
        private boolean enabled;
        private long maxScheduleTimeMills;
        private String processName;
        private boolean mainProcess;

        public Builder(HandlerThread workThread) {
            this.workThread = workThread;
        }

        public Builder setNetTrafficPriorityDuration(TrafficPriorityDuration duration) {
            this.priorityDuration = duration;
            return this;
        }

        public Builder setNetTrafficEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setMaxScheduleTimeMills(long millis) {
            this.maxScheduleTimeMills = millis;
            return this;
        }

        public Builder setProcessName(String processName) {
            this.processName = processName;
            return this;
        }

        public Builder setIsMainProcess(boolean mainProcess) {
            this.mainProcess = mainProcess;
            return this;
        }

        public TrafficSchedulerConfig build() {
            return new TrafficSchedulerConfig(this);
        }
    }
}

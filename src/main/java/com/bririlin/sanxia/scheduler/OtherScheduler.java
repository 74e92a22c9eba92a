/*
 * Builds the traffic scheduler config for the child-process scheduler in the same way as
 * MainScheduler. It creates a new HandlerThreadEx and copies five Configuration values into a
 * TrafficSchedulerConfig.
 */
package com.bririlin.sanxia.scheduler;

import com.bririlin.sanxia.HandlerThreadEx;
import com.bririlin.sanxia.QuarkScheduler;
import com.bririlin.sanxia.config.Configuration;
import com.uc.sanxia.SanXiaEngine;
import com.uc.sanxia.TrafficSchedulerConfig;

/**
 * 子进程调度器
 */

public class OtherScheduler extends QuarkScheduler {

    public OtherScheduler(SanXiaEngine sanXiaEngine, Configuration configuration) {
        super(sanXiaEngine, configuration);
    }

    @Override
    protected TrafficSchedulerConfig createConfig() {
        // Uses the same thread name and second argument as MainScheduler, so worker threads from
        // the two schedulers cannot be told apart by name.
        HandlerThreadEx handlerThread = new HandlerThreadEx(
                "SanXiaMainWorkHandlerThread", 5);
        // isMainProcess comes from the Configuration rather than being fixed to false here, so
        // this class relies on the caller to set it correctly.
        TrafficSchedulerConfig trafficSchedulerConfig = new TrafficSchedulerConfig.Builder(handlerThread)
                .setNetTrafficPriorityDuration(getConfiguration().trafficPriorityDuration)
                .setNetTrafficEnabled(getConfiguration().scheduleEnabled)
                .setMaxScheduleTimeMills(getConfiguration().scheduleTimeMills)
                .setProcessName(getConfiguration().processName)
                .setIsMainProcess(getConfiguration().isMainProcess)
                .build();
        return trafficSchedulerConfig;
    }
}

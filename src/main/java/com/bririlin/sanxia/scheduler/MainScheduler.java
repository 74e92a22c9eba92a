/*
 * Supplies the QuarkScheduler base class with a traffic scheduler config. createConfig builds a
 * new HandlerThreadEx worker and copies five values from the base class's Configuration into a
 * TrafficSchedulerConfig built around that thread.
 */
package com.bririlin.sanxia.scheduler;

import com.bririlin.sanxia.HandlerThreadEx;
import com.bririlin.sanxia.QuarkScheduler;
import com.bririlin.sanxia.config.Configuration;
import com.uc.sanxia.SanXiaEngine;
import com.uc.sanxia.TrafficSchedulerConfig;

public class MainScheduler extends QuarkScheduler {

    public MainScheduler(SanXiaEngine sanXiaEngine, Configuration configuration) {
        super(sanXiaEngine, configuration);
    }

    @Override
    protected TrafficSchedulerConfig createConfig() {
        // Every call constructs a new thread object with this name, so calling it twice gives two
        // distinct workers.
        HandlerThreadEx  handlerThread = new HandlerThreadEx(
                "SanXiaMainWorkHandlerThread", 5);
        // Only priority duration, enabled flag, max schedule time, process name and main-process
        // flag are forwarded. taskFactory, isDebug and startTime are not.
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

/*
 * Implements IPowerService by returning SysBatteryMgmt's static snapshot. It needs no manager
 * instance and gets the same shared PowerInfo object every time. The values stay at their defaults
 * until a manager's startup read or receiver has handled a broadcast.
 */
package com.alrivik.feature.clouddrive.backup.service.power;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.clouddrive.backup.receiver.SysBatteryMgmt;

public class PowerService implements IPowerService {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(83830704);
        ReportUtil.addClassCallTime(416209235);
    }

    @Override
    public PowerInfo getPowerInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (PowerInfo) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return SysBatteryMgmt.getPowerInfo();
    }
}

/*
 * Mutable holder for battery fields copied from a battery-changed broadcast. The public fields are
 * written directly by SysBatteryMgmt. The zeros, false and empty technology below stay in place
 * until the first broadcast is read.
 */
package com.alrivik.feature.clouddrive.backup.service.power;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PowerInfo {
    private static transient ISurgeon $surgeonFlag;
    public int status = 0;
    public int health = 0;
    public boolean present = false;
    public int level = 0;
    public int scale = 0;
    public int plugged = 0;
    public int voltage = 0;
    public int temperature = 0;
    public String technology = "";

    static {
        ReportUtil.addClassCallTime(1318896904);
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // After an update without a technology extra, technology is null, and string concatenation
        // prints it as null.
        return "PowerInfo{status=" + status + ", health=" + health + ", present=" + present + ", level=" + level
                + ", scale=" + scale + ", plugged=" + plugged + ", voltage=" + voltage + ", temperature="
                + temperature + ", technology='" + technology + "'}";
    }
}

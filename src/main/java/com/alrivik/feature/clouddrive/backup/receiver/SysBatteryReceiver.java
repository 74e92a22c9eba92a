/*
 * Receives battery broadcasts and hands each intent to the SysBatteryMgmt that created it. Passing
 * notify=true makes the manager both refresh the shared snapshot and publish it.
 */
package com.alrivik.feature.clouddrive.backup.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SysBatteryReceiver extends BroadcastReceiver {
    private static transient ISurgeon $surgeonFlag;
    private SysBatteryMgmt mgmt;

    static {
        ReportUtil.addClassCallTime(457473308);
    }

    public SysBatteryReceiver(SysBatteryMgmt mgmt) {
        this.mgmt = mgmt;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, intent});
            return;
        }
        // Every received intent goes through the manager's action check, so a broadcast other than
        // ACTION_BATTERY_CHANGED is dropped there.
        mgmt.handleBatteryIntent(intent, true);
    }
}

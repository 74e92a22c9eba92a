/*
 * Keeps a process-wide snapshot of the battery state and publishes it through NotificationCenter
 * as N_POWER_CHANGE. The constructor reads the current sticky ACTION_BATTERY_CHANGED broadcast
 * once in a background task and fills the snapshot without notifying, and a second runnable then
 * sends it. register() attaches a SysBatteryReceiver, which routes each later broadcast back into
 * handleBatteryIntent with notify set; unregister() detaches it. The PowerInfo is static, so every
 * instance writes into and publishes the same object, and getPowerInfo hands out that object
 * itself.
 */
package com.alrivik.feature.clouddrive.backup.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.assistant.ExceptionHandler;
import com.uc.util.base.thread.ThreadManager;
import com.alrivik.feature.clouddrive.backup.service.power.PowerInfo;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;

public class SysBatteryMgmt {
    /**
     * Hook checked at the start of most methods: when InstrumentAPI.support accepts the method's
     * id, the call goes to surgeon$dispatch with the receiver and arguments packed in an Object
     * array, and the body below does not run.
     */
    private static transient ISurgeon $surgeonFlag;
    private Context context;
    private SysBatteryReceiver receiver;
    private static PowerInfo powerInfo;

    static {
        ReportUtil.addClassCallTime(350723490);
        // Created in the static initializer, so the snapshot exists before any instance does and
        // the local path of getPowerInfo never returns null.
        powerInfo = new PowerInfo();
    }

    public SysBatteryMgmt(Context context) {
        this.context = context;
        receiver = new SysBatteryReceiver(this);
        // Reads the sticky battery broadcast off the main thread, then publishes the current state.
        ThreadManager.post(0, null, new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                Intent intent = null;
                try {
                    // On Android, registering a null receiver registers nothing and just returns
                    // the last sticky broadcast for the filter, or null if there is none.
                    intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                } catch (Exception e) {
                    ExceptionHandler.processFatalException(e);
                }
                // The intent stays null when the read throws or finds nothing, and
                // handleBatteryIntent then leaves the snapshot as it was.
                handleBatteryIntent(intent, false);
            }
        }, new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // The first runnable passes notify=false, so this call is where the startup state
                // gets published.
                power();
            }
        }, true);
    }

    private void power() {
        notifyPowerChange();
    }

    private void updatePowerInfo(Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, bundle});
            return;
        }
        // A missing extra falls back to 0 or false. Level is relative to scale, so level 57 with
        // scale 100 means 57 percent.
        powerInfo.health = bundle.getInt(BatteryManager.EXTRA_HEALTH, 0);
        powerInfo.present = bundle.getBoolean(BatteryManager.EXTRA_PRESENT, false);
        powerInfo.level = bundle.getInt(BatteryManager.EXTRA_LEVEL, 0);
        powerInfo.scale = bundle.getInt(BatteryManager.EXTRA_SCALE, 0);
        powerInfo.plugged = bundle.getInt(BatteryManager.EXTRA_PLUGGED, 0);
        powerInfo.voltage = bundle.getInt(BatteryManager.EXTRA_VOLTAGE, 0);
        powerInfo.temperature = bundle.getInt(BatteryManager.EXTRA_TEMPERATURE, 0);
        // getString has no default here, so a missing extra replaces the initial empty technology
        // with null.
        powerInfo.technology = bundle.getString(BatteryManager.EXTRA_TECHNOLOGY);
        powerInfo.status = bundle.getInt(BatteryManager.EXTRA_STATUS, 0);
    }

    @Deprecated
    public static PowerInfo getPowerInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (PowerInfo) surgeon.surgeon$dispatch("6", new Object[0]);
        }
        // The shared mutable instance is returned, not a copy, so callers see later updates in
        // place.
        return powerInfo;
    }

    private void notifyPowerChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        NotificationCenter.getInstance().sendMessageWithData(NotificationDef.N_POWER_CHANGE, powerInfo);
    }

    public void register() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        try {
            // Any exception is passed to ExceptionHandler rather than thrown to the caller.
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
        }
    }

    public void unregister() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        try {
            // Android throws IllegalArgumentException when the receiver is not registered; it is
            // caught and reported here instead of propagating.
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
        }
    }

    public void handleBatteryIntent(Intent intent, boolean notify) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, intent, Boolean.valueOf(notify)});
            return;
        }
        // Null intents and other actions are ignored. A matching intent without extras updates
        // nothing, but notify still sends the existing snapshot.
        if (intent != null && Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                updatePowerInfo(bundle);
            }
            if (notify) {
                notifyPowerChange();
            }
        }
    }
}

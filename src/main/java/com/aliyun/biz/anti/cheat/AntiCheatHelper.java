/*
 * Starts and refreshes device signal collection for anti-cheat checks through one shared instance.
 * start wires up the battery and sensor collectors, initializes DRCManager with a fixed business
 * type and data channel, and then schedules a status check three seconds later. onActivityResumed
 * refreshes the same two collectors each time an activity resumes. Every method first asks
 * InstrumentAPI whether its numbered entry point is supported by $surgeonFlag; if so, it hands the
 * call there and skips the local body.
 */
package com.aliyun.biz.anti.cheat;

import android.app.Activity;
import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.biz.anti.cheat.drc.DRCManager;
import com.aliyun.biz.anti.cheat.util.BatteryAcsUtil;
import com.aliyun.biz.anti.cheat.util.SensorAcsUtil;
import com.aliyun.biz.anti.cheat.util.UTACSDataUtil;
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AntiCheatHelper {

    private static transient ISurgeon $surgeonFlag;

    @NotNull
    public static final AntiCheatHelper INSTANCE;

    @NotNull
    private static final String TAG = "AntiCheatHelper";

    private static final int BIZ_TYPE = 4;

    @NotNull
    private static final String DATA_CHANNEL_URL = "https://dw-data-channel.example";

    static {
        ReportUtil.addClassCallTime(1779354774);
        INSTANCE = new AntiCheatHelper();
    }

    private AntiCheatHelper() {
    }

    /**
     * A null context makes the whole call a no-op, so nothing is collected, initialized or
     * scheduled. SensorAcsUtil is initialized before it is started.
     */
    public final void start(@Nullable Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        if (context != null) {
            BatteryAcsUtil.INSTANCE.start(context);
            SensorAcsUtil.INSTANCE.init();
            SensorAcsUtil.INSTANCE.start();

            DRCManager.init(context, BIZ_TYPE, DATA_CHANNEL_URL);

            // The check runs on the thread pool after 3000 ms, which gives the collectors started
            // above time to gather data first.
            ThreadPoolUtil.postDelayed(() -> {
                checkAcsStatus(context);
            }, 3000L);
        }
    }

    private static final void checkAcsStatus(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{context});
            return;
        }
        // Fetches the collected data from UTACSDataUtil and passes it back, with the same context,
        // to checkAcsData.
        UTACSDataUtil it = UTACSDataUtil.INSTANCE;
        String acsData = it.getAcsData(context);
        boolean b = it.checkAcsData(context, acsData);
        new StringBuilder().append("acs : ").append(b);
    }

    public final void onActivityResumed(@Nullable Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, activity});
            return;
        }
        // A null activity skips both refreshes; the battery refresh uses the resumed activity,
        // while the sensor refresh needs no argument.
        if (activity != null) {
            BatteryAcsUtil.INSTANCE.refresh(activity);
            SensorAcsUtil.INSTANCE.refresh();
        }
    }
}

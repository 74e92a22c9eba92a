/*
 * Queries app power usage for a time range through a DiagKitInterface bound to the calling
 * thread's looper. getInstance must run on a thread with its own non-main Looper; queryPowerUsage
 * then converts both LocalDateTime bounds to epoch milliseconds and wraps the kit's answer in an
 * Optional.
 */
package com.hihonor.mcs.system.diagnosis.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hihonor.mcs.system.diagnosis.core.DiagHandlerExecutor;
import com.hihonor.mcs.system.diagnosis.core.DiagKitInterface;
import com.hihonor.mcs.system.diagnosis.core.resource.PowerUsageStats;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Optional;

/**
 * 软件消耗能力。用户调用query接口，通过传入时间区间进行系统查询，返回当前时间段内的能耗值。
 */
@SuppressWarnings("unused")
public class ResourceDiagnosis {
    private static final String TAG = "ResourceDiagnosis";

    private static ResourceDiagnosis instance = null;

    private DiagHandlerExecutor executor;

    private DiagKitInterface kitInterface = null;

    static {
        ReportUtil.addClassCallTime(464197800);
    }

    public static ResourceDiagnosis getInstance(Context context) {
        synchronized (ResourceDiagnosis.class) {
            if (instance == null) {
                instance = new ResourceDiagnosis();
            }
            // The singleton is created before this check, so a rejected call on the main thread or
            // on a thread without a looper still leaves an instance behind, with its kit interface
            // unchanged.
            Looper looper = Looper.myLooper();
            if (looper != null && looper != context.getMainLooper()) {
                Handler h = new Handler(looper);
                instance.kitInterface = DiagKitInterface.getInstance(context, h);
                return instance;
            }
            throw new RuntimeException("Cannot invoke on the main thread or cannot get looper");
        }
    }

    /**
     * Interprets the time in the device's default zone; for example 1970-01-01T00:00 gives 0 under
     * UTC and -28800000 under UTC+8.
     */
    private static long toEpochMillis(LocalDateTime localDateTime) {
        return localDateTime
                .atZone(ZoneId.systemDefault())
                .toInstant()
                .toEpochMilli();
    }

    /**
     * 查询应用整体功耗 通过传入时间查询能耗数据
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return Optional
     */
    public Optional<PowerUsageStats> queryPowerUsage(LocalDateTime startTime,
            LocalDateTime endTime) {
        if (this.kitInterface == null) {
            return Optional.empty();
        }
        PowerUsageStats powerUsageStats = this.kitInterface.queryPowerUsage(toEpochMillis(startTime),
                toEpochMillis(endTime));
        // A null result from the kit becomes Optional.empty() instead of a null return.
        return Optional.ofNullable(powerUsageStats);
    }

    private ResourceDiagnosis() {}
}

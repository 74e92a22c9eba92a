/*
 * Records temperature rises for event id 53 while the app is in the foreground. For each rise it
 * computes the process's average CPU load between the previous and current samples held in the
 * collect result. If the target level's ordinal reaches a threshold set by a switch, it stores a
 * detailed record under temperatureRise/<toTime>, with a powerUsageStats child when stats are
 * present. Every foreground rise, stored or not, is then broadcast as event 54 carrying toTime and
 * logged as JSON. The isFirst flag carries state across calls.
 */
package com.taobao.metrickit.honor.processor.pressure;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.hihonor.mcs.system.diagnosis.core.pressure.TemperatureWatchPoint;
import com.hihonor.mcs.system.diagnosis.core.resource.PowerUsageStats;
import com.taobao.metrickit.context.MetricContext;
import com.taobao.metrickit.context.Switcher;
import com.taobao.metrickit.event.EventCenter;
import com.taobao.metrickit.honor.collector.powerthermal.TemperatureChangeCollectResult;
import com.taobao.metrickit.honor.collector.powerthermal.TemperatureChangeCollector;
import com.taobao.metrickit.model.IDomainStorage;
import com.taobao.metrickit.processor.MetricProcessor;
import com.taobao.monitor.performance.cpu.LinuxTaskTracker;
import com.taobao.monitor.performance.cpu.TaskStat;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

public class TemperatureRiseProcessor extends MetricProcessor<TemperatureChangeCollector, TemperatureChangeCollectResult> {
    private static final String TAG = "MetricKit.TemperatureRiseProcessor";

    /**
     * Stays true until a rise passes the threshold and is stored. Rises below the threshold leave
     * it unchanged, and nothing in this class sets it back to true.
     */
    private boolean isFirst = true;

    @Keep
    public TemperatureRiseProcessor(@NonNull MetricContext metricContext, @Nullable IDomainStorage storage, @NonNull TemperatureChangeCollector collector) {
        super(metricContext, storage, collector);
    }

    @Override
    protected void doProcess(@NonNull TemperatureChangeCollectResult result) {
        if (!result.isTemperatureRise() || getMetricContext().isInBackground()) {
            return;
        }
        // The threshold defaults to the ordinal of THERMAL_STATUS_SEVERE. Configuring a lower
        // ordinal stores records for milder rises, and a higher one stores fewer records.
        long levelThreshold = Switcher.getLong("config_honor_temperature_min_level_ordinal", TemperatureWatchPoint.TemperatureStatus.THERMAL_STATUS_SEVERE.ordinal());
        // The load is computed before the threshold check because the log below uses it even when
        // no record is stored.
        float processAvgCpuLoad = computeProcessLoadRate(result.getCurrCpuTime(), result.getCurrProcStat(), result.getLastCpuTime(), result.getLastTaskStat());
        if (result.toLevelOrdinal() >= levelThreshold) {
            // Records are keyed by toTime, so two rises that end at the same toTime write into the
            // same subdomain.
            IDomainStorage storage = getStorage().getSubDomain("temperatureRise").getSubDomain(String.valueOf(result.toTime()));
            if (result.getPowerUsageStats() != null) {
                PowerUsageStats powerUsageStats = result.getPowerUsageStats();
                // Each stats value is stored as its String.valueOf text, whatever its numeric
                // type.
                storage.getSubDomain("powerUsageStats").getEditor()
                        .putString("audio", String.valueOf(powerUsageStats.getAudio()))
                        .putString("bluetooth", String.valueOf(powerUsageStats.getBluetooth()))
                        .putString("camera", String.valueOf(powerUsageStats.getCamera()))
                        .putString("cpu", String.valueOf(powerUsageStats.getCpu()))
                        .putString("display", String.valueOf(powerUsageStats.getDisplay()))
                        .putString("gnss", String.valueOf(powerUsageStats.getGnss()))
                        .putString("modem", String.valueOf(powerUsageStats.getModem()))
                        .putString("sensor", String.valueOf(powerUsageStats.getSensor()))
                        .putString("wifi", String.valueOf(powerUsageStats.getWifi()))
                        .putString("gpu", String.valueOf(powerUsageStats.getGPU()))
                        .putString("others", String.valueOf(powerUsageStats.getOthers()))
                        .commit();
            }
            storage.getEditor()
                    .putBoolean("isFirst", isFirst)
                    .putBoolean("saveMode", result.isSaveMode())
                    .putBoolean("isCharging", result.isCharging())
                    .putString("firstLevel", result.getFirstLevel())
                    .putLong("processStartTime", getMetricContext().getProcessStartTime())
                    .putString("fromLevel", result.fromLevel())
                    .putString("toLevel", result.toLevel())
                    .putLong("fromTime", result.fromTime())
                    .putLong("toTime", result.toTime())
                    .putString("chargeRecord", result.getChargeRecordJsonString())
                    .putString("event", result.getEventJsonString())
                    .putFloat("avgCpuLoad", processAvgCpuLoad)
                    .putLong("topPageResumeTime", result.getTopPageResumeTime())
                    .putString("currActivity", getMetricContext().getCurrActivityName())
                    .putString("currFragment", getMetricContext().getCurrFragmentName())
                    .putString("schemaUrl", getMetricContext().getSchemaUrl())
                    .commit();
            // The flag is cleared only after a record is committed, so the isFirst value in
            // storage marks the first stored record of this processor instance.
            isFirst = false;
        }

        // 温度变化通知上层那些可能需要记录温度的模块
        Map<String, Object> temperatureChangeParams = new HashMap<>();
        temperatureChangeParams.put("time", result.toTime());
        // Event 54 is dispatched for every foreground rise, including rises below the storage
        // threshold, with toTime as the time value.
        EventCenter.getInstance().of(this).dispatchEvent(54, temperatureChangeParams);

        // 打印温度变化获取到的字段
        try {
            JSONObject logJson = new JSONObject();
            logJson.put("saveMode", result.isSaveMode());
            logJson.put("isCharging", result.isCharging());
            logJson.put("firstLevel", result.getFirstLevel());
            logJson.put("processStartTime", getMetricContext().getProcessStartTime());
            logJson.put("fromLevel", result.fromLevel());
            logJson.put("toLevel", result.toLevel());
            logJson.put("fromTime", result.fromTime());
            logJson.put("toTime", result.toTime());
            logJson.put("chargeRecord", result.getChargeRecordJsonString());
            logJson.put("event", result.getEventJsonString());
            logJson.put("avgCpuLoad", processAvgCpuLoad);
            logJson.put("currActivity", getMetricContext().getCurrActivityName());
            logJson.put("currFragment", getMetricContext().getCurrFragmentName());
            logJson.put("schemaUrl", getMetricContext().getSchemaUrl());
            TLog.loge(TAG, logJson.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the process CPU time over the interval divided by the growth of the first element of
     * the CPU time arrays. It returns 0 when any input is null, when either array is not exactly
     * two elements long, or when that growth is not positive.
     */
    private float computeProcessLoadRate(long[] currCpuTime,
                                         TaskStat currProcStat,
                                         long[] lastCpuTime,
                                         TaskStat lastTaskStat) {
        if (currCpuTime == null || currCpuTime.length != 2 || currProcStat == null || lastCpuTime == null || lastCpuTime.length != 2 || lastTaskStat == null) {
            return 0.0f;
        }
        long currAllTime = (currCpuTime[0]);
        // Process time is stime plus utime in jiffies. Only index 0 of each CPU time array is
        // read.
        long currProcTime = currProcStat.stime + currProcStat.utime;
        long lastAllTime = (lastCpuTime[0]);
        long lastProcTime = lastTaskStat.stime + lastTaskStat.utime;
        // 计算耗时有可能是负值
        if (currAllTime - lastAllTime <= 0) {
            return 0.0f;
        }
        // 计算平均CPU负载，1000.0f / LinuxTaskTracker.getJiffyHz()是将CPU占用时间转换为时间
        return ((1000.0f / LinuxTaskTracker.getJiffyHz() * (currProcTime - lastProcTime)) / (currAllTime - lastAllTime));
    }

    @Override
    protected int[] getProcessEvents() {
        return new int[] {53};
    }
}

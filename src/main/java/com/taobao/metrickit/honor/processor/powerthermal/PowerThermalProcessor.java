/*
 * Handles power and thermal advisories with ids 40, 41 and 42. Each event that has a powerType
 * increments a counter for that type in the main storage. It then writes a detail record into a
 * second storage under the powerType, keyed below that by the event's happen time, for bulk
 * collection.
 */
package com.taobao.metrickit.honor.processor.powerthermal;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.taobao.metrickit.collector.DefaultCollector;
import com.taobao.metrickit.collector.DefaultCollectorResult;
import com.taobao.metrickit.context.MetricContext;
import com.taobao.metrickit.model.IDomainStorage;
import com.taobao.metrickit.processor.MetricProcessor;

public class PowerThermalProcessor extends MetricProcessor<DefaultCollector, DefaultCollectorResult> {
    private final IDomainStorage bigDataStorage;

    public PowerThermalProcessor(MetricContext metricContext,
                         IDomainStorage storage,
                                 IDomainStorage bigDataStorage,
                         DefaultCollector collector) {
        super(metricContext, storage, collector);
        // bigDataStorage must be non-null, since doProcess uses it without a check.
        this.bigDataStorage = bigDataStorage;
    }

    @Override
    protected int[] getProcessEvents() {
        return new int[]{
                40,
                41,
                42
        };
    }

    @Override
    protected void doProcess(@NonNull DefaultCollectorResult result) {
        // 获取温控倡议类型
        String powerType = result.getEventData("powerType", null);
        if (powerType == null) {
            return;
        }
        // 温控倡议触发次数+1
        getStorage().getSubDomain(powerType)
                .getEditor()
                .incrementInt("count")
                .commit();
        // happenTime keeps whatever object the event holds, and its String.valueOf text becomes
        // the subdomain name. When the event has none, it falls back to the current epoch seconds,
        // so two events of one type within the same second write into the same subdomain.
        Object happenTime = result.getEventData("happenTime", Long.valueOf(System.currentTimeMillis() / 1000L));
        // 保存产生温控倡议的详细信息，供大数据采集
        bigDataStorage.getSubDomain(powerType)
                .getSubDomain(String.valueOf(happenTime))
                .getEditor()
                .putLong("pid", result.getEventIntData("pid", -1))
                .putString("diagInfo", result.getEventStringData("diagInfo"))
                .putLong("eventTime", SystemClock.uptimeMillis())
                .commit();
    }
}

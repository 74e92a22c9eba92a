/*
 * Binds a CpuPowerThermalCollector to the MetricProcessor base and passes the context, the
 * optional storage and the collector straight to the superclass. getProcessEvents reports event id
 * 41, which PowerThermalProcessor also lists, so one event with that id can reach both processors.
 */
package com.taobao.metrickit.honor.processor.cpu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.metrickit.context.MetricContext;
import com.taobao.metrickit.honor.collector.cpu.CpuPowerThermalCollectResult;
import com.taobao.metrickit.honor.collector.cpu.CpuPowerThermalCollector;
import com.taobao.metrickit.model.IDomainStorage;
import com.taobao.metrickit.processor.MetricProcessor;

public class CpuPowerThermalProcessor extends MetricProcessor<CpuPowerThermalCollector, CpuPowerThermalCollectResult> {
    public CpuPowerThermalProcessor(@NonNull MetricContext metricContext, @Nullable IDomainStorage storage, @NonNull CpuPowerThermalCollector collector) {
        super(metricContext, storage, collector);
    }

    @Override
    protected void doProcess(@NonNull CpuPowerThermalCollectResult result) {
    }

    @Override
    protected int[] getProcessEvents() {
        // A new array is built on each call, so a caller that changes it does not affect later
        // calls.
        return new int[] {41};
    }
}

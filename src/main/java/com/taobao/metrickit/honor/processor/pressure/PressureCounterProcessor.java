/*
 * Counts pressure status events with ids 50 to 53. Id 53 is also handled by
 * TemperatureRiseProcessor. For each event that carries a status string while the app is in the
 * foreground, it increments a count under a storage subdomain named by that status.
 */
package com.taobao.metrickit.honor.processor.pressure;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.metrickit.collector.DefaultCollector;
import com.taobao.metrickit.collector.DefaultCollectorResult;
import com.taobao.metrickit.context.MetricContext;
import com.taobao.metrickit.model.IDomainStorage;
import com.taobao.metrickit.processor.MetricProcessor;

public class PressureCounterProcessor extends MetricProcessor<DefaultCollector, DefaultCollectorResult> {
    public PressureCounterProcessor(@NonNull MetricContext metricContext, @Nullable IDomainStorage storage, @NonNull DefaultCollector collector) {
        super(metricContext, storage, collector);
    }

    @Override
    protected int[] getProcessEvents() {
        return new int[]{
                50,
                52,
                51,
                53
        };
    }

    @Override
    protected void doProcess(@NonNull DefaultCollectorResult result) {
        String pressureStatus = result.getEventData("status", null);
        // Events without a status are dropped, and so is every event received while the app is in
        // the background.
        if (pressureStatus != null && !getMetricContext().isInBackground()) {
            getStorage().getSubDomain(pressureStatus).getEditor().incrementInt("count").commit();
        }
    }
}

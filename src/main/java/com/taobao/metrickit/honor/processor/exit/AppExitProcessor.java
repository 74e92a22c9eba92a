/*
 * Records app-exit details for each process. For event id 61 it reads the process name from the
 * event, then writes the happen time, pid, exit type and diagnostic text into a storage subdomain
 * named after that process, committing all four in one editor batch.
 */
package com.taobao.metrickit.honor.processor.exit;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.metrickit.collector.DefaultCollector;
import com.taobao.metrickit.collector.DefaultCollectorResult;
import com.taobao.metrickit.context.MetricContext;
import com.taobao.metrickit.model.IDomainStorage;
import com.taobao.metrickit.processor.MetricProcessor;

public class AppExitProcessor extends MetricProcessor<DefaultCollector, DefaultCollectorResult> {
    public AppExitProcessor(@NonNull MetricContext metricContext, @Nullable IDomainStorage storage, @NonNull DefaultCollector collector) {
        super(metricContext, storage, collector);
    }

    @Override
    protected void doProcess(@NonNull DefaultCollectorResult result) {
        String processName = result.getEventStringData("processName");
        // Null and empty names are both dropped because the name is the subdomain key, so nothing
        // is written for such events.
        if (TextUtils.isEmpty(processName)) {
            return;
        }
        // Missing numeric fields are stored as -1. Repeated events for the same process write the
        // same four keys in the same subdomain.
        getStorage().getSubDomain(processName).getEditor()
                .putLong("happenTime", result.getEventLongData("happenTime", -1L))
                .putInt("pid", result.getEventIntData("pid", -1))
                .putString("type", result.getEventStringData("type"))
                .putString("diagInfo", result.getEventStringData("diagInfo"))
                .commit();
    }

    @Override
    protected int[] getProcessEvents() {
        return new int[]{61};
    }
}

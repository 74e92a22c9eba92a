/*
 * Keeps one process-wide registry of metric processors keyed by name and shuts processors down
 * when event 3 turns their key off. The instance subscribes to that event while it is built.
 */
package com.taobao.metrickit.processor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.metrickit.event.EventCenter;
import com.taobao.metrickit.event.IEventListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MetricProcessorManager implements IEventListener {

    static {
        ReportUtil.addClassCallTime(623537767);
        ReportUtil.addClassCallTime(391860044);
    }

    private static final MetricProcessorManager INSTANCE = new MetricProcessorManager();
    private final Map<String, MetricProcessor<?, ?>> processors = new HashMap<>();

    private MetricProcessorManager() {
        EventCenter.getInstance().of(3).addListener(this);
    }

    public static MetricProcessorManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void onEvent(int event, @NonNull Map<String, ?> items) {
        switch (event) {
            case 3:
                for (Iterator<Map.Entry<String, MetricProcessor<?, ?>>> iterator = processors.entrySet().iterator();
                        iterator.hasNext(); ) {
                    Map.Entry<String, MetricProcessor<?, ?>> entry = iterator.next();
                    // String.valueOf turns a missing key into "null", so only an explicit "off"
                    // closes a processor; for example, items {cpu: off} closes and drops the
                    // processor under "cpu". Removal goes through the iterator because the loop is
                    // still walking the map.
                    if (TextUtils.equals(String.valueOf(items.get(entry.getKey())), "off")) {
                        entry.getValue().onForceClosed();
                        iterator.remove();
                    }
                }
                break;
            default:
        }
    }

    /**
     * Both overloads store the same way; a repeated key replaces the earlier processor without
     * calling onForceClosed on it.
     */
    public void record(String key, PeriodMetricProcessor<?, ?> processor) {
        processors.put(key, processor);
    }

    public void record(String key, MetricProcessor<?, ?> processor) {
        processors.put(key, processor);
    }
}

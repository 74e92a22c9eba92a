/*
 * Process-wide singleton that merges prefetch results from the resource service into a caller's
 * stat map and holds preprocessing costs until the next merge. recordPreprocessingCost queues
 * costs; commitStats parses the service's prefetch string into the map, then writes at most three
 * queued costs and empties the queue. Both methods synchronize on the instance because the cost
 * list is shared between callers.
 */
package com.uc.compass.stat;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.export.module.IResourceService;
import com.uc.compass.service.ModuleServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrefetchInfoStat {
    private static final String TAG;
    private static final String PREPROCESSING_KEY = "pfstpre";
    /**
     * Costs in arrival order; only the first three are reported at each commit.
     */
    private List<Long> mPerprocessingCosts = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(352855908);
        TAG = PrefetchInfoStat.class.getSimpleName();
    }

    /**
     * Holder creates the instance on the first getInstance call, relying on class initialization
     * for thread safety.
     */
    private static final class Holder {
        private static final PrefetchInfoStat INSTANCE;

        static {
            ReportUtil.addClassCallTime(766765080);
            INSTANCE = new PrefetchInfoStat();
        }
    }

    public static PrefetchInfoStat getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void commitStats(Map<String, String> statMap, String targetUrl, String bundleName) {
        // A non-http or empty target URL returns before the queue is touched, so queued costs wait
        // for a later call.
        if (targetUrl == null || targetUrl.isEmpty() || !targetUrl.startsWith("http")) {
            return;
        }
        // prefetch stats are "key:value" pairs separated by ';'
        IResourceService resourceService = ModuleServices.get(IResourceService.class);
        String prefetchStats = null;
        if (resourceService != null) {
            prefetchStats = resourceService.getCommitPrefetchStats(bundleName);
        }
        if (prefetchStats == null || prefetchStats.isEmpty()) {
            return;
        }
        String[] values = prefetchStats.split(";");
        for (String value : values) {
            // Limit 2 keeps colons inside the value; e.g. "a:1;b:x:y;c" stores a=1 and b=x:y and
            // skips c.
            String[] subValues = value.split(":", 2);
            if (subValues[0] == null || subValues[0].isEmpty()) {
                continue;
            }
            if (subValues.length < 2 || subValues[1] == null || subValues[1].isEmpty()) {
                continue;
            }
            statMap.put(subValues[0], subValues[1]);
        }

        if (!mPerprocessingCosts.isEmpty()) {
            // E.g. five queued costs write pfstpre0 to pfstpre2, and clear discards the other two.
            final int size = mPerprocessingCosts.size() <= 3 ? mPerprocessingCosts.size() : 3;
            for (int i = 0; i < size; i++) {
                statMap.put(PREPROCESSING_KEY + i, mPerprocessingCosts.get(i).toString());
            }
            mPerprocessingCosts.clear();
        }
    }

    public synchronized void recordPreprocessingCost(long cost) {
        // Zero or negative costs are dropped.
        if (cost <= 0) {
            return;
        }
        mPerprocessingCosts.add(cost);
    }
}

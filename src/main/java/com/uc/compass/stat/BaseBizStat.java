/*
 * Base for business statistics that collect timings and values in the inherited StatsData store
 * and upload them asynchronously under the subclass's category. commit runs beforeCommit on the
 * caller's thread, then posts a TaskRunner task that holds the instance lock while it assembles
 * the data. The task returns without clearing or uploading unless the "url" entry has an HTTP
 * scheme; otherwise it snapshots the data, clears the instance for reuse and uploads the snapshot
 * if the category passes sampling. Static helpers replay records stashed as JSON strings in a
 * preferences group, removing each key after processing.
 */
package com.uc.compass.stat;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.HttpUtil;
import com.uc.compass.base.preferences.PreferencesGroup;
import com.uc.compass.base.sampling.StatSampling;
import com.uc.compass.base.task.TaskRunner;
import com.uc.compass.base.trace.TraceEvent;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseBizStat extends StatsData implements IBizStat {
    /**
     * Holds the last URL given to recordUrl and is reset by clear; commit reads the URL from the
     * assembled data, not from this field.
     */
    String mUrl;

    static {
        ReportUtil.addClassCallTime(1116954318);
        ReportUtil.addClassCallTime(2015796669);
    }

    @Override
    public boolean shouldSample(String bizCode) {
        return StatSampling.getInstance().shouldSample(bizCode);
    }

    @Override
    public void clear() {
        getTimes().clear();
        getValues().clear();
        mUrl = null;
    }

    public void recordUrl(String url) {
        mUrl = url;
        // The "url" entry written here is what commit's HTTP-scheme check reads, so a stat whose
        // URL was never recorded is not uploaded.
        record("url", url);
    }

    @Override
    public void commit() {
        beforeCommit();
        TaskRunner.postTask(() -> {
            // Locking the instance serializes commit tasks posted by the same object.
            synchronized (BaseBizStat.this) {

                Map<String, String> data = assemble();
                String url = data.get("url");
                if (!HttpUtil.isHttpScheme(url)) {
                    return;
                }
                String bizCode = category();
                // The snapshot is taken before clear() so the upload keeps its values after the
                // recorded maps are emptied.
                Map<String, String> copyData = new HashMap<>();
                copyData.putAll(data);
                clear();

                if(shouldSample(bizCode)) {
                    StatsData.upload(bizCode, copyData);
                }
            }
        });
    }

    @Override
    public String getKey() {
        // Decimal form of the identity hash.
        return String.valueOf(hashCode());
    }

    static void commitStash(PreferencesGroup group, String bizCode) {
        try(TraceEvent event = TraceEvent.scoped("StatsData.commitStash")) {
            if (group == null) {
                return;
            }

            TaskRunner.postTask(() -> {
                Map<String, ?> map = group.getAll();
                if (map == null || map.isEmpty()) {
                    return;
                }

                // Upload each stashed JSON record, then drop it from the group
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    Object obj = entry.getValue();
                    // Non-string values and strings that fail to parse are skipped, but their keys
                    // are still removed, so they are not retried.
                    if (obj != null && obj instanceof String) {
                        try {
                            JSONObject jsonObject = JSON.parseObject((String) obj);
                            Map statsData = new HashMap<>();
                            statsData.putAll(jsonObject);
                            StatsData.upload(bizCode, statsData);
                        } catch (Exception ignored) {
                        }
                    }

                    removeStash(group, entry.getKey());
                }
            });
        }
    }

    static void removeStash(PreferencesGroup group, String key) {
        // Null groups and empty keys are ignored.
        if (TextUtils.isEmpty(key) || group == null) {
            return;
        }
        group.removeKey(key);
    }
}

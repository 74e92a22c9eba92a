/*
 * Reports one prefetch item as a sampled event. commit copies the item's fields into the inherited
 * value store on a background task, uploads a copy under the prefetch event name if sampled, then
 * clears the stored times and values. A per-instance lock keeps overlapping commits from
 * interleaving their assemble and clear steps.
 */
package com.uc.compass.stat;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.CommonUtil;
import com.uc.compass.base.sampling.StatSampling;
import com.uc.compass.base.task.TaskRunner;
import com.uc.compass.preheat.DataPrefetch;

import java.util.HashMap;
import java.util.Map;

public class PrefetchStats extends StatsData{

    private Object mTaskSynchronized = new Object();
    /**
     * When null, commit does nothing.
     */
    private DataPrefetch.PrefetchItem mItem;

    static {
        ReportUtil.addClassCallTime(1581228022);
    }

    public PrefetchStats(DataPrefetch.PrefetchItem item){
        mItem = item;
    }

    /**
     * Records the item's fields through the inherited record method, then returns the inherited
     * values map.
     */
    private Map<String, String> assemble(){
        if(mItem != null){
            record("url",mItem.getKey());
            record("n",mItem.bundleName);
            record("success",getBoolString(mItem.success));
            record("hit",getBoolString(mItem.hit));
            record("t0", mItem.t0);
            record("tpre",mItem.preTime());
            record("msg",mItem.msg);
            record("type",mItem.type);
            record("referer", CommonUtil.getPathUrl(mItem.referer));
        }
        return getValues();
    }

    private void clear() {
        getTimes().clear();
        getValues().clear();
    }

    private String getBoolString(boolean b){
        return b?"1":"0";
    }

    public void commit(){
        if(mItem != null){
            TaskRunner.postTask(() -> {
                synchronized (mTaskSynchronized) {
                    Map<String,String> values = assemble();
                    // Without a key there is nothing to report; this early return also skips
                    // clear.
                    if (TextUtils.isEmpty(values.get("url"))) {
                        return;
                    }
                    HashMap<String,String> stat = new HashMap<>();
                    // The copy is taken because clear empties the stored values afterwards.
                    stat.putAll(values);
                    if (shouldSample("cmpprefetch")) {
                        upload("cmpprefetch",stat);
                    }
                    // Runs whether or not the event was sampled, so each commit rebuilds the
                    // values from the item.
                    clear();
                }
            });
        }
    }

    public boolean shouldSample(String e){
        return StatSampling.getInstance().shouldSample(e);
    }
}

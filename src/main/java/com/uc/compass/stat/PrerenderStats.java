/*
 * Collects the flags and values of one prerender attempt and uploads them under the prerender
 * event code. The record and mark methods set boolean fields, and a url is kept in the inherited
 * value map. commit posts a task that, holding mTaskSynchronized, folds the flags into the map,
 * copies it, resets everything and then uploads the copy. stash saves the same assembled map as
 * JSON in a preferences group while no commit has been recorded, so that
 * StatLifecycleListener.onCompassInit can upload it on a later start.
 */
package com.uc.compass.stat;

import com.alibaba.fastjson.JSON;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.HttpUtil;
import com.uc.compass.base.preferences.PreferencesGroup;
import com.uc.compass.base.preferences.PreferencesManager;
import com.uc.compass.base.task.TaskRunner;
import com.uc.compass.base.trace.TraceEvent;
import com.uc.webview.export.WebResourceError;

import java.util.HashMap;
import java.util.Map;

public class PrerenderStats extends StatsData {
    /**
     * Lock shared by the commit task and stash, so assembling, clearing and saving one instance's
     * data cannot interleave.
     */
    private Object mTaskSynchronized = new Object();
    private boolean mReady;
    private boolean mCommit;
    private boolean mCommitSuccess;
    private boolean mCommitEventSuccess;

    static final String EV_AC = StatKeys.PRERENDER_EV_AC;

    public static final String STAT_PRERENDER_OPTION = "option";
    public static final String STAT_PRERENDER_POLICY = "policy";

    /*********** 自己主动记录的监控项 **************/
    /**
     * 预渲染 是否就绪
     */
    public static final String STAT_PRERENDER_READY = "ready";
    /**
     * 预渲染 是否已经提交
     */
    public static final String STAT_PRERENDER_COMMIT = "commit";
    /**
     * 预渲染 发生错误时的错误码
     */
    public static final String STAT_PRERENDER_ERROR = "err";
    /**
     * 预渲染 是否生效了
     */
    public static final String STAT_PRERENDER_COMMIT_SUCCESS = "success";
    /**
     * commit event 是否执行成功
     */
    public static final String STAT_PRERENDER_COMMIT_EVENT_SUCCESS = "evt";

    static {
        ReportUtil.addClassCallTime(1221312343);
    }

    /**
     * Writes each flag as "1" or "0" and returns the live value map, not a copy, which is why
     * commit copies it before calling clear().
     */
    private Map<String, String> assemble() {
        record(STAT_PRERENDER_READY, getBoolString(mReady));
        record(STAT_PRERENDER_COMMIT, getBoolString(mCommit));
        record(STAT_PRERENDER_COMMIT_SUCCESS, getBoolString(mCommitSuccess));
        record(STAT_PRERENDER_COMMIT_EVENT_SUCCESS, getBoolString(mCommitEventSuccess));
        return getValues();
    }

    /**
     * Also drops this instance's saved stash entry, so data that was just uploaded is not sent
     * again from the stash on the next start.
     */
    private void clear() {
        mReady = false;
        mCommit = false;
        mCommitSuccess = false;
        mCommitEventSuccess = false;
        getValues().clear();
        getTimes().clear();
        BaseBizStat.removeStash(getGroup(), getKey());
    }

    private String getBoolString(boolean isTrue) {
        return isTrue ? "1" : "0";
    }

    /**
     * Uses this instance's hash code as its key in the preferences group, so stash, popStash and
     * clear only touch this object's entry.
     */
    private String getKey() {
        return String.valueOf(hashCode());
    }

    public void recordPrerenderReady() {
        mReady = true;
    }

    public void recordPrerenderCommit() {
        mCommit = true;
        // The upload runs 3 * 1000 ms = 3 seconds after the commit is recorded.
        TaskRunner.postDelayedTask(() -> commit(), 3 * 1000);
    }

    public void commit() {
        TaskRunner.postTask(() -> {
            synchronized (mTaskSynchronized) {
                final Map<String, String> values = assemble();
                final String url = values.get("url");
                // With a missing or non-http url nothing is uploaded, and the flags and values
                // stay as they are.
                if (!HttpUtil.isHttpScheme(url)) {
                    return;
                }
                // The copy is needed because clear() on the next line empties the map that
                // assemble returned.
                HashMap<String, String> data = new HashMap<>();
                data.putAll(values);
                clear();
                upload(EV_AC, data);
            }
        });
    }

    public void commitError(WebResourceError data) {
        if (data != null) {
            // The error code is stored as a decimal string through record(String, int).
            record(STAT_PRERENDER_ERROR, data.getErrorCode());
            commit();
        }
    }

    public void stash() { // 应用退后台时，会执行
        try (TraceEvent te = TraceEvent.scoped("PrerenderStats.stash")) {
            synchronized (mTaskSynchronized) {
                final Map<String, String> values = assemble();
                final String url = values.get("url");
                // Attempts that are already committed, or that have no http url, are not saved.
                if (mCommit || !HttpUtil.isHttpScheme(url)) {
                    return;
                }

                final PreferencesGroup group = getGroup();
                if (group != null) {
                    group.setValue(getKey(), JSON.toJSONString(values));
                }
            }
        }
    }

    public void popStash() {
        BaseBizStat.removeStash(getGroup(), getKey());
    }

    public void recordUrl(String url) {
        record("url", url);
    }

    public void markPrerenderCommitSuccess() {
        mCommitSuccess = true;
    }

    public void markPrerenderCommitEventSuccess() {
        // A successful commit event also counts as a successful commit, and both flags are set
        // before the immediate commit.
        mCommitSuccess = true;
        mCommitEventSuccess = true;
        commit();
    }

    public static PreferencesGroup getGroup() {
        return PreferencesManager.getInstance().get("uccompass_prerender_stat");
    }
}

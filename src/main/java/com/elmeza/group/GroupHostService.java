/*
 * Forwards host-app services (tasks, stats, networking, logging, identity) to a delegate installed
 * at runtime, through a singleton proxy. Until a delegate is set, each call does nothing or
 * returns a fallback: an empty string, a null context, or true for the clear-messages switch.
 * Installing a delegate registers GroupManager callbacks and starts database upkeep, and clearing
 * it unregisters them.
 */
package com.elmeza.group;

import android.content.Context;

import com.elmeza.group.db.GroupDBHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupHostService implements IGroupHostService {
    static {
        ReportUtil.addClassCallTime(1809069025);
        ReportUtil.addClassCallTime(455996614);
    }

    /**
     * Each forwarding method reads this field into a local once, so a concurrent setDelegate(null)
     * between its null check and its call cannot cause a NullPointerException.
     */
    private IGroupHostService delegate;

    public static GroupHostService getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        static {
            ReportUtil.addClassCallTime(662957667);
        }

        private static final GroupHostService instance = new GroupHostService();
    }

    /**
     * Reports the counts from GroupDBHelper.getTotalCounts as a custom stat named
     * im_group_database, with page and code both "0". It goes through customStat, so it is dropped
     * if no delegate is set when it runs.
     */
    private void reportDatabaseStat(Map<String, String> stats) {
        customStat("0", "0", "im_group_database", stats);
    }

    public IGroupHostService getDelegate() {
        return this.delegate;
    }

    @Override
    public void createDownloadTask(JSONObject task, String key) {
        IGroupHostService iGroupHostService = this.delegate;
        if (iGroupHostService != null) {
            iGroupHostService.createDownloadTask(task, key);
        }
    }

    @Override
    public void createUploadTask(JSONArray tasks, boolean flag) {
        IGroupHostService iGroupHostService = this.delegate;
        if (iGroupHostService != null) {
            iGroupHostService.createUploadTask(tasks, flag);
        }
    }

    @Override
    public void customStat(String page, String code, String event, Map<String, String> properties) {
        IGroupHostService iGroupHostService = this.delegate;
        if (iGroupHostService != null) {
            iGroupHostService.customStat(page, code, event, properties);
        }
    }

    @Override
    public String decodeWgString(String encoded) {
        IGroupHostService iGroupHostService = this.delegate;
        if (iGroupHostService != null) {
            return iGroupHostService.decodeWgString(encoded);
        }
        // Without a delegate this returns an empty string rather than null, so callers can use the
        // result without a null check.
        return "";
    }

    @Override
    public void deleteDownloadTask(List<JSONObject> tasks, boolean flag) {
        IGroupHostService iGroupHostService = this.delegate;
        if (iGroupHostService != null) {
            iGroupHostService.deleteDownloadTask(tasks, flag);
        }
    }

    @Override
    public void deleteUploadTask(List<String> taskIds) {
        IGroupHostService iGroupHostService = this.delegate;
        if (iGroupHostService != null) {
            iGroupHostService.deleteUploadTask(taskIds);
        }
    }

    /**
     * The delegate is stored before the setup below, so the calls made during it, such as
     * openClearEnoughMessageSwitch and customStat, already reach the new delegate.
     */
    public void setDelegate(IGroupHostService iGroupHostService) {
        this.delegate = iGroupHostService;
        if (iGroupHostService != null) {
            GroupManager.getInstance().registerCallbacks();
            GroupDBHelper.insertOrIgnoreSelfSessionAsync(null);
            // Only when the new delegate enables this switch are the table counts reported and the
            // clearing pass, with argument 100, started.
            if (openClearEnoughMessageSwitch()) {
                GroupDBHelper.getTotalCounts(stats -> GroupHostService.this.reportDatabaseStat(stats));
                GroupDBHelper.clearEnoughMessageAsync(100);
            }
        } else {
            // Passing null detaches the delegate: GroupManager callbacks are unregistered, and
            // every forwarding method falls back to its default.
            GroupManager.getInstance().unregisterCallbacks();
        }
    }

    @Override
    public void ensureInitTracer() {
        IGroupHostService iGroupHostService = this.delegate;
        if (iGroupHostService != null) {
            iGroupHostService.ensureInitTracer();
        }
    }

    @Override
    public Context getContext() {
        IGroupHostService iGroupHostService = this.delegate;
        if (iGroupHostService != null) {
            return iGroupHostService.getContext();
        }
        return null;
    }

    @Override
    public String getHostVersion() {
        IGroupHostService iGroupHostService = this.delegate;
        if (iGroupHostService != null) {
            return iGroupHostService.getHostVersion();
        }
        return "";
    }

    @Override
    public boolean openClearEnoughMessageSwitch() {
        IGroupHostService iGroupHostService = this.delegate;
        if (iGroupHostService != null) {
            return iGroupHostService.openClearEnoughMessageSwitch();
        }
        // Defaults to true, unlike the other fallbacks, so the switch reads as enabled when there
        // is no delegate; setDelegate never reaches this branch, because it checks the switch only
        // after setting a non-null delegate.
        return true;
    }

    @Override
    public void resumeDownloadTask(String taskId, boolean flag) {
        IGroupHostService iGroupHostService = this.delegate;
        if (iGroupHostService != null) {
            iGroupHostService.resumeDownloadTask(taskId, flag);
        }
    }

    @Override
    public void resumeUploadTask(String taskId) {
        IGroupHostService iGroupHostService = this.delegate;
        if (iGroupHostService != null) {
            iGroupHostService.resumeUploadTask(taskId);
        }
    }

    @Override
    public String syncPost(String api, JSONObject body) {
        IGroupHostService iGroupHostService = this.delegate;
        if (iGroupHostService != null) {
            return iGroupHostService.syncPost(api, body);
        }
        return "";
    }

    @Override
    public String uid() {
        IGroupHostService iGroupHostService = this.delegate;
        if (iGroupHostService != null) {
            return iGroupHostService.uid();
        }
        return "";
    }

    @Override
    public void ulog(String tag, String message) {
        IGroupHostService iGroupHostService = this.delegate;
        if (iGroupHostService != null) {
            iGroupHostService.ulog(tag, message);
        }
    }
}

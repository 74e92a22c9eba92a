/*
 * Process-wide singleton that passes CMS events to listeners: a single data-change listener and a
 * single data-receive listener, each replaced by its setter, plus a list that can hold several
 * timer-check listeners. The two single-listener notify methods are package-private, so only this
 * package reports those events. Each notify method catches and logs any Throwable from a listener,
 * so it never reaches the code that reported the event.
 */
package com.uc.sdk.cms.model;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.model.bean.CMSDataItem;
import com.uc.sdk.cms.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class CMSMonitor {
    private static final String TAG = "CMSMonitor";

    private CMSDataChangeListener cmsDataChangeListener;

    private CMSDataReceiveListener cmsDataReceiveListener;

    private List<CMSCheckerListener> cmsCheckerListenerList = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(1274954381);
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE once, the first time getInstance
     * touches Holder, so no locking is needed.
     */
    private static final class Holder {
        private static final CMSMonitor INSTANCE;

        static {
            ReportUtil.addClassCallTime(994901676);
            INSTANCE = new CMSMonitor();
        }
    }

    public static CMSMonitor getInstance() {
        return Holder.INSTANCE;
    }

    public interface CMSDataChangeListener {
        void onCMSDataChanged(String configName, boolean isMigration);
    }

    public interface CMSDataReceiveListener {
        void onCMSDataReceive(String configName, List<CMSDataItem> changedDataItemZs);
    }

    public interface CMSCheckerListener {
        void onCMSTimerCheckUpdate(int resultCode);
    }

    /**
     * Duplicates are not filtered, so a listener added twice is notified twice per check, and one
     * remove call drops only its first occurrence.
     */
    public void addCMSCheckerListener(CMSCheckerListener listener) {
        cmsCheckerListenerList.add(listener);
    }

    void notifyCMSDataChanged(String configName, boolean migrationFailed) {
        // Reading the field once into a local means a setter running at the same time cannot make
        // it null between the check and the call.
        CMSDataChangeListener listener = cmsDataChangeListener;
        if (listener != null) {
            try {
                listener.onCMSDataChanged(configName, migrationFailed);
            } catch (Throwable e) {
                Logger.e(TAG, "notifyCMSDataChanged", e);
            }
        }
    }

    void notifyCMSDataReceive(String configName, List<CMSDataItem> changedDataItemZs) {
        CMSDataReceiveListener listener = cmsDataReceiveListener;
        if (listener != null) {
            try {
                listener.onCMSDataReceive(configName, changedDataItemZs);
            } catch (Throwable e) {
                Logger.e(TAG, "notifyCMSDataReceive", e);
            }
        }
    }

    /**
     * Folds the two flags into one code, and a whole update takes precedence: (true, true) or
     * (true, false) gives 2, (false, true) gives 1, (false, false) gives 0. Returns at once when
     * no listener is registered.
     */
    public void notifyCMSTimerCheckUpdate(boolean wholeCheckUpdate, boolean partCheckUpdate) {
        if (cmsCheckerListenerList.isEmpty()) {
            return;
        }
        // 2: whole update, 1: partial update, 0: no update
        int updateCode = 0;

        // Each listener is called in its own try over a copy of the list, so a throwing listener
        // does not stop notification of the listeners after it.
        for (CMSCheckerListener listener : new ArrayList<>(cmsCheckerListenerList)) {
            // The code depends only on the arguments, so every listener in one call receives the
            // same value.
            if (wholeCheckUpdate) {
                updateCode = 2;
            } else if (partCheckUpdate) {
                updateCode = 1;
            }
            try {
                listener.onCMSTimerCheckUpdate(updateCode);
            } catch (Throwable e) {
                Logger.e(TAG, "notifyCMSTimerCheckUpdate", e);
            }
        }
    }

    public void removeCMSCheckerListener(CMSCheckerListener listener) {
        cmsCheckerListenerList.remove(listener);
    }

    public void setCMSDataChangeListener(CMSDataChangeListener cmsDataChangeListener) {
        this.cmsDataChangeListener = cmsDataChangeListener;
    }

    public void setCMSDataReceiveListener(CMSDataReceiveListener cmsDataReceiveListener) {
        this.cmsDataReceiveListener = cmsDataReceiveListener;
    }

    /**
     * A private constructor leaves getInstance as the only way to obtain a CMSMonitor.
     */
    private CMSMonitor() {

    }
}

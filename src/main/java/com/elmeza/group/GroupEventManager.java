/*
 * Keeps one process-wide list of event listeners and fans each event out to them on the main
 * thread. A call from another thread is handed to GroupThreadManager.postToUi, whose runnable
 * calls dispatchEvent, which re-enters sendEvent.
 */
package com.elmeza.group;

import android.os.Looper;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GroupEventManager {
    /**
     * Copy-on-write, so the loop in sendEvent walks a snapshot and is not disturbed by listeners
     * added or removed during dispatch.
     */
    private final List<IEventListener> listeners = new CopyOnWriteArrayList();

    static {
        ReportUtil.addClassCallTime(1977480066);
    }

    public static GroupEventManager getInstance() {
        return InstanceHolder.instance;
    }
    private static class InstanceHolder {
        static {
            ReportUtil.addClassCallTime(574140284);
        }

        private static final GroupEventManager instance = new GroupEventManager();
    }

    private void dispatchEvent(String type, String jsonString) {
        sendEvent(type, jsonString);
    }

    public synchronized void addListener(IEventListener listener) {
        // A duplicate registration is ignored, so a listener gets each event once.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public synchronized void removeListener(IEventListener listener) {
        this.listeners.remove(listener);
    }

    public synchronized void sendEvent(final String type, final String jsonString) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (IEventListener listener : this.listeners) {
                listener.sendEvent(type, jsonString);
            }
        } else {
            GroupThreadManager.postToUi(() -> GroupEventManager.this.dispatchEvent(type, jsonString));
        }
    }
}

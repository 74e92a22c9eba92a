package com.ucweb.common.util.weaknotification;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Hands each notification that NotificationCenter delivers to the registered listeners, which it
 * holds weakly: a listener that is no longer used elsewhere drops out without unregistering.
 */
public class WeakNotificationManager {
    private static final WeakNotificationManager INSTANCE = new WeakNotificationManager();

    private final Map<INotificationListener, Boolean> mListeners = new WeakHashMap<>();

    public static WeakNotificationManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(INotificationListener listener) {
        mListeners.put(listener, Boolean.TRUE);
    }

    public synchronized void unregister(INotificationListener listener) {
        mListeners.remove(listener);
    }

    public void notify(int id, Object data) {
        List<INotificationListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(mListeners.keySet());
        }
        for (INotificationListener listener : listeners) {
            listener.onNotification(id, data);
        }
    }
}

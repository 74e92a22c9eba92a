/*
 * Process-wide singleton, created by its holder class on the first getInstance call. It keeps
 * change callbacks in registration order and calls each one synchronously from notifyDataChanged.
 */
package com.alrivik.feature.navigation.model;

import java.util.ArrayList;
import java.util.List;

public class IDataSourceObserver {

    /**
     * Null callbacks are refused in addCallback, and registered ones stay for the singleton's
     * life.
     */
    private final List<IDataSourceChangeCallback> callbacks = new ArrayList<>(4);
    public static IDataSourceObserver getInstance() {
        return InstanceHolder.instance;
    }

    public void addCallback(IDataSourceChangeCallback callback) {
        if (callback != null)
            callbacks.add(callback);
    }

    public void notifyDataChanged() {
        for (IDataSourceChangeCallback callback : callbacks) {
            if (callback != null)
                callback.onDataChange();
        }
    }

    private static class InstanceHolder {
        static IDataSourceObserver instance = new IDataSourceObserver();
    }

    private IDataSourceObserver() {
    }
}

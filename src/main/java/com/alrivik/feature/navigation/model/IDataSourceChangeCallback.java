/*
 * Single callback that IDataSourceObserver.notifyDataChanged invokes on each listener.
 */
package com.alrivik.feature.navigation.model;

public interface IDataSourceChangeCallback {
    void onDataChange();
}

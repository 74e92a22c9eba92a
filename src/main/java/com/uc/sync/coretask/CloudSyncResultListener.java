/*
 * Callback that takes a sync result and names the Looper it expects.
 */
package com.uc.sync.coretask;

import android.os.Looper;

public interface CloudSyncResultListener {
    void onCloudSyncResult(CloudSyncRes data);

    Looper getListenerLooper();
}

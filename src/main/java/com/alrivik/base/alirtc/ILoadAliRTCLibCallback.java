/*
 * Callback that receives one boolean result and is annotated for worker-thread delivery.
 */
package com.alrivik.base.alirtc;

import androidx.annotation.WorkerThread;

public interface ILoadAliRTCLibCallback {

    @WorkerThread
    void onResult(boolean result);
}

/*
 * Single-method callback taking a boolean load result, marked to run on a worker thread.
 */
package com.alrivik.base.torravel;

import androidx.annotation.WorkerThread;

public interface ILoadVoiceConversationLibCallback {

    @WorkerThread
    void onResult(boolean loadResult);

}

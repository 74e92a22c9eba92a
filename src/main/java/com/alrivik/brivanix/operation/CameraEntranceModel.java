/*
 * Base class for entrance models that holds the change listener only through a weak reference, so
 * notifyListener does nothing when no listener was set or when it has been collected.
 */
package com.alrivik.brivanix.operation;

import java.lang.ref.WeakReference;

public abstract class CameraEntranceModel implements ICameraEntranceModel {
    private WeakReference<CmsCameraEntranceModel.CameraEntranceChangeListener> mListenRef;

    public void notifyListener(CmsCameraEntranceData data) {
        CmsCameraEntranceModel.CameraEntranceChangeListener listener = null;
        if (mListenRef != null)
            listener = mListenRef.get();
        if (listener != null)
            listener.onChange(data);
    }

    @Override
    public void setCameraEntranceChangeListener(WeakReference<CmsCameraEntranceModel.CameraEntranceChangeListener> listener) {
        // Replaces any earlier listener; only one listener is kept.
        mListenRef = listener;
    }

}

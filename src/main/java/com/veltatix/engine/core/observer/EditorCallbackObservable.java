package com.veltatix.engine.core.observer;

import android.database.Observable;
import android.text.TextUtils;

import java.util.ArrayList;

import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.engine.core.EffectEditor;

/**
 * Notifies registered observers through ThreadUtils.runOnUiThread. The observer list is read only when the
 * posted task runs, not when the notify method is called.
 */
public class EditorCallbackObservable extends Observable<EditorCallbackObserver> {

    /**
     * Read when each posted task runs, so a rename between a notify call and its delivery changes
     * the name given to observers.
     */
    private String ownerName;

    public String getOwnerName() {
        return ownerName;
    }

    /**
     * Copies under the same lock the base class uses, so observers that register or unregister
     * from inside a callback do not disturb the loop.
     */
    private ArrayList<EditorCallbackObserver> snapshotObservers() {
        synchronized (mObservers) {
            return new ArrayList<>(mObservers);
        }
    }

    public void dispatchRunnable(final Runnable runnable) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (EditorCallbackObserver observer : snapshotObservers()) {
                    // Set before shouldNotify so the observer can base its decision on the owner
                    // name.
                    observer.setOwnerName(ownerName);
                    if (observer.shouldNotify()) {
                        observer.onDispatch(runnable);
                    }
                }
            }
        });
    }

    public void notifyEditorChanged(final EffectEditor editor, final boolean createInstance, final long streamingContextPt) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (EditorCallbackObserver observer : snapshotObservers()) {
                    observer.setOwnerName(ownerName);
                    if (observer.shouldNotify()) {
                        observer.onEditorChanged(editor, createInstance, streamingContextPt);
                    }
                }
            }
        });
    }

    public void notifyEditorStateChanged(final EffectEditor editor, final boolean createInstance, final long streamingContextPt) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (EditorCallbackObserver observer : snapshotObservers()) {
                    observer.setOwnerName(ownerName);
                    if (observer.shouldNotify()) {
                        observer.onEditorStateChanged(editor, createInstance, streamingContextPt);
                    }
                }
            }
        });
    }

    @Override
    public void registerObserver(EditorCallbackObserver observer) {
        // The base class throws on a second registration of the same observer; this makes a
        // duplicate call a silent no-op.
        if (mObservers.contains(observer)) {
            return;
        }
        super.registerObserver(observer);
    }

    public void setOwnerName(String name) {
        ownerName = name;
    }

    @Override
    public void unregisterObserver(EditorCallbackObserver observer) {
        // Skips null and unknown observers, which the base class would reject with an exception.
        if (observer != null && mObservers.contains(observer)) {
            super.unregisterObserver(observer);
        }
    }

    public void unregisterObserversByName(String name) {
        // Null or empty names do nothing, so observers without a name are never swept up.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Walks backwards so each removal shifts only indices already visited; for [a, b, a] and
        // name a, index 2 then index 0 are removed and b stays.
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            EditorCallbackObserver observer = mObservers.get(i);
            if (observer != null && TextUtils.equals(observer.getName(), name)) {
                super.unregisterObserver(observer);
            }
        }
    }
}

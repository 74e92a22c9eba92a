/*
 * Passes undo and redo events to registered observers on the UI thread, through a singleton that
 * holds one EditRecorderObservable. Callers register with addObserver, and undo/redo code calls
 * notifyUndo or notifyRedo with the inner-edit flag and the record value. release unregisters
 * every observer and drops the singleton, so the next getInstance builds a fresh one with an empty
 * list. setEditRecordsEnabled is separate and only forwards to EditRecordsManager.
 */
package com.veltatix.editor.common.utils;

import android.database.Observable;

import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.engine.operation.EditRecordsManager;

public class EditRecordsManagerWarp {
    private static volatile EditRecordsManagerWarp instance;
    /**
     * Forwards the flag to EditRecordsManager.clearAll; no state in this class changes.
     */
    public static void setEditRecordsEnabled(boolean isEnabled) {
        EditRecordsManager.getInstance().clearAll(isEnabled);
    }
    public static class EditRecorderObservable extends Observable<EditRecorderObserver> {

        /**
         * The loop runs later on the UI thread, so it sees the observers registered at that
         * moment, not at call time. It iterates in reverse, so an observer that unregisters itself
         * during its callback does not cause another to be skipped.
         */
        public void notifyUndo(final boolean isInnerEdit, final Object recordData) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = mObservers.size() - 1; i >= 0; --i) {
                        mObservers.get(i).onUndo(isInnerEdit, recordData);
                    }
                }
            });
        }

        public void notifyRedo(final boolean  isInnerEdit, final Object recordData) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = mObservers.size() - 1; i >= 0; --i) {
                        mObservers.get(i).onRedo(isInnerEdit, recordData);
                    }
                }
            });
        }

        @Override
        public void registerObserver(EditRecorderObserver observer) {
            // android.database.Observable throws on a duplicate registration, so an observer
            // already present is ignored instead.
            if (mObservers.contains(observer)) {
                return;
            }
            super.registerObserver(observer);
        }

        @Override
        public void unregisterObserver(EditRecorderObserver observer) {

            // Null and unknown observers return quietly, because the base class would throw for
            // both.
            if (observer ==null){
                return;
            }
            if (!mObservers.contains(observer)) {
                return;
            }
            super.unregisterObserver(observer);
        }

        public void clearObservers() {
            // 倒序遍历，unregisterObserver会从列表中移除元素
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                // Calls the base method directly, since each element is known to be registered.
                super.unregisterObserver(mObservers.get(i));
            }
        }

    }

    /**
     * Both callbacks default to no-ops, so subclasses override only the event they need.
     */
    public static abstract class EditRecorderObserver {
        /**
         * @param isInnerEdit 是否片内编辑
         * @param recordData 记录数据
         */
        public void onRedo(boolean isInnerEdit, Object recordData) {

        }

        /**
         * @param isInnerEdit 是否片内编辑
         * @param recordData 记录数据
         */
        public void onUndo(boolean isInnerEdit, Object recordData) {

        }

    }

    EditRecorderObservable observable = new EditRecorderObservable();

    private EditRecordsManagerWarp() {
    }

    /**
     * Created lazily on first use, and again after release has cleared it.
     */
    public static EditRecordsManagerWarp getInstance() {
        if (instance == null) {
            instance = new EditRecordsManagerWarp();
        }
        return instance;
    }

    public void addObserver(EditRecorderObserver observer) {
        observable.registerObserver(observer);
    }


    private void removeObserver(EditRecorderObserver observer) {
        observable.unregisterObserver(observer);
    }


    public void release() {
        observable.clearObservers();
        // Observers are cleared first, so anyone still holding the old instance gets no further
        // callbacks from it.
        instance = null;

    }

    public void notifyRedo(boolean isInnerEdit, Object recordData) {
        if (observable != null) {
            observable.notifyRedo(isInnerEdit, recordData);
        }
    }

    public void notifyUndo(boolean isInnerEdit, Object recordData) {
        if (observable != null) {
            observable.notifyUndo(isInnerEdit, recordData);
        }
    }

}

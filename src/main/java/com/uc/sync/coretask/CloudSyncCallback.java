/*
 * Delivers sync results to a CloudSyncResultListener on the thread of the listener's own Looper.
 * The notify methods can be called from any thread; each wraps the event in a pooled Message and
 * sends it to an InnerHandler bound to that Looper. The handler later calls back into this object,
 * which forwards the result to the listener. The handler reaches this object through a weak
 * reference, so queued messages do not keep it alive.
 */
package com.uc.sync.coretask;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

/**
 * 云同步结果通知相关
 */
class CloudSyncCallback {

    private static final int MSG_SYNC_RESULT = 0x00040001;

    private static final int MSG_SYNC_TASK_ADD_FAILED = 0x00040002;

    private static final int MSG_SYNC_TASK_REMOVE = 0x00040003;

    private InnerHandler mHandler;

    private CloudSyncResultListener mListener;

    static {
        ReportUtil.addClassCallTime(1803403671);
    }

    /**
     * The listener must be non-null and must return a non-null Looper. A null listener throws
     * NullPointerException at getListenerLooper, and a null looper throws IllegalArgumentException
     * before any handler exists.
     */
    CloudSyncCallback(CloudSyncResultListener listener) {
        mListener = listener;
        Looper looper = listener.getListenerLooper();
        if (looper == null) {
            throw new IllegalArgumentException("looper cannot be null");
        }
        mHandler = new InnerHandler(looper, this);
    }

    private void onCloudSyncResult(CloudSyncRes res) {
        mListener.onCloudSyncResult(res);
    }

    void notifyCloudSyncResult(CloudSyncRes res) {
        // Message.obtain reuses a pooled Message instead of allocating one. The result travels in
        // obj and its type is checked again on arrival.
        Message msg = Message.obtain();
        msg.what = MSG_SYNC_RESULT;
        msg.obj = res;
        mHandler.sendMessage(msg);
    }

    void notfiyCloudSynTaskAddFailed() {
        Message msg = Message.obtain();
        msg.what = MSG_SYNC_TASK_ADD_FAILED;
        mHandler.sendMessage(msg);
    }

    void notfiyCloudSynTaskRemove() {
        Message msg = Message.obtain();
        msg.what = MSG_SYNC_TASK_REMOVE;
        mHandler.sendMessage(msg);
    }

    /**
     * Being a static nested class, it holds no implicit reference to the outer object; the weak
     * reference is its only link.
     */
    private static class InnerHandler extends Handler {

        private WeakReference<CloudSyncCallback> mCallback;

        static {
            ReportUtil.addClassCallTime(1020520181);
        }

        InnerHandler(Looper looper, CloudSyncCallback callback) {
            super(looper);
            mCallback = new WeakReference<>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the callback has already been garbage-collected, the message is dropped without
            // notice.
            CloudSyncCallback callback = mCallback.get();
            if (callback == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SYNC_RESULT:
                    Object obj = msg.obj;
                    // instanceof also rejects a null obj, so the listener never receives null from
                    // this path.
                    if (obj instanceof CloudSyncRes) {
                        callback.onCloudSyncResult((CloudSyncRes) obj);
                    }
                    break;
            }
        }

    }

}

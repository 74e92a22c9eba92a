/*
 * Process-wide singleton that holds one CloudSyncTask per business id and runs sync rounds on a
 * background HandlerThread. startSync refreshes local data on the main thread, then messages the
 * background handler, which gathers every UNSYNC task into one request for
 * CloudSyncRequestHandler. Results arrive through onRequestResult, which stamps task details onto
 * the result, drops SYNCED tasks and passes the result to the callback registered for that
 * business. The task map and the callback map each have their own lock, and device info from
 * onDeviceInfoRefresh is stored as delivered.
 */
package com.uc.sync.coretask;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.SparseArray;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sync.encode.CloudSyncHelper;
import com.uc.sync.log.SyncLog;
import com.ucweb.common.util.ContextManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CloudSyncTaskManager implements RequestResultListener {
    /**
     * Keyed by business id; guarded by synchronizing on the map itself.
     */
    private SparseArray<CloudSyncTask> mSyncTaskMap = new SparseArray<>();
    /**
     * One callback per business id; guarded by synchronizing on the map itself.
     */
    private SparseArray<CloudSyncCallback> mCloudSyncCallbacks = new SparseArray<>();
    private static CloudSyncTaskManager sInstance;
    /**
     * Both the internal handler and the request handler are bound to this thread's looper.
     */
    private HandlerThread mHandlerThread = new HandlerThread("CloudSyncThread", Process.THREAD_PRIORITY_BACKGROUND);
    private InnerHandler mHandler;
    private static final int MSG_START_SYNC = 0x10001;
    /**
     * Null until the first onDeviceInfoRefresh call.
     */
    private ArrayList<CloudSyncDeviceInfo> mDeviceList;
    private CloudSyncRequestHandler mRequestHandler;

    static {
        ReportUtil.addClassCallTime(1443680119);
        ReportUtil.addClassCallTime(1610059118);
    }

    /**
     * The thread must be started before getLooper(), so that both handlers receive a live looper.
     */
    private CloudSyncTaskManager() {
        mHandlerThread.start();
        mHandler = new InnerHandler(mHandlerThread.getLooper(), this);
        mRequestHandler = new CloudSyncRequestHandler(this, mHandlerThread.getLooper());
    }

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls produce only one
     * manager and one background thread.
     */
    public static synchronized CloudSyncTaskManager getInstance() {
        if (sInstance == null) {
            sInstance = new CloudSyncTaskManager();
        }

        return sInstance;
    }

    public int getCloudSyncTaskCount() {
        synchronized (mSyncTaskMap) {
            return mSyncTaskMap.size();
        }
    }

    /**
     * When a task already exists for the business id, that task is kept, the new one is not
     * queued, and false is returned.
     */
    public boolean addCloudSyncTask(CloudSyncTask task) {
        synchronized (mSyncTaskMap) {
            int businessId = task.getBussinessId();
            CloudSyncTask currentTask = mSyncTaskMap.get(businessId);

            if (currentTask == null) {
                mSyncTaskMap.put(businessId, task);
                return true;
            }
        }

        return false;
    }

    public boolean removeCloudSyncTask(int businessId) {
        return removeCloudSyncTask(businessId, false);
    }

    /**
     * Removes an idle task and returns true. A SYNCING task is removed only when immediately is
     * true, after being marked REMOVE; otherwise it stays and false is returned, as it is when no
     * task exists.
     */
    public boolean removeCloudSyncTask(int businessId, boolean immediately) {
        synchronized (mSyncTaskMap) {
            CloudSyncTask currentTask = mSyncTaskMap.get(businessId);
            if (currentTask != null) {
                int taskState = currentTask.getTaskState();

                if (taskState != CloudSyncTask.TASK_STATE_SYNCING) {
                    mSyncTaskMap.remove(businessId);
                    return true;
                } else {
                    if (immediately) {
                        currentTask.setTaskState(CloudSyncTask.TASK_STATE_REMOVE);
                        mSyncTaskMap.remove(businessId);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public CloudSyncTask getCloudSyncTask(int businessId) {
        synchronized (mSyncTaskMap) {
            return mSyncTaskMap.get(businessId);
        }
    }

    public boolean hasSyncTask(int businessId) {
        synchronized (mSyncTaskMap) {
            return mSyncTaskMap.get(businessId) != null;
        }
    }

    /**
     * First registration wins: while a callback exists for the business, later listeners are
     * ignored until unregisterCloudSyncListener removes it.
     */
    public void registerCloudSyncListener(int businessId, CloudSyncResultListener listener) {
        synchronized (mCloudSyncCallbacks) {
            CloudSyncCallback callback = mCloudSyncCallbacks.get(businessId);
            if (callback == null) {
                callback = new CloudSyncCallback(listener);
                mCloudSyncCallbacks.put(businessId, callback);
            }
        }
    }

    public void unregisterCloudSyncListener(int businessId) {
        synchronized (mCloudSyncCallbacks) {
            mCloudSyncCallbacks.remove(businessId);
        }
    }

    /**
     * CloudSyncHelper.reFreshLocalData runs on the main thread, and MSG_START_SYNC is queued only
     * after it returns, so the background round starts after the refresh. Each call queues another
     * round.
     */
    public void startSync() {
        Handler mainHandler = new Handler(ContextManager.getApplicationContext().getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                CloudSyncHelper.reFreshLocalData();

                mHandler.sendEmptyMessage(MSG_START_SYNC);
            }
        });
    }

    @Override
    public void onDeviceInfoRefresh(ArrayList<CloudSyncDeviceInfo> deviceList) {
        // Stores the caller's list without copying, so clearDeviceList empties that same list.
        mDeviceList = deviceList;
    }

    @Override
    public void onRequestResult(final CloudSyncRes data) {
        // A null result is dropped without notifying anyone.
        if (data == null) {
            return;
        }

        final int bussinessId = data.getBussinessId();
        // Under the task lock, copies trigger type, start time and anchor onto the result. A task
        // in SYNCED state is removed here so later rounds skip it; a task in any other state stays
        // queued.
        synchronized (mSyncTaskMap) {
            CloudSyncTask currentTask = mSyncTaskMap.get(bussinessId);
            if (currentTask != null) {
                data.setTriggerType(currentTask.getTriggerType());
                data.setStartTime(currentTask.getStartTime());
                data.setLastAnchor(currentTask.getAnchor());
                if (currentTask.getTaskState() == CloudSyncTask.TASK_STATE_SYNCED) {
                    mSyncTaskMap.remove(currentTask.getBussinessId());
                }
            }
        }

        // The notify call runs while the callback lock is held, so a concurrent unregister waits
        // for it to return.
        synchronized (mCloudSyncCallbacks) {
            CloudSyncCallback callback = mCloudSyncCallbacks.get(bussinessId);
            if (callback != null) {
                SyncLog.uLogI("onRequestResult callback.notifyCloudSyncResult start");
                callback.notifyCloudSyncResult(data);
            }
        }
    }

    /**
     * Runs on the background thread. Copies only UNSYNC tasks into a separate map, for example {1:
     * UNSYNC, 2: SYNCING, 5: UNSYNC} gives {1, 5}, and sends nothing when none are pending. Task
     * states are not changed here.
     */
    private void doStartSync() {
        synchronized (mSyncTaskMap) {
            if (mSyncTaskMap.size() != 0) {
                SparseArray<CloudSyncTask> pendingSyncTaskMap = new SparseArray<>();
                for (int i = 0; i < mSyncTaskMap.size(); i++) {
                    int key = mSyncTaskMap.keyAt(i);
                    CloudSyncTask task = mSyncTaskMap.get(key);
                    if (task.getTaskState() == CloudSyncTask.TASK_STATE_UNSYNC) {
                        pendingSyncTaskMap.put(task.getBussinessId(), task);
                    }
                }

                if (pendingSyncTaskMap.size() > 0) {
                    // Runs while the task lock is held; onRequestResult re-enters that lock on
                    // this thread and then takes the callback lock inside it.
                    checkRemoveState(pendingSyncTaskMap);
                    CloudSyncRequestWapper request = new CloudSyncRequestWapper(pendingSyncTaskMap);
                    mRequestHandler.sendRequest(request);
                }
            }
        }
    }

    /**
     * Sends a removal result for any pending task whose state is REMOVE; that task stays in the
     * pending map and still goes into the request.
     */
    private void checkRemoveState(SparseArray<CloudSyncTask> pendingSyncTaskMap) {
        for (int i = 0; i < pendingSyncTaskMap.size(); i++) {
            int key = pendingSyncTaskMap.keyAt(i);
            CloudSyncTask task = pendingSyncTaskMap.get(key);
            if (task.getTaskState() == CloudSyncTask.TASK_STATE_REMOVE) {
                nofityTaskRemove(task);
            }
        }
    }

    /**
     * Builds a result that carries only the business id and return code 2, then routes it through
     * the normal result path.
     */
    private void nofityTaskRemove(CloudSyncTask task) {
        CloudSyncRes res = new CloudSyncRes(task.getBussinessId());
        res.setRetCode(2);
        onRequestResult(res);
    }

    /**
     * Holds the manager through a weak reference and ignores messages once it is gone;
     * MSG_START_SYNC is the only message it handles.
     */
    private static class InnerHandler extends Handler {
        private WeakReference<CloudSyncTaskManager> mSyncManager;

        static {
            ReportUtil.addClassCallTime(599517035);
        }

        public InnerHandler(Looper looper, CloudSyncTaskManager manager) {
            super(looper);
            mSyncManager = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            CloudSyncTaskManager manager = mSyncManager.get();
            if (manager == null) {
                return;
            }

            if (msg.what == MSG_START_SYNC) {
                manager.doStartSync();
            }
        }
    }

    /**
     * Empties the stored list in place rather than dropping the reference, so getDeviceList
     * afterwards returns an empty list, or null if no list was ever delivered.
     */
    public void clearDeviceList() {
        if (mDeviceList != null) {
            mDeviceList.clear();
        }
    }

    public ArrayList<CloudSyncDeviceInfo> getDeviceList() {
        return mDeviceList;
    }
}

package com.alrivik.feature.clouddrive.saveto;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alrivik.feature.clouddrive.tasks.base.ITask;
import com.alrivik.feature.clouddrive.tasks.model.TaskState;
import com.alrivik.feature.clouddrive.tasks.state.StateSyncTask;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The saves to the cloud drive that are running, by the resource's address: each follows its server
 * task's state (the drive's task endpoint, polled by StateSyncTask) and tells the progress listeners
 * (the sniff dialog, the cast page) and the save's own listener how it goes.
 */
public class SaveToTaskRecordManager {

    /** A save's progress: its address, task, progress (0-100), status, and two flags of the save's kind. */
    public interface TaskProgressListener {
        void onProgress(String url, String taskId, int progress, int status, boolean isDirectory, boolean isCloudShared);
    }

    private static final SaveToTaskRecordManager INSTANCE = new SaveToTaskRecordManager();

    private final Map<String, SaveToTaskRecord> records = new ConcurrentHashMap<>();
    private final Map<String, StateSyncTask> syncTasks = new ConcurrentHashMap<>();
    private final List<TaskProgressListener> listeners = new CopyOnWriteArrayList<>();

    public static SaveToTaskRecordManager getInstance() {
        return INSTANCE;
    }

    public SaveToTaskRecord getRecord(String url) {
        return url == null ? null : records.get(url);
    }

    /** Forgets the save of the address and stops following its task. */
    public void removeRecord(String url) {
        if (url == null) {
            return;
        }
        SaveToTaskRecord record = records.remove(url);
        if (record != null && record.taskId != null) {
            StateSyncTask task = syncTasks.remove(record.taskId);
            if (task != null) {
                task.destroy();
            }
        }
    }

    /** A save of the address whose server task runs: it is followed until it ends. */
    public void addRecord(String taskId, String url, int status, SaveToRequestListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SaveToTaskRecord record = records.get(url);
        if (record == null) {
            record = new SaveToTaskRecord();
            record.url = url;
            records.put(url, record);
        }
        replaceTask(record, taskId);
        record.status = status;
        follow(record, listener);
    }

    /** Follows the task again (after a failed step of a save): at most maxRetryCount more rounds. */
    public void retryQuery(String taskId, String url, int maxRetryCount, SaveToRequestListener listener) {
        if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(url) || maxRetryCount <= 0) {
            return;
        }
        SaveToTaskRecord record = records.get(url);
        if (record == null) {
            addRecord(taskId, url, 1, listener);
            return;
        }
        replaceTask(record, taskId);
        follow(record, listener);
    }

    /** The record follows taskId from now on: the task it followed before, if another, stops. */
    private void replaceTask(SaveToTaskRecord record, String taskId) {
        if (record.taskId != null && !TextUtils.equals(record.taskId, taskId)) {
            StateSyncTask previous = syncTasks.remove(record.taskId);
            if (previous != null) {
                previous.destroy();
            }
        }
        record.taskId = taskId;
    }

    /** Asks the drive once more how the record's save stands; the callback gets the record updated. */
    public void queryTaskList(String recordId, String fileId, ValueCallback<SaveToTaskRecord> callback) {
        SaveToTaskRecord found = null;
        for (SaveToTaskRecord record : records.values()) {
            if (TextUtils.equals(record.recordId, recordId) && TextUtils.equals(record.fileId, fileId)) {
                found = record;
                break;
            }
        }
        if (found == null || TextUtils.isEmpty(found.taskId)) {
            if (callback != null) {
                callback.onReceiveValue(found);
            }
            return;
        }
        final SaveToTaskRecord record = found;
        StateSyncTask task = new StateSyncTask(record.taskId, ITask.Type.sync);
        task.setListener(state -> {
            apply(record, state);
            if (state.getStatus() != TaskState.Status.doing && state.getStatus() != TaskState.Status.idle) {
                task.destroy();
                if (callback != null) {
                    callback.onReceiveValue(record);
                }
            }
        });
        if (!task.start() && callback != null) {
            callback.onReceiveValue(record);
        }
    }

    public void addTaskProgressListener(TaskProgressListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeTaskProgressListener(TaskProgressListener listener) {
        listeners.remove(listener);
    }

    private void follow(SaveToTaskRecord record, SaveToRequestListener listener) {
        if (TextUtils.isEmpty(record.taskId)) {
            return;
        }
        StateSyncTask old = syncTasks.remove(record.taskId);
        if (old != null) {
            old.destroy();
        }
        StateSyncTask task = new StateSyncTask(record.taskId, ITask.Type.sync);
        syncTasks.put(record.taskId, task);
        task.setListener(state -> {
            apply(record, state);
            notifyProgress(record);
            TaskState.Status status = state.getStatus();
            if (status == TaskState.Status.success || status == TaskState.Status.fail) {
                syncTasks.values().remove(task);
                task.destroy();
                if (listener != null) {
                    listener.onResult(status == TaskState.Status.success ? 0 : state.getErrorCode(), record.errorMessage);
                }
            }
        });
        task.start();
    }

    private static void apply(SaveToTaskRecord record, TaskState state) {
        record.status = state.getStatus().value;
        if (state.getStatus() == TaskState.Status.success) {
            record.progress = 100;
        } else if (state.getStatus() == TaskState.Status.fail) {
            record.errorMessage = state.getErrorMsg();
        } else {
            record.progress = state.getProgress();
        }
    }

    private void notifyProgress(SaveToTaskRecord record) {
        for (TaskProgressListener listener : listeners) {
            listener.onProgress(record.url, record.taskId, record.progress, record.status, false, false);
        }
    }
}

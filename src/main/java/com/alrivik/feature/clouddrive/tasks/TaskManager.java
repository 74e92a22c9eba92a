/*
 * Keeps one shared registry of state-polling tasks keyed by task id and relays each task's state
 * updates to registered listeners. startTask creates a StateSyncTask, points its listener at
 * handleStateUpdate and stores it. When a success or fail update arrives, the task is removed and
 * destroyed before listeners are notified. cancelTask removes and destroys a task without sending
 * any notification.
 */
package com.alrivik.feature.clouddrive.tasks;

import com.alrivik.feature.clouddrive.tasks.base.ITask;
import com.alrivik.feature.clouddrive.tasks.base.ITaskListener;
import com.alrivik.feature.clouddrive.tasks.model.TaskState;
import com.alrivik.feature.clouddrive.tasks.state.StateSyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskManager {

    private final List<ITaskListener> listeners = new ArrayList<>();
    /**
     * Holds at most one task per id; an entry leaves the map on a terminal update or on cancel.
     */
    private final Map<String, StateSyncTask> tasks = new HashMap<>();

    private TaskManager() {}

    public static TaskManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Lazy holder: INSTANCE is built when getInstance first loads this class.
     */
    private static class InstanceHolder {
        private static final TaskManager INSTANCE = new TaskManager();

        static TaskManager get() {
            return INSTANCE;
        }
    }

    private void handleStateUpdate(TaskState state) {
        if (state.getStatus() == TaskState.Status.fail || state.getStatus() == TaskState.Status.success) {
            ITask task = tasks.remove(state.getTaskId());
            if (task != null) {
                task.destroy();
            }
        }
        notifyListeners(state);
    }

    private void notifyListeners(TaskState taskState) {
        // Iterates over a copy so a listener can add or remove listeners during its own callback.
        for (ITaskListener listener : new ArrayList<>(listeners)) {
            listener.onTaskStateUpdate(taskState);
        }
    }

    public boolean startTask(String taskId, ITask.Type taskType) {
        // An id that is already tracked counts as started, and no second poller is created.
        if (tasks.containsKey(taskId)) {
            return true;
        }
        StateSyncTask task = new StateSyncTask(taskId, taskType);
        task.setListener(this::handleStateUpdate);
        tasks.put(taskId, task);
        return task.start();
    }

    public void addListener(ITaskListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean cancelTask(String taskId) {
        // Returns true whether or not the id was tracked.
        ITask task = tasks.remove(taskId);
        if (task != null) {
            task.destroy();
        }
        return true;
    }

    public void removeListener(ITaskListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

}

/*
 * Keeps an in-memory queue of M3U8-to-MP4 conversion tasks and runs them one at a time. addTask
 * and addTasksWithSpaceCheck queue tasks, and startNextConvert hands the earliest-created queued
 * task to M3U8ConvertHelper.convertToMp4, but only while no task id is marked running. The
 * conversion callback removes the task from the queue and the running set, notifies
 * IConvertTaskStateWatcher listeners and reports stats. It then calls startNextConvert again,
 * which chains through the queue. On success the temp file is moved and the task is persisted
 * through M3U8ConvertTaskModel; the query and update methods work on those stored rows rather than
 * the queue.
 */
package com.alrivik.feature.m3u8tomp4.model;

import com.uc.base.module.watcher.IWatcher;
import com.uc.base.module.watcher.Watchers;
import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.m3u8tomp4.model.dao.M3U8ConvertTask;
import com.alrivik.feature.m3u8tomp4.stat.M3U8ConvertStat;
import com.alrivik.feature.m3u8tomp4.util.M3U8ConvertHelper;
import com.alrivik.feature.m3u8tomp4.util.M3U8Util;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.file.FileUtil;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class M3U8ConvertTaskManager {
    public static final String TAG = "M3U8ConvertTaskManager";

    /**
     * Holds queued tasks and the one being converted, which stays here until its callback fires;
     * findNextTask re-sorts it in place, and getTasks returns this same live list.
     */
    private final List<M3U8ConvertTask> tasks = new ArrayList<>();
    /**
     * startNextConvert adds an id only when this set is empty, and it runs under the instance
     * lock, so it starts at most one conversion at a time.
     */
    private final Set<Long> runningTaskIds = new HashSet<>();
    /**
     * The model opens its database in its constructor, so the first getInstance call also opens
     * the database.
     */
    private final M3U8ConvertTaskModel model = new M3U8ConvertTaskModel();

    private M3U8ConvertTaskManager() {
        // does nothing.
    }

    /**
     * INSTANCE is built when this holder class is first initialised, which happens on the first
     * getInstance call; class initialisation runs once.
     */
    private static class SingletonHolder {
        private static final M3U8ConvertTaskManager INSTANCE = new M3U8ConvertTaskManager();

        private static M3U8ConvertTaskManager getInstance() {
            return INSTANCE;
        }
    }

    public static M3U8ConvertTaskManager getInstance() {
        return M3U8ConvertTaskManager.SingletonHolder.getInstance();
    }

    /**
     * Silently returns, with no watcher event or stat, when the id is already running or already
     * queued. For example, adding id 7 twice keeps one entry. needToStart set to false lets a
     * caller queue a batch and start it once.
     */
    public synchronized void addTask(M3U8ConvertTask task, boolean needToStart, M3U8Util.CheckConvertSpaceResult checkConvertSpaceResult) {
        Should.notNull(task);
        new StringBuilder().append("addM3U8ConvertTask [id=").append(task.getTaskId()).append(", path=").append(task.getSourcePath()).append("]");

        if (runningTaskIds.contains(task.getTaskId())) {
            new StringBuilder().append("skip addM3U8ConvertTask, the task running, [id=").append(task.getTaskId());
            return;
        }
        for (M3U8ConvertTask existTask : tasks) {
            if (existTask.getTaskId().equals(task.getTaskId())) {
                new StringBuilder().append("skip addM3U8ConvertTask, the task already exist, [id=").append(task.getTaskId());
                return;
            }
        }
        tasks.add(task);
        Watchers.of(IConvertTaskStateWatcher.class).onTaskCreated(task);
        M3U8ConvertStat.reportConvertAdd(task);

        if (needToStart) {
            startNextConvert(checkConvertSpaceResult);
        }
    }

    /**
     * The tasks parameter shadows the queue field. Tasks are queued only when confirmConvertSpace
     * invokes the callback, and they all get the same space result.
     */
    public synchronized void addTasksWithSpaceCheck(List<M3U8ConvertTask> tasks) {
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        M3U8Util.CheckConvertSpaceResult checkConvertSpaceResult = M3U8Util.checkConvertSpace(tasks);
        int taskCount = tasks.size();
        M3U8Util.confirmConvertSpace(checkConvertSpaceResult, taskCount, result -> {
            enqueueAll(tasks, result);
        });
    }

    /**
     * Each task is queued without starting, and one start follows, so findNextTask can choose the
     * earliest-created task in the whole batch.
     */
    private void enqueueAll(List<M3U8ConvertTask> tasks, M3U8Util.CheckConvertSpaceResult result) {
        for (M3U8ConvertTask convertTask : tasks) {
            addTask(convertTask, false, result);
        }
        startNextConvert(result);
    }

    /**
     * Does nothing while a conversion is running; the callbacks call this again, so queued tasks
     * wait their turn.
     */
    private synchronized void startNextConvert(M3U8Util.CheckConvertSpaceResult checkConvertSpaceResult) {
        if (runningTaskIds.isEmpty()) {
            M3U8ConvertTask nextTask = findNextTask();
            if (nextTask != null) {
                M3U8ConvertStat.reportConvertStart(nextTask);
                final M3U8ConvertTask taskForCallback = nextTask;
                // Wall-clock start time; the success stat reports this duration next to the
                // converter's own millisecond value.
                final long startMillis = System.currentTimeMillis();
                // Marked running before the conversion begins, so concurrent startNextConvert
                // calls see it as busy until a callback removes the id.
                runningTaskIds.add(nextTask.getTaskId());
                M3U8ConvertHelper.convertToMp4(nextTask, new M3U8ConvertHelper.IConvertCallback() {
                    @Override
                    public void onSuccess(int millisecond) {
                        ULog.i(TAG, "convertM3U8ToMp4  onSuccess taskId=" + taskForCallback.getTaskId());
                        // The running id and queue entry are cleared before the file move and
                        // save, and the next task starts only after the watchers and stats are
                        // done.
                        runningTaskIds.remove(taskForCallback.getTaskId());
                        tasks.remove(taskForCallback);
                        M3U8ConvertHelper.moveTempFileToOutput(taskForCallback);
                        model.saveTask(taskForCallback);
                        Watchers.of(IConvertTaskStateWatcher.class).onTaskComplete(taskForCallback, true, 0);
                        long duration = System.currentTimeMillis() - startMillis;
                        M3U8ConvertStat.reportConvertSuccess(taskForCallback, duration, millisecond, checkConvertSpaceResult.availableSpace, checkConvertSpaceResult.requiredSpace);
                        startNextConvert(checkConvertSpaceResult);
                    }

                    private void reportFailure(M3U8ConvertTask taskForCallback, int ret, String err, int costTime, M3U8Util.CheckConvertSpaceResult checkConvertSpaceResult) {
                        M3U8ConvertStat.reportConvertFailure(taskForCallback, String.valueOf(ret), err, costTime, checkConvertSpaceResult.availableSpace, checkConvertSpaceResult.requiredSpace);
                    }

                    @Override
                    public void onFail(int ret, String err, int costTime) {
                        runningTaskIds.remove(taskForCallback.getTaskId());
                        tasks.remove(taskForCallback);
                        ULog.e(TAG, "convertM3U8ToMp4 onFail taskId=" + taskForCallback.getTaskId() + " code=" + ret + ", msg=" + err);
                        Watchers.of(IConvertTaskStateWatcher.class).onTaskComplete(taskForCallback, false, ret);
                        Runnable runnable = () -> reportFailure(taskForCallback, ret, err, costTime, checkConvertSpaceResult);
                        // keep the stat report off the main thread
                        if (ThreadManager.isMainThread()) {
                            ThreadManager.execute(runnable);
                        } else {
                            runnable.run();
                        }
                        // A failure also advances the queue, so one failed task does not block the
                        // tasks behind it.
                        startNextConvert(checkConvertSpaceResult);
                    }

                    @Override
                    public void onProgressChange(int progress) {
                        Watchers.of(IConvertTaskStateWatcher.class).onTaskProgressChange(taskForCallback, progress);
                    }
                });
            }
        }
    }

    /**
     * Sorts the whole shared list by getCreateTime, oldest first, and returns the head. For
     * example, create times 30, 10, 20 return the task at 10. This also reorders what getTasks
     * returns.
     */
    private M3U8ConvertTask findNextTask() {
        if (tasks.isEmpty()) {
            return null;
        }

        Collections.sort(tasks, new Comparator<M3U8ConvertTask>() {
            @Override
            public int compare(M3U8ConvertTask t1, M3U8ConvertTask t2) {
                return t1.getCreateTime().compareTo(t2.getCreateTime());
            }
        });
        return tasks.get(0);
    }

    /**
     * onTaskComplete gets errorCode 0 on success and the converter's ret code on failure.
     */
    public interface IConvertTaskStateWatcher extends IWatcher {
        void onTaskCreated(M3U8ConvertTask task);
        void onTaskComplete(M3U8ConvertTask task, boolean convertSuccess, int errorCode);
        void onTaskProgressChange(M3U8ConvertTask task, int progress);
    }

    /**
     * Only stored rows are affected; the in-memory queue and the running conversion stay as they
     * are.
     */
    public void clearAllTasks() {
        model.deleteAllTasks();
    }

    public void deleteTask(Long id) {
        model.deleteTaskById(id);
    }

    public List<M3U8ConvertTask> getCompletedTasks() {
        return model.queryCompletedTasks();
    }



    /**
     * Returns 0 when no row has this id, when no file exists at its output path, or
     * when the status string does not parse.
     */
    public int getTaskStatus(Long taskId) {
        M3U8ConvertTask m3U8ConvertTask = model.queryTaskById(taskId);
        if (m3U8ConvertTask != null) {
            if (FileUtil.exists(m3U8ConvertTask.getOutputFilePath())) {
                return StringUtils.parseInt(m3U8ConvertTask.getStatus(), 0);
            }
        }
        return 0;
    }

    public List<M3U8ConvertTask> getTasks() {
        return tasks;
    }

    /**
     * Runs a database query on each call and treats a null or empty result as false.
     */
    public boolean hasCompletedTasks() {
        M3U8ConvertTaskManager instance = M3U8ConvertTaskManager.getInstance();
        List<M3U8ConvertTask> m3U8ConvertTasks = instance.getCompletedTasks();
        if (m3U8ConvertTasks != null && !m3U8ConvertTasks.isEmpty()) {
            return true;
        }

        return false;
    }

    public boolean hasTasks() {
        return !tasks.isEmpty();
    }

    /**
     * Drops the queue and the running ids without stopping the current conversion or notifying
     * watchers, so the next startNextConvert will find nothing running.
     */
    public void reset() {
        tasks.clear();
        runningTaskIds.clear();
    }

    /**
     * Unlike the callbacks, this does not notify watchers or start the next task.
     */
    public synchronized void removeTask(M3U8ConvertTask task) {
        if (task != null) {
            runningTaskIds.remove(task.getTaskId());
            tasks.remove(task);
        }
    }

    /**
     * The status is stored as its decimal string; if no row has this id, nothing is written.
     */
    public void updateTaskStatus(Long taskId, int status) {
        M3U8ConvertTask m3U8ConvertTask = model.queryTaskById(taskId);
        if (m3U8ConvertTask != null) {
            m3U8ConvertTask.setStatus(String.valueOf(status));
            model.updateTask(m3U8ConvertTask);
        }
    }

    /**
     * Only an existing row is changed; an unknown id is ignored.
     */
    public void updateTaskInfo(long id, String title, String outputFilePath) {
        M3U8ConvertTask m3U8ConvertTask = model.queryTaskById(id);
        if (m3U8ConvertTask != null) {
            m3U8ConvertTask.setOutputFilePath(outputFilePath);
            m3U8ConvertTask.setTitle(title);
            model.updateTask(m3U8ConvertTask);
        }
    }

}

/*
 * Keeps the in-memory upload tasks, keyed by local file path, in step with the records stored
 * through VideoUploadDao. Building the singleton loads the stored tasks and prunes them.
 * startUpload creates or reuses a task and saves it. onCloudFileUploadStateChanged maps cloud
 * upload states onto task states and then either saves the task or removes it from map and store.
 * Most transitions also send an event through VideoCloudUploadStatHelper.
 */
package com.alrivik.feature.video.upload;

import com.uc.framework.fileupdown.upload.FileUploadRecord;
import com.alrivik.feature.video.upload.model.VideoUploadDao;
import com.alrivik.feature.video.upload.model.VideoUploadTask;
import com.ucweb.common.util.string.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 视频云上传任务管理器
 */
public class VideoCloudUploadManager {

    private static final String TAG = "VideoCloudUploadManager";

    /**
     * With 200 as the cap, a store holding 200 or more tasks is treated as dirty, and only 100
     * tasks are kept on load.
     */
    private static final int MAX_TASK_COUNT = 200;
    private static final int DIRTY_TASK_MAX_COUNT = MAX_TASK_COUNT / 2;

    /**
     * Keys are the file paths given to startUpload; findTaskByFile matches a task's upload path
     * instead, so it has to scan every value.
     */
    private Map<String, VideoUploadTask> uploadTasks = new ConcurrentHashMap<>();

    public static VideoCloudUploadManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 单例模式
     */
    private VideoCloudUploadManager() {
        loadTasksFromDatabase();
    }

    private void loadTasksFromDatabase() {
        List<VideoUploadTask> tasks = VideoUploadDao.getInstance().getAll();
        // 存储的任务过多时，只保留较少的有效任务
        int maxValidCount = MAX_TASK_COUNT;
        // Example: 250 stored tasks give a limit of 100, so the first 100 with an upload file, in
        // getAll order, stay and the other 150 are cleaned, deleted and reported as abandoned; 150
        // stored tasks keep every one that has an upload file.
        if (tasks.size() >= MAX_TASK_COUNT) {
            maxValidCount = DIRTY_TASK_MAX_COUNT;
        }
        int validTaskCount = 0;
        for (VideoUploadTask task : tasks) {
            if (task.hasUploadFile() && validTaskCount < maxValidCount) {
                if (task.isCompleted()) {
                    task.cleanUploadCache();
                }
                uploadTasks.put(task.getFilePath(), task);
                validTaskCount++;
            } else {
                task.cleanUploadCache();
                VideoUploadDao.getInstance().delete(task);
                VideoCloudUploadStatHelper.reportTaskAbandon(task);
            }
        }
    }

    /**
     * 任务是否有效
     */
    public boolean isTaskValid(String filePath) {
        VideoUploadTask task = uploadTasks.get(filePath);
        if (task == null) {
            return false;
        }
        return task.hasStarted();
    }

    /**
     * 创建或复用上传任务，并记录访问时间
     */
    public void startUpload(String filePath, boolean m3u8) {
        VideoUploadTask task = uploadTasks.get(filePath);
        // An existing task is reused as is: it is not started again, and the m3u8 argument is
        // ignored for it.
        if (task == null) {
            task = new VideoUploadTask(filePath, m3u8);
            uploadTasks.put(filePath, task);
            task.start();
        }
        // The visit time, the save and the entry-click report happen on every call, for new and
        // reused tasks alike.
        task.setVisitTime(System.currentTimeMillis());
        VideoUploadDao.getInstance().save(task);
        VideoCloudUploadStatHelper.reportEntryClick(task);
    }


    private VideoUploadTask findTaskByFile(String filePath) {
        for (VideoUploadTask task : uploadTasks.values()) {
            if (StringUtils.equals(task.getUploadPath(), filePath)) {
                return task;
            }
        }
        return null;
    }

    /**
     * 云文件上传状态更新回调
     */
    public void onCloudFileUploadStateChanged(JSONObject uploadRecord) {
        // Any Throwable from parsing, reporting or persisting is swallowed, so the callback simply
        // stops at that point.
        try {
            String path = uploadRecord.optString("file_path");
            int value = uploadRecord.optInt("state");
            VideoUploadTask task = findTaskByFile(path);
            boolean hitTask = task != null;
            if (hitTask) {
                // Uploaded maps to STATE_COMPLETED, any deletion state to STATE_DELETED, and
                // everything else to STATE_UPLOADING.
                FileUploadRecord.State state = FileUploadRecord.State.parseFrom(value);
                int taskState;
                if (state == FileUploadRecord.State.Uploaded) {
                    taskState = VideoUploadTask.STATE_COMPLETED;
                    // Cost stays -1 when the task has no positive start time.
                    long costTime = -1;
                    if (task.getStartTime() > 0) {
                        costTime = System.currentTimeMillis() - task.getStartTime();
                    }
                    VideoCloudUploadStatHelper.reportTaskComplete(task, costTime);
                } else if (state == FileUploadRecord.State.Deleted || state == FileUploadRecord.State.Deleting
                        || state == FileUploadRecord.State.DeleteFail) {
                    taskState = VideoUploadTask.STATE_DELETED;
                    uploadTasks.remove(task.getFilePath());
                } else {
                    taskState = VideoUploadTask.STATE_UPLOADING;
                }
                task.handleStateChange(taskState);
                if (taskState == VideoUploadTask.STATE_DELETED) {
                    uploadTasks.remove(task.getFilePath());
                    VideoUploadDao.getInstance().delete(task);
                    // Only the Deleting state sends a delete report; Deleted and DeleteFail remove
                    // the task without one.
                    if (state == FileUploadRecord.State.Deleting) {
                        VideoCloudUploadStatHelper.reportTaskDelete(task);
                    }
                } else {
                    // 更新状态
                    VideoUploadDao.getInstance().save(task);
                }
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * 清空所有任务和上传记录
     */
    public void clearTasks() {
        // The store is cleared before the per-task caches; no abandon or delete events are sent
        // here.
        VideoUploadDao.getInstance().clearAll();
        for (VideoUploadTask task : uploadTasks.values()) {
            task.cleanUploadCache();
        }
        uploadTasks.clear();
    }

    /**
     * The holder defers creating the singleton, and with it the database load, until getInstance
     * first runs; the JVM initializes the class once.
     */
    private static class InstanceHolder {
        private static final VideoCloudUploadManager INSTANCE = new VideoCloudUploadManager();

        static VideoCloudUploadManager getInstance() {
            return INSTANCE;
        }
    }


}

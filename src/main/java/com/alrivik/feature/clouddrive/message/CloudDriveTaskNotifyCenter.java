package com.alrivik.feature.clouddrive.message;

import com.alrivik.feature.flutter.FlutterManager;

/**
 * Hands the cloud drive's server task messages (offline downloads, conversions, unzips, saves,
 * subscriptions; each the push message as JSON text) to the drive's pages, which keep the task
 * list: a task's message, a file task's message and a task's progress go as their own events.
 */
public final class CloudDriveTaskNotifyCenter {
    public static final String EVENT_TASK_MESSAGE = "onCloudDriveTaskMessage";
    public static final String EVENT_FILE_TASK_MESSAGE = "onCloudDriveFileTaskMessage";
    public static final String EVENT_TASK_UPDATE = "onCloudDriveTaskUpdate";

    private static final CloudDriveTaskNotifyCenter INSTANCE = new CloudDriveTaskNotifyCenter();

    public static CloudDriveTaskNotifyCenter getInstance() {
        return INSTANCE;
    }

    private CloudDriveTaskNotifyCenter() {
    }

    /** A finished task's message, added to the pages' task messages. */
    public void addTaskMessage(String json) {
        notifyTaskMessage(json);
    }

    public void notifyTaskMessage(String json) {
        FlutterManager.getInstance().sendEvent(EVENT_TASK_MESSAGE, json);
    }

    /** The message of a task that made a file (an offline download's file, a parsed link's file). */
    public void notifyFileTaskMessage(String json) {
        FlutterManager.getInstance().sendEvent(EVENT_FILE_TASK_MESSAGE, json);
    }

    /** A running task's state changed (its whole message, every field). */
    public void notifyTaskUpdate(String json) {
        FlutterManager.getInstance().sendEvent(EVENT_TASK_UPDATE, json);
    }
}

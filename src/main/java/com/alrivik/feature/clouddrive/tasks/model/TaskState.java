/*
 * Mutable snapshot of one task's state as reported to listeners: ids, status, type, progress,
 * error details and a result payload. The constructor starts every instance as idle with an empty
 * errorMsg and extra. taskType and progressType stay null, and progress and errorCode stay 0,
 * until they are set. Status and ProgressType carry integer codes, and Status.valueOf turns a
 * server code back into a constant.
 */
package com.alrivik.feature.clouddrive.tasks.model;

import com.alrivik.feature.clouddrive.tasks.base.ITask;

public class TaskState {

    /**
     * States built by StateSyncTask put the task id here as well, so id and taskId match.
     */
    private String id;
    // 任务id
    private String taskId;
    // 任务状态
    private Status status;
    // 任务类型
    private ITask.Type taskType;
    // 任务进度条类型
    private ProgressType progressType;
    // 任务进度(0-100)
    private int progress;
    // 错误码
    private int errorCode;
    // 错误信息
    private String errorMsg;
    // 预留的其他信息，任务完成后的结果信息以json的形式放在这里
    private String extra;

    public TaskState(String id, String taskId) {
        this.id = id;
        this.taskId = taskId;
        status = Status.idle;
        errorMsg = "";
        extra = "";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

    public ProgressType getProgressType() {
        return progressType;
    }

    public Status getStatus() {
        return status;
    }

    public String getTaskId() {
        return taskId;
    }

    public ITask.Type getTaskType() {
        return taskType;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setProgressType(ProgressType progressType) {
        this.progressType = progressType;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskType(ITask.Type taskType) {
        this.taskType = taskType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        // taskType and extra are left out of this text.
        return "TaskState{" +
                "id='" + id + '\'' +
                ", taskId='" + taskId + '\'' +
                ", status=" + status +
                ", progressType=" + progressType +
                ", progress=" + progress +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }

    /**
     * success and fail are the terminal values; TaskManager drops the task on either one.
     */
    public enum Status {

        // 空闲
        idle(0),
        // 进行中
        doing(1),
        // 成功
        success(2),
        // 失败
        fail(3),
        // 暂停
        pause(4);

        public int value;

        Status(int v) {
            this.value = v;
        }

        /**
         * Codes 1 to 4 map to their constants. 0 and any other value, such as -1 or 7, fall back
         * to idle.
         */
        public static Status valueOf(int v) {
            if (v == doing.value) {
                return doing;
            } else if (v == success.value) {
                return success;
            } else if (v == fail.value) {
                return fail;
            } else if (v == pause.value) {
                return pause;
            } else {
                return idle;
            }
        }
    }

    /**
     * Codes 1 and 2 match ITask.Type convert and decompress. StateSyncTask picks the constant from
     * the task type and leaves it null for any other type.
     */
    public enum ProgressType {

        convert(1),
        decompress(2);

        public int value;

        ProgressType(int v) {
            this.value = v;
        }

    }

}

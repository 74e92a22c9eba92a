/*
 * Polls the cloud-drive task-state endpoint for one task id and turns each reply into a TaskState
 * for its single listener. start sends the first request at once, or after pollingTime if one was
 * set. parseResponse stops polling on success or fail; any other status reports progress and
 * reposts pollRunnable after the server's tq_gap, or 1000 ms if none is given. All rescheduling
 * goes through one main-looper Handler and one Runnable instance. destroy cancels the pending poll
 * and clears the listener, which also ends the chain, because handleProgress returns before
 * reposting when the listener is null.
 */
package com.alrivik.feature.clouddrive.tasks.state;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.uc.base.net.unet.quick.Http;
import com.uc.util.base.net.URLUtil;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.CloudDriveHttpEventListener;
import com.alrivik.feature.clouddrive.tasks.base.ITask;
import com.alrivik.feature.clouddrive.tasks.base.ITaskListener;
import com.alrivik.feature.clouddrive.tasks.model.TaskConst;
import com.alrivik.feature.clouddrive.tasks.model.TaskState;
import com.ucweb.common.util.thread.ThreadManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class StateSyncTask implements ITask {

    private final static String TAG = "StateSyncTask";

    private final static long DEFAULT_POLLING_TIME = 1000;

    /**
     * Zero until set, so start sends immediately; after each progress reply it holds the server's
     * gap for the next poll.
     */
    private long pollingTime;

    private final Handler handler;
    /**
     * Created once so that removeCallbacks can match the exact instance that postDelayed queued.
     */
    private final Runnable pollRunnable = this::sendRequest;
    private ITaskListener listener;
    private final String taskId;
    private final Type taskType;

    public StateSyncTask(String taskId, Type taskType) {
        this.taskId = taskId;
        this.taskType = taskType;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void setPollingTime(long time) {
        pollingTime = time;
    }

    private void handleTaskFailed(int errorCode, String errorMsg) {
        // The pending poll is cancelled even when no listener is set, so a failure always ends
        // polling.
        handler.removeCallbacks(pollRunnable);
        if (listener == null) {
            return;
        }
        TaskState state = new TaskState(getId(), taskId);
        state.setTaskType(taskType);
        state.setStatus(TaskState.Status.fail);
        state.setErrorCode(errorCode);
        state.setErrorMsg(errorMsg);
        listener.onTaskStateUpdate(state);
    }

    private void handleNetworkError(int errorCode, String errorMsg) {
        // 网络错误不通知监听者，也不重新轮询
    }

    private void handleTaskSuccess(JSONObject dataObject) {
        handler.removeCallbacks(pollRunnable);
        if (listener == null) {
            return;
        }
        TaskState state = new TaskState(getId(), taskId);
        state.setTaskType(taskType);
        state.setStatus(TaskState.Status.success);
        state.setExtra(getDataByTaskType(dataObject));
        listener.onTaskStateUpdate(state);
    }

    private void handleProgress(TaskState.Status status, int progress, long pollingTime) {
        if (listener == null) {
            return;
        }
        TaskState state = new TaskState(getId(), taskId);
        state.setStatus(status);
        state.setTaskType(taskType);
        state.setProgressType(getProgressType());
        // Integer-divides by 10 and caps at 100: 455 becomes 45, and 1500 becomes 100.
        state.setProgress(Math.min(progress / 10, 100));
        listener.onTaskStateUpdate(state);

        // Clears any queued poll first, so this call leaves a single poll queued after the given
        // gap.
        handler.removeCallbacks(pollRunnable);
        this.pollingTime = pollingTime;
        handler.postDelayed(pollRunnable, this.pollingTime);
    }

    public boolean start() {
        // Returns false for a null or empty id without contacting the server. Otherwise it returns
        // true if a delayed poll was posted or the immediate request was enqueued.
        if (TextUtils.isEmpty(taskId)) {
            return false;
        }
        if (pollingTime != 0) {
            handler.postDelayed(pollRunnable, pollingTime);
            return true;
        } else {
            return sendRequest();
        }
    }

    private boolean sendRequest() {
        try {
            // The same timestamp goes into X-U-VCODE and into createSignWg, so both headers must
            // be built from this one value.
            String vCode = String.valueOf(System.currentTimeMillis());
            Http.get(URLUtil.addParamsToUrl(CloudDriveHelper.buildRequestUrl(CloudDriveEntranceConfig.getTaskStateUrl()), "task_id", taskId))
                    .contentType("application/json")
                    .addHeader("X-U-KPS-WG", AccountManager.getInstance().createKpsWg())
                    .addHeader("X-U-Content-Encoding", "wg")
                    .addHeader("X-U-VCODE", vCode)
                    .addHeader("X-U-SIGN-WG", AccountManager.getInstance().createSignWg(vCode))
                    .enqueue(mHttpListener);
        } catch (Exception e) {
            // Any exception while building or enqueuing the request yields false. When this runs
            // from pollRunnable, the result is discarded and no further poll is queued.
            return false;
        }
        return true;
    }

    private final CloudDriveHttpEventListener mHttpListener = new CloudDriveHttpEventListener() {

        private void handleResponse(String json) {
            parseResponse(json);
        }

        private void handleError(int errorCode, String errorMsg) {
            StateSyncTask.this.handleNetworkError(errorCode, errorMsg);
        }

        @Override
        protected void onError(int errorCode, String errorMsg) {
            ThreadManager.runOnUiThread(() -> handleError(errorCode, errorMsg));
        }

        @Override
        protected void onResponse(String response) {
            ThreadManager.runOnUiThread(() -> handleResponse(response));
        }
    };

    private void parseResponse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optInt yields 0 when code is absent, so a reply without it is treated as error-free
            // and its data is examined.
            int errorCode = jsonObject.optInt("code");
            String errorMsg = jsonObject.optString("message");
            if (errorCode != 0) {
                handleTaskFailed(errorCode, errorMsg);
                return;
            }
            // A missing data object leaves status null and progress 0, which takes the progress
            // branch and polls again.
            JSONObject dataObject = jsonObject.optJSONObject("data");
            int progress = 0;
            TaskState.Status status = null;
            if (dataObject != null) {
                status = TaskState.Status.valueOf(dataObject.optInt("status"));
                progress = dataObject.optInt("progress");
            }
            // Success and fail are reported as terminal. Any other status, including null or
            // an unknown code read as idle, schedules another poll.
            if (status == TaskState.Status.success) {
                // 任务已完成
                handleTaskSuccess(dataObject);
            } else if (status == TaskState.Status.fail) {
                // 任务失败
                handleTaskFailed(TaskConst.CODE_UNKNOWN_FAIL, errorMsg);
            } else {
                // 进行中
                long pollingTime = DEFAULT_POLLING_TIME;
                JSONObject metadata = jsonObject.optJSONObject("metadata");
                if (metadata != null) {
                    // tq_gap is the delay in milliseconds before the next poll; for example, 3000
                    // waits three seconds. Without metadata or the key, 1000 ms is used.
                    pollingTime = metadata.optLong("tq_gap", DEFAULT_POLLING_TIME);
                }
                handleProgress(status, progress, pollingTime);
            }
        } catch (Exception e) {
            // A reply that is not valid JSON, or any other exception here, is routed to
            // handleNetworkError.
            handleNetworkError(TaskConst.CODE_UNKNOWN_FAIL, e.getLocalizedMessage());
        }
    }

    /**
     * 从json中取出任务对应的数据
     *
     * @param dataJsonObject json串对象
     * @return 对应的数据
     */
    private String getDataByTaskType(JSONObject dataJsonObject) {
        // Returns doc_convert as a JSON string for convert tasks, the list array inside
        // unarchive_result for decompress tasks, and an empty string for other types or missing
        // keys. The argument is non-null when called from handleTaskSuccess, since status can only
        // be success after data was read.
        String data = "";
        try {
            if (taskType == Type.convert) {
                JSONObject outPutObject = dataJsonObject.optJSONObject("doc_convert");
                if (outPutObject != null) {
                    data = outPutObject.toString();
                }
            } else if (taskType == Type.decompress) {
                JSONObject outPutObject = dataJsonObject.optJSONObject("unarchive_result");
                if (outPutObject != null) {
                    JSONArray array = outPutObject.optJSONArray("list");
                    if (array != null) {
                        data = array.toString();
                    }
                }
            }
        } catch (Exception e) {
            // 出错时返回空串
        }
        return data;
    }

    @Override
    public void destroy() {
        // Cancels a queued poll. A request already in flight may still reply, but with no listener
        // it neither reports nor reschedules.
        handler.removeCallbacks(pollRunnable);
        setListener(null);
    }

    @Override
    public Type getTaskType() {
        return Type.sync;
    }

    /**
     * Reuses the task id as the TaskState id.
     */
    String getId() {
        return taskId;
    }

    TaskState.ProgressType getProgressType() {
        // Gives null for types other than convert and decompress.
        return (taskType == Type.convert) ? TaskState.ProgressType.convert :
                (taskType == Type.decompress) ? TaskState.ProgressType.decompress : null;
    }

    /**
     * TaskManager sets this to its handleStateUpdate, and destroy sets it to null.
     */
    public void setListener(ITaskListener listener) {
        this.listener = listener;
    }
}

/*
 * Saves cached videos to the cloud drive one at a time and records, per account, which file names
 * were saved. enqueueTask adds a task and starts processNextTask only when nothing is queued or
 * running. processNextTask moves the head of the queue into currentTask and, 500 ms later on a
 * background HandlerThread, hands it to saveTaskToCloud. The one shared listener's onResult
 * records the outcome, shows at most one toast per batch, clears currentTask and pulls the next
 * task. autoSaveFile uses the same listener outside the queue. The queue, currentTask, savedNames
 * and toastEnabled are plain fields shared by these callbacks.
 */
package com.alrivik.feature.downloadpage.videocache;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;

import com.bririlin.browser.R;
import com.uc.base.account.service.account.profile.UCProfileInfo;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.saveto.DownloadInfo;
import com.alrivik.feature.clouddrive.saveto.FileInfo;
import com.alrivik.feature.clouddrive.saveto.PlayInfo;
import com.alrivik.feature.clouddrive.saveto.SaveToInfo;
import com.alrivik.feature.clouddrive.saveto.SaveToManager;
import com.alrivik.feature.clouddrive.saveto.SaveToRequestListener;
import com.alrivik.feature.video.cache.db.bean.VideoCacheTask;
import com.alrivik.feature.webwindow.WebPageStatDef;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoCacheCloudManager {
    /**
     * Prefix of the preferences file name; getPrefKey adds a hash of the account uid so each
     * account keeps its own saved flags.
     */
    private static final String CACHE_KEY_PREFIX = "VIDEO_CACHE_CLOUD";

    private static VideoCacheCloudManager instance = null;

    /**
     * The task whose save has been scheduled or is in progress, and null when idle; enqueueTask
     * reads it to decide whether to start processing.
     */
    private VideoCacheTask currentTask;

    private HandlerThread workThread;
    private Handler workHandler;
    /**
     * True at the start of a batch; onResult turns it off after the first result, and
     * processNextTask turns it on again once the queue is empty, so a batch shows at most one
     * toast.
     */
    private boolean toastEnabled = true;

    /**
     * One listener serves every save; the file name is set on it just before each save starts, and
     * onResult reads that name back.
     */
    private SaveToRequestListener saveListener = new SaveToRequestListener("", "video") {
        @Override
        protected void onMessage(String title, String message) {
        }

        @Override
        protected void onAction(String title, String message, String action, Runnable runnable) {
        }

        @Override
        protected void onResult(int status, String errorMessage) {
            // Statuses 0 and 32007 are stored as saved in preferences; any other status only adds
            // the name to the in-memory savedNames list that isFileSaved checks.
            if (status == 0 || status == 32007) {
                markSaved(saveListener.getFileName(), true);
            } else {
                savedNames.add(saveListener.getFileName());
            }
            if (toastEnabled) {
                if (status == 0) {
                    showSaveSuccessToast();
                } else {
                    // These error codes each go to their own SaveToManager handler; any other
                    // failure shows the generic toast only when the user is logged in.
                    if (status == 32006 || status == 32018) {
                        SaveToManager.handleSaveError32006(saveListener.getFileName(), "", "video_cache", "");
                    } else if (status == 32005) {
                        SaveToManager.handleSaveError32005(saveListener.getFileName(), "video_cache", "");
                    } else if (status == 32003) {
                        SaveToManager.handleSaveError32003(saveListener.getFileName(), "", "video_cache", "");
                    } else if (status == 32004) {
                        SaveToManager.handleSaveError32004(saveListener.getFileName(), "", "video_cache", "");
                    } else if (status == 32022) {
                        SaveToManager.handleSaveError32022(saveListener.getFileName(), "", "video_cache", "");
                    } else if (AccountManager.getInstance().isLogin()) {
                        showSaveFailToast();
                    }
                }
                toastEnabled = false;
            }
            // currentTask is cleared before the next task is pulled, because processNextTask sets
            // it again only when the queue still holds a task.
            currentTask = null;
            processNextTask();
            // Asks the video cache list to reload so it can show the new saved, queued or running
            // state.
            MsgDispatcher.getInstance().sendMessage(MessageDef.RELOAD_VIDEO_CACHE_DATA);
        }

        @Override
        protected void onStat(Map<String, String> params) {
            StatAgent.onEvent(WebPageStatDef.CLOUDDRIVE_SAVEFILE, params);
        }

        @Override
        protected void onSaveInfo(boolean isSuccess, long result, List<SaveToInfo> infoList, String fileName, PlayInfo playInfo, FileInfo fileInfo, String picName, String fileId, DownloadInfo info, int groupCnt, int doShow) {
        }
    };
    /**
     * FIFO of tasks still waiting; the running task has already been taken out of it, and
     * duplicates are detected with VideoCacheTask's equals.
     */
    private List<VideoCacheTask> taskQueue = new ArrayList<>();

    private List<String> savedNames = new ArrayList<>();


    private VideoCacheCloudManager() {
        initWorkThread();
    }

    /**
     * Checks the flag again here because onResult reaches this method only when toasts are on, and
     * the batch flag may have changed since.
     */
    private void showSaveFailToast() {
        if (!toastEnabled) {
            return;
        }
        ToastManager.getInstance().showToast(ResHelper.getString(R.string.cloud_save_fail), 2000);
    }

    private void showSaveSuccessToast() {
        if (!toastEnabled) {
            return;
        }
        ToastManager.getInstance().showClickableToast(
                ResHelper.getString(R.string.cloud_save_send_tip1),
                ResHelper.getString(R.string.cloud_save_success_tip2),
                5000,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The toast click opens the cloud drive with the "video_cache" entrance,
                        // either in the Flutter app or through the entrance URL.
                        if (CloudDriveHelper.isFlutterEnabled()) {
                            MsgDispatcher.getInstance().sendMessageWithObject(MessageDef.MSG_OPEN_FLUTTER_APP, CloudDriveEntranceConfig.getFlutterParams("video_cache"));
                        } else {
                            CloudDriveHelper.openCloudDrive(CloudDriveEntranceConfig.getEntranceUrl("video_cache"));
                        }
                    }
                });
    }

    private void initWorkThread() {
        // The guard starts the background thread only once for the lifetime of the singleton.
        if (workThread == null) {
            workThread = new HandlerThread("VideoCacheCloud", Process.THREAD_PRIORITY_BACKGROUND);
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        }
    }

    /**
     * Creates the single instance on the first call, which also starts the work thread.
     */
    public static VideoCacheCloudManager getInstance() {
        if (instance == null) {
            instance = new VideoCacheCloudManager();
        }
        return instance;
    }

    /**
     * The key is the prefix plus the uid's hashCode. The cached profile is tried first and the
     * synchronous lookup second; with no uid the bare prefix is used.
     */
    private String getPrefKey() {
        UCProfileInfo profileInfo = AccountManager.getInstance().getAccountProfileFromCache();
        if (profileInfo == null) {
            profileInfo = AccountManager.getInstance().getAccountProfileSync();
        }
        if (profileInfo != null && !TextUtils.isEmpty(profileInfo.getUid())) {
            return CACHE_KEY_PREFIX + profileInfo.getUid().hashCode();
        }
        return CACHE_KEY_PREFIX;
    }

    /**
     * The ThreadManager post takes the queue head and sets currentTask. The save itself runs on
     * workHandler 500 ms later. An empty queue ends the batch by turning toasts back on.
     */
    private void processNextTask() {
        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                if (taskQueue.size() > 0) {
                    final VideoCacheTask nextTask = taskQueue.get(0);
                    currentTask = nextTask;
                    // The head is removed before its save runs, so isQueued is false for the
                    // running task while isCurrentTask is true.
                    taskQueue.remove(0);
                    workHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveTaskToCloud(nextTask);
                        }
                    }, 500);
                } else {
                    toastEnabled = true;
                }
            }
        });
    }

    private void enqueueTask(VideoCacheTask task) {
        if (isSavedToCloud(task)) {
            return;
        }
        // Only the add that finds the queue empty and no task running starts processing; later
        // adds wait for onResult to pull them. Tasks already saved for this account, or already
        // queued, are skipped.
        boolean needRunTask = taskQueue.isEmpty() && currentTask == null;
        if (!taskQueue.contains(task)) {
            taskQueue.add(task);
            if (needRunTask) {
                processNextTask();
                MsgDispatcher.getInstance().sendMessage(MessageDef.RELOAD_VIDEO_CACHE_DATA);
            }
        }
    }

    /**
     * Builds the save request from the task: its file name as the path, a name derived from its
     * URL, its save path and its page URL. The listener's file name is set before saveTo so the
     * result can be recorded under it.
     */
    private void saveTaskToCloud(VideoCacheTask task) {
        String url = task.getUrl();
        String path = task.getFileName();
        Bundle params = SaveToManager.buildSaveParams("save_to", path, SaveToManager.buildFileName(url),
                task.getSavePath(), url, "video_cache", task.getPageUrl(),
                "", false, 9);
        saveListener.setFileName(path);
        saveListener.setSource("video_cache");
        SaveToManager.saveTo(params, saveListener);
    }

    /**
     * Does nothing when logged out. The flag is stored under the file name's hashCode, so two
     * names with equal hash codes share one flag.
     */
    public void markSaved(String fileName, boolean saved) {
        if (StringUtils.isEmpty(AccountManager.getInstance().getUid())) {
            return;
        }
        if (!TextUtils.isEmpty(fileName)) {
            int hashCode = fileName.hashCode();
            SharedPreferencesUtil.putBooleanToPrefs(ContextManager.getContext(), getPrefKey(), String.valueOf(hashCode), saved);
        }
    }

    /**
     * Saves one file directly, outside the queue, with toasts turned off. The stat value serves as
     * both the source URL and the basis of the file name. Its result still runs the shared
     * onResult, which clears currentTask and pulls from the queue.
     */
    public void autoSaveFile(String fileName, String savePath, String stat, String pageUrl) {
        toastEnabled = false;
        Bundle params = SaveToManager.buildSaveParams("save_to", fileName,
                SaveToManager.buildFileName(stat), savePath,
                stat, "auto_savefile", pageUrl,
                "", false, 9);
        saveListener.setFileName(fileName);
        saveListener.setSource("auto_savefile");
        SaveToManager.saveTo(params, saveListener);
    }

    /**
     * Resets only the in-memory list and the running task; the queue and the stored flags stay as
     * they are.
     */
    public void clearSavedNames() {
        savedNames.clear();
        currentTask = null;
    }

    /**
     * Reads the same per-account key that markSaved writes; returns false when logged out or when
     * the task has no file name.
     */
    public boolean isSavedToCloud(VideoCacheTask task) {
        if (StringUtils.isEmpty(AccountManager.getInstance().getUid())) {
            return false;
        }
        String fileName = task.getFileName();
        if (!TextUtils.isEmpty(fileName)) {
            int hashCode = fileName.hashCode();
            return SharedPreferencesUtil.getBooleanFromPrefs(ContextManager.getContext(), getPrefKey(), String.valueOf(hashCode), false);
        }
        return false;
    }

    /**
     * The setting is stored under one global key rather than per account, but it reads as off
     * whenever no user is logged in.
     */
    public boolean isAutoSaveEnabled() {
        if (StringUtils.isEmpty(AccountManager.getInstance().getUid())) {
            return false;
        }
        return SharedPreferencesUtil.getBoolean("auto_video_save_cloud", false);
    }

    public boolean isQueued(VideoCacheTask task) {
        return taskQueue.contains(task);
    }

    /**
     * Checks only the in-memory savedNames list, which onResult fills from results that are not
     * status 0 or 32007.
     */
    public boolean isFileSaved(VideoCacheTask task) {
        String fileName = task.getFileName();
        if (!TextUtils.isEmpty(fileName)) {
            return savedNames.contains(fileName);
        }
        return false;
    }

    /**
     * Compares by identity, so only the same object that processNextTask took from the queue
     * matches.
     */
    public boolean isCurrentTask(VideoCacheTask task) {
        return task == currentTask;
    }

    /**
     * Enqueues in list order; only the first task can start processing, and only if the manager is
     * idle.
     */
    public void enqueueTasks(List<VideoCacheTask> taskList) {
        for (VideoCacheTask task : taskList) {
            enqueueTask(task);
        }
    }

    /**
     * Writes the global flag regardless of login state; isAutoSaveEnabled still reports false
     * while logged out.
     */
    public void setAutoSaveEnabled(boolean enabled) {
        SharedPreferencesUtil.putBoolean("auto_video_save_cloud", enabled);
    }
}

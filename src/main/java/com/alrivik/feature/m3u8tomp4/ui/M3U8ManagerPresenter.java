/*
 * Presenter for a window that lists M3U8 video files and converts them to MP4. On entering,
 * loadTask reads file records on a worker thread, maps them into items and shows them. probeTask
 * then reads each playlist for size and duration and refreshes the view. Play, single convert and
 * batch convert first check for missing files, storage permission and file access, then build
 * tasks for M3U8ConvertTaskManager. The presenter is bound to Watchers from onEnter until
 * exitWindow, and the attached flag decides whether task callbacks still reach the view.
 */
package com.alrivik.feature.m3u8tomp4.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;

import com.bririlin.browser.R;
import com.uc.base.module.watcher.Watchers;
import com.uc.util.base.string.StringUtils;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.config.ReleaseConfig;
import com.alrivik.feature.downloadpage.stat.DownloadPageStatDef;
import com.alrivik.feature.m3u8tomp4.filestore.M3U8FileStore;
import com.alrivik.feature.m3u8tomp4.filestore.dao.M3U8FileData;
import com.alrivik.feature.m3u8tomp4.model.M3U8ConvertTaskManager;
import com.alrivik.feature.m3u8tomp4.model.M3U8VideoItem;
import com.alrivik.feature.m3u8tomp4.model.dao.M3U8ConvertTask;
import com.alrivik.feature.m3u8tomp4.stat.M3U8ConvertStat;
import com.alrivik.feature.m3u8tomp4.util.M3U8ConvertHelper;
import com.alrivik.feature.m3u8tomp4.util.M3U8Info;
import com.alrivik.feature.m3u8tomp4.util.M3U8Util;
import com.uc.mirror.enhance.fallback.VideoLocalServer;
import com.alrivik.feature.video.cache.stat.VideoCacheStatHelper;
import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.video.player.base.UcParams;
import com.alrivik.model.SettingFlags;
import com.alrivik.services.permission.PermissionsUtil;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.prodialog.BaseProDialog;
import com.alrivik.ui.prodialog.CheckBoxDialog;
import com.alrivik.ui.prodialog.IDialogOnClickListener;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class M3U8ManagerPresenter implements M3U8ManagerContract.Presenter, M3U8ConvertTaskManager.IConvertTaskStateWatcher {

    private static final String TAG = "M3U8ManagerPresenter";

    private final AbsWindowManager windowManager;
    private final M3U8ManagerContract.View view;
    private final OnWindowCallback callback;

    /**
     * Set true in onEnter and false in exitWindow. Each task-state callback checks it so the view
     * is not updated after the window has been popped.
     */
    private boolean attached = false;

    /**
     * 加载任务
     */
    private final ThreadManager.RunnableEx<Boolean> loadTask = new ThreadManager.RunnableEx<Boolean>() {
        // The Boolean argument comes from loadAllM3U8VideoItems, which sets it just before
        // executing this shared runnable.
        @Override
        public void run() {
            // Start time for the scan duration reported at the end of run.
            long time = System.currentTimeMillis();
            boolean m3u8VideoType = getArg();
            List<M3U8FileData> datas = M3U8FileStore.getInstance().getAllFileData(m3u8VideoType);
            List<M3U8VideoItem> data = new ArrayList<>();
            // On a null or empty record list the probe is skipped, but the view still receives the
            // empty list so the loading view is replaced.
            if (datas != null && !datas.isEmpty()) {
                for (M3U8FileData fileData : datas) {
                    M3U8VideoItem item = new M3U8VideoItem();
                    item.size = fileData.getId();
                    item.fileContentId = fileData.getFileContentId();
                    item.name = fileData.getFilePath();
                    item.localPath = fileData.getTitle();
                    item.thumbnail = fileData.getThumbnail();
                    item.createDate = fileData.getCreationDate();
                    // The status lookup uses the value just stored in size. buildConvertTask uses
                    // the same value as the task id, so list rows and tasks share one key.
                    item.index = queryItemConvertStatus(item.getSize());
                    data.add(item);
                }
                // Probing runs as its own task so the first list appears before playlists are
                // parsed. It fills in the same item objects that were handed to the view and then
                // refreshes it.
                probeTask.setArg(data);
                ThreadManager.execute(probeTask);
            }
            // Read on the worker thread and captured as a final local so the UI runnable can use
            // it.
            final boolean hasCompleted = M3U8ConvertTaskManager.getInstance().hasCompletedTasks();
            ThreadManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setHeaderLayoutEnable(hasCompleted);
                        view.updateData(data);
                    }
                }
            });
            // Elapsed time covers the mapping and posting but not the probe. An empty store
            // reports a count of 0.
            M3U8ConvertStat.reportFileScan(m3u8VideoType, data.size(), System.currentTimeMillis() - time);
        }
    };

    /**
     * 更新未标注过的M3U8 Item
     */
    private final ThreadManager.RunnableEx<List<M3U8VideoItem>> probeTask = new ThreadManager.RunnableEx<List<M3U8VideoItem>>() {
        @Override
        public void run() {
            // A null or empty list skips the loop but still posts a view update.
            final List<M3U8VideoItem> data = getArg();
            if (!CollectionUtil.isEmpty(data)) {
                for (M3U8VideoItem item : data) {
                    M3U8Info info = M3U8Util.getM3U8Info(item.name);
                    // Items whose playlist gives null info or has no segments keep their existing
                    // length and timestamp.
                    if (info != null && !info.segmentUrls.isEmpty()) {
                        item.length = info.totalSize;
                        // Duration is multiplied by 1000 and truncated, so 12.3456 becomes 12345.
                        item.timestamp = (long) (info.duration * 1000.0);
                    }
                }
            }
            // Inside this anonymous class, this is the probe runnable, so the lambda calls its own
            // updateViewData.
            ThreadManager.runOnUiThread(() -> this.updateViewData(data));
        }

        private void updateViewData(List<M3U8VideoItem> data) {
            if (view != null) {
                view.updateData(data);
            }
        }
    };

    /**
     * Default for the exit-prompt flag when it has never been set, so the prompt is shown.
     */
    private static final boolean DEF_VALUE_DONT_ASK_MORE_ON_EXIT = false;

    public M3U8ManagerPresenter(M3U8ManagerContract.View view, AbsWindowManager windowManager, OnWindowCallback callback) {
        // The view and the window manager are required, but callback may be null and is checked in
        // exitWindow.
        Should.notNull(view);
        Should.notNull(windowManager);
        this.view = view;
        this.windowManager = windowManager;
        this.callback = callback;
    }

    /**
     * Unbinds from Watchers, reversing the bind in onEnter, before popping the window. attached is
     * cleared afterwards, and the callback is notified last.
     */
    private void exitWindow(boolean animated) {
        M3U8Util.setToolsWindowFlag(true);
        Watchers.unbind(this);
        this.windowManager.popWindow(animated);
        this.attached = false;
        if (this.callback != null) {
            this.callback.onWindowExit();
        }
    }

    /**
     * @param id {@link M3U8ConvertTask} id
     * @return 任务转码状态
     */
    private int queryItemConvertStatus(Long id) {
        // Statuses 5 and 4 are reported to the view as 2, and every other status passes through,
        // so 4 becomes 2 and 3 stays 3.
        final int status = M3U8ConvertTaskManager.getInstance().getTaskStatus(id);
        if (status == 5 || status == 4) {
            return 2;
        }
        return status;
    }

    /**
     * Callback fired from exitWindow after the window has been popped.
     */
    public interface OnWindowCallback {
        /**
         * 页面已退出
         */
        void onWindowExit();
    }

    /**
     * 播放文件不存在,显示弹窗提示
     */
    private boolean handleMissingFile(M3U8VideoItem item) {
        // A null item counts as not missing.
        if (item == null) return false;
        boolean isMissing = false;
        final String filePath = item.name;
        // An empty path or a nonexistent file posts an informational dialog through ThreadManager
        // instead of building it inline, and records a stat.
        if (StringUtils.isEmpty(filePath) || !FileUtils.exists(filePath)) {
            ThreadManager.post(2, new Runnable() {
                @Override
                public void run() {
                    BaseProDialog dialog = new BaseProDialog(ContextManager.getActivityContext());
                    dialog.addNewRow().addTitle(ResHelper.getString(R.string.video_play_file_not_exists_dialog_title));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = params.rightMargin = ResHelper.dpToPxI(30.0F);
                    params.topMargin = params.bottomMargin = ResHelper.dpToPxI(20.0F);
                    dialog.addNewRow().addMessage(ResHelper.getString(R.string.video_play_file_not_exists_dialog_tips), params);
                    dialog.addNewRow().addYesButton();
                    dialog.show();
                }
            });

            isMissing = true;
            StatAgent.onEvent(DownloadPageStatDef.VIDEO_FILE_NOT_EXISTS_DIALOG);
        }

        // The access check runs even when the file is already known to be missing. Either
        // condition makes the method return true and stops playback.
        if (!M3U8Util.hasFileAccess(filePath)) {
            M3U8Util.requestFileAccess("M3U8_Play");
            isMissing = true;
        }

        return isMissing;
    }

    @Override
    public AbsWindow getViewBehind(AbsWindow window) {
        return windowManager.getWindowBehind(window);
    }

    public boolean isAttached() {
        return attached;
    }

    @Override
    public void onEnter() {
        // attached is set before loading and binding, so callbacks that arrive right after binding
        // can update the view.
        this.attached = true;
        this.view.showLoadingView();
        // Entering always loads with false as the type argument.
        this.loadAllM3U8VideoItems(false);
        Watchers.bind(this);
    }

    @Override
    public void onWindowExit(boolean animated) {
        // The prompt depends on whether the manager has any tasks at all and on the persisted
        // don't-ask flag.
        final boolean hasRunningTask = M3U8ConvertTaskManager.getInstance().hasTasks();
        final boolean dontAskMore = SettingFlags.getBoolean("8253B84D65424E131539900DB4B6CB90", DEF_VALUE_DONT_ASK_MORE_ON_EXIT);
        if (hasRunningTask && !dontAskMore) {
            final CheckBoxDialog dialog = new CheckBoxDialog(ContextManager.getActivityContext());
            dialog.setDialogTitle(ResHelper.getString(R.string.m3u8_convert_exit_dialog_title));
            dialog.getTitleView().setSingleLine(false);
            dialog.setDialogContent(ResHelper.getString(R.string.m3u8_convert_exit_dialog_detail));
            dialog.setCheckBoxText(ResHelper.getString(R.string.m3u8_convert_exit_dialog_remind));
            dialog.setDialogType(1);
            dialog.setDialogButtonTexts(ResHelper.getString(R.string.m3u8_convert_exit_dialog_confirm), ResHelper.getString(R.string.m3u8_convert_exit_dialog_cancel));
            // The click is routed to onExitDialogClick, which captures the dialog so it can read
            // the checkbox state.
            dialog.setOnClickListener((IDialogOnClickListener) (d, which, extra) -> onExitDialogClick(dialog, animated, d, which, extra));
            dialog.show();
        } else {
            exitWindow(animated);
        }
    }

    private boolean onExitDialogClick(CheckBoxDialog dialog, boolean animated, IProDialog d, int which, Object extra) {
        // The don't-ask flag is only ever set to true here, whichever button was pressed, and is
        // never cleared.
        final boolean isChecked = dialog.isChecked();
        if (isChecked) {
            SettingFlags.setBoolean("8253B84D65424E131539900DB4B6CB90", isChecked);
        }
        // Only the yes button exits. Any other button leaves the window open.
        if (which == IProDialog.ID_BUTTON_YES) {
            exitWindow(animated);
        }
        return false;
    }

    @Override
    public void playVideo(M3U8VideoItem item) {
        /**
         * 处理播放文件不存在
         */
        if (handleMissingFile(item)) return;

        // The toast appears immediately, before the posted runnable builds the play request.
        ToastManager.getInstance().showToast(ResHelper.getString(R.string.video_download_task_playing), (byte) 0);
        ThreadManager.post(0, new Runnable() {
            @Override
            public void run() {
                UcParams params = UcParams.obtain();
                // Parameters are keyed by numeric ids: localPath goes under 19 and an empty string
                // under 20.
                params.put(19, item.localPath);
                params.put(20, "");
                // Any path containing "m3u8" starts the local server and is passed as a file URI.
                // Other paths are passed as they are, with a video-type stat recorded.
                if (item.name.contains("m3u8")) {
                    VideoLocalServer.startService();
                    String url = Uri.fromFile(new File(item.name)).toString();
                    // An empty URI string returns without sending the play message.
                    if (TextUtils.isEmpty(url)) return;
                    if (ReleaseConfig.isDevRelease()) {
                        Log.e(TAG, "播放:url=" + url);
                    }
                    params.put(18, url);
                } else {
                    params.put(18, item.name);
                    VideoCacheStatHelper.statVideoType(VideoCacheStatHelper.VIDEO_TYPE_NORMEL);
                }
                params.put(0x61, VideoConstant.BTypeNew.COMMON_M3U8TOMP4);
                params.put(0x62, VideoConstant.PlayFrom.FROM_DEFAULT);
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_PLAY_VIDEO_ON_SHELL, 100002, params);
            }
        });
    }

    @Override
    public void convertToMap4(M3U8VideoItem item) {
        // The permission result is handled asynchronously, but the click stat below is reported at
        // once, whether or not permission is granted.
        PermissionsUtil.requestStoragePermission((granted -> {
            onConvertPermissionResult(item, granted);
        }), true, null, "M3U8_ConvertToMp4");
        M3U8ConvertStat.reportConvertClick(item.name);
    }

    private void onConvertPermissionResult(M3U8VideoItem item, Boolean granted) {
        // Denial does nothing. Without file access, the code requests access, reports the click a
        // second time and returns without creating a task.
        if (granted) {
            if (!M3U8Util.hasFileAccess(item.name)) {
                M3U8Util.requestFileAccess("M3U8_ConvertToMp4");
                M3U8ConvertStat.reportConvertClick(item.name);
                return;
            }
            M3U8ConvertTask task = buildConvertTask(item);
            // The space check runs on a one-task list with a count of 1, and the task is added
            // only from the confirmation callback.
            M3U8Util.confirmConvertSpace(M3U8Util.checkConvertSpace(java.util.Collections.singletonList(task)), 1, result -> startConvert(task, result));
        }
    }

    private M3U8ConvertTask buildConvertTask(M3U8VideoItem item) {
        M3U8ConvertTask task = new M3U8ConvertTask();
        // The task id is the item's size field, which loadTask filled from the record id. Progress
        // and status updates use this id.
        task.setTaskId(item.getSize());
        String format = item.localPath;
        // A null or empty localPath gives the title "unknown".
        if (StringUtils.isEmpty(format)) {
            format = "unknown";
        }
        task.setTitle(format);
        // The status is stored as the string "0".
        task.setStatus(String.valueOf(0));
        task.setCreateTime(new Date());
        task.setDuration(item.timestamp);
        task.setThumbnail(item.thumbnail);
        task.setSourceFileSize(item.length);
        task.setSourcePath(item.name); //文件路径
        task.setFileContentId(item.fileContentId);
        // The output path is computed from the fully populated task and written back into it.
        String outFilePath = M3U8ConvertHelper.getTempOutputPath(task);
        task.setOutputFilePath(outFilePath);//转码输出路径
        return task;
    }

    private static void startConvert(M3U8ConvertTask task, M3U8Util.CheckConvertSpaceResult result) {
        M3U8ConvertTaskManager.getInstance().addTask(task, true, result);
    }

    @Override
    public void batchConvertVideo(final List<M3U8VideoItem> items) {
        PermissionsUtil.requestStoragePermission(
                (granted -> {
                    onBatchPermissionResult(items, granted);
                }),
                true, null, "M3U8_BatchConvertVideo");
    }

    private void onBatchPermissionResult(List<M3U8VideoItem> items, Boolean granted) {
        if (granted) {
            List<M3U8ConvertTask> targets = new ArrayList<>();
            // The first item without file access aborts the whole batch. Tasks already built for
            // earlier items are discarded and none are added.
            for (M3U8VideoItem it : items) {
                if (!M3U8Util.hasFileAccess(it.name)) {
                    M3U8Util.requestFileAccess("M3U8_BatchConvertVideo");
                    return;
                }
                targets.add(buildConvertTask(it));
            }
            // The batch path uses the manager's own space check instead of the confirmation flow
            // used for a single item.
            M3U8ConvertTaskManager.getInstance().addTasksWithSpaceCheck(targets);
        }
    }

    @Override
    public void loadAllM3U8VideoItems(boolean isM3U8VideoType) {
        // Removes any queued run of the shared loadTask before resetting its argument, so repeated
        // calls do not pile up.
        ThreadManager.removeRunnable(loadTask);
        loadTask.setArg(isM3U8VideoType);
        ThreadManager.execute(loadTask);
    }

    @Override
    public void openM3U8ConvertHistoryPage() {
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_M3U8_CONVERT_HISTORY_WINDOW);
    }

    @Override
    public void onTaskCreated(M3U8ConvertTask task) {
        // Unlike the other callbacks this one updates the view directly, without posting to the UI
        // thread, and marks the row with status 6.
        if (attached) {
            view.updateVideoItemConvertStatus(task.getTaskId(), 6, -1);
            setSwipeGesture(false);
        }
    }

    @Override
    public void onTaskProgressChange(M3U8ConvertTask task, int progress) {
        // Progress is posted to the UI thread, and attached is checked when the runnable executes,
        // not when it was posted.
        ThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (attached) {
                    view.updateVideoItemConvertProgress(task.getTaskId(), progress);
                }
            }
        });
    }

    @Override
    public void onTaskComplete(M3U8ConvertTask task, boolean isSuccess, int code) {
        ThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (attached) {
                    if (isSuccess) {
                        view.setHeaderLayoutEnable(true);
                    } else {
                        ToastManager.getInstance().showCommonToast(ResHelper.getString(R.string.m3u8_convert_video_error), 0);
                    }
                    // The row gets status 2 on success or 3 on failure, along with the result
                    // code.
                    view.updateVideoItemConvertStatus(task.getTaskId(), isSuccess ? 2 : 3, code);
                }
                // The media scan runs outside the attached check, so successful output is still
                // registered after the window has exited.
                if (isSuccess) {
                    scanMediaFile(task);
                }

                // Swipe is re-enabled only once the manager has no tasks left.
                if (!M3U8ConvertTaskManager.getInstance().hasTasks()) {
                    setSwipeGesture(true);
                }
            }
        });
    }

    /**
     * 扫描媒体数据库，完成后插入数据
     */
    private void scanMediaFile(M3U8ConvertTask task) {
        String absolutePath = task.getOutputFilePath();
        // An empty output path skips the scan, so nothing is inserted.
        if (!TextUtils.isEmpty(absolutePath)) {
            MediaScannerConnection.scanFile(ContextManager.getApplicationContext(), new String[]{absolutePath}, null,
                    (s, uri) -> this.insertVideoToMediaStore(s, uri));
        }
    }

    /**
     * 完成扫描插入
     */
    private static void insertVideoToMediaStore(String path, Uri uri) {
        // A row is inserted only when the scanner's callback URI is null. A scanned file that
        // already has a URI is left alone.
        if (uri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            ContentResolver resolver = ContextManager.getContentResolver();
            if (resolver != null) {
                resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
    }

    private void setSwipeGesture(boolean enabled) {
        // Once the don't-ask flag is set, the swipe gesture is never toggled from here, whether or
        // not the window is attached.
        boolean dontAskMore = SettingFlags.getBoolean("8253B84D65424E131539900DB4B6CB90", DEF_VALUE_DONT_ASK_MORE_ON_EXIT);
        if (dontAskMore) return;
        if (attached) {
            view.switchSwipeGesture(enabled);
        }
    }
}

/*
 * Drives the history window of completed m3u8-to-mp4 conversions. Each action moves its work onto
 * a ThreadManager background queue, touches the task store and the files, then hops back to the UI
 * thread to report to the view. onEnter must run first: it sets the attached flag that every
 * UI-thread callback checks, clears the change flags and starts a load. While attached, deletes
 * and source removals only set sourceChanged or statusChanged, which onWindowExit turns into one
 * broadcast message. Once detached, background completions broadcast directly instead of touching
 * the view.
 */
package com.alrivik.feature.m3u8tomp4.ui.history;

import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;

import com.bririlin.browser.R;
import com.uc.util.base.assistant.ExceptionHandler;
import com.uc.util.base.string.StringUtils;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.config.ReleaseConfig;
import com.alrivik.feature.downloadpage.stat.DownloadPageStatDef;
import com.alrivik.feature.m3u8tomp4.filestore.M3U8FileStore;
import com.alrivik.feature.m3u8tomp4.model.M3U8ConvertTaskManager;
import com.alrivik.feature.m3u8tomp4.model.M3U8VideoItem;
import com.alrivik.feature.m3u8tomp4.model.dao.M3U8ConvertTask;
import com.alrivik.feature.m3u8tomp4.util.FileManagerTool;
import com.alrivik.feature.m3u8tomp4.util.M3U8Util;
import com.uc.mirror.enhance.fallback.VideoLocalServer;
import com.alrivik.feature.video.cache.stat.VideoCacheStatHelper;
import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.video.player.base.UcParams;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.prodialog.BaseProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.file.FileUtil;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.mimetype.MimeUtils;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class M3U8ConvertHistoryPresenter implements M3U8ConvertHistoryContract.Presenter {

    private M3U8ConvertHistoryContract.View view;
    private AbsWindowManager windowManager;

    /**
     * Set by onEnter and cleared by onWindowExit. Background results arriving while it is false
     * are either dropped or rebroadcast instead of reaching the view.
     */
    private boolean attached = false;

    /**
     * Record whether source files or task records changed during this visit, so onWindowExit can
     * notify other screens once instead of after every operation.
     */
    private boolean sourceChanged = false;
    private boolean statusChanged = false;

    public M3U8ConvertHistoryPresenter(M3U8ConvertHistoryContract.View view,
        AbsWindowManager windowManager) {
        Should.notNull(view);
        Should.notNull(windowManager);
        this.view = view;
        this.windowManager = windowManager;
    }

    @Override
    public void loadAllConvertedVideoItems() {
        // Removing a queued load before posting keeps rapid repeat calls, such as onEnter followed
        // by a refresh, from stacking several loads on the same queue.
        ThreadManager.removeRunnable(loadTask);
        ThreadManager.post(1, loadTask);
    }

    /**
     * Loads all convert tasks whose output file still exists; tasks whose output is gone are deleted.
     */
    private final Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            List<M3U8VideoItem> items = new ArrayList<>();
            // Task fields are copied into item fields under different names. size holds the task
            // id, and url holds the output path. The rest of this class relies on that mapping.
            List<M3U8ConvertTask> tasks = M3U8ConvertTaskManager.getInstance().getCompletedTasks();
            if (tasks != null && !tasks.isEmpty()) {
                for (M3U8ConvertTask task : tasks) {
                    // Tasks whose mp4 is gone are purged from the store here, so every load also
                    // prunes stale records.
                    if (!FileUtil.exists(task.getOutputFilePath())) {
                        M3U8ConvertTaskManager.getInstance().deleteTask(task.getTaskId());
                        continue;
                    }
                    M3U8VideoItem item = new M3U8VideoItem();
                    item.size = task.getTaskId();
                    item.url = task.getOutputFilePath();
                    // Further mapping: name holds the source path that deleteSourceFile uses,
                    // localPath the title shown and played, title the thumbnail, offset the
                    // content id and timestamp the duration. A missing duration or content id
                    // becomes 0.
                    item.name = task.getSourcePath();
                    item.localPath = task.getTitle();
                    item.length = FileUtil.getFileLength(item.url);
                    item.timestamp = task.getDuration() == null ? 0 : task.getDuration();
                    item.createDate = task.getCreateTime();
                    item.title = task.getThumbnail();
                    item.offset = task.getFileContentId() == null ? 0 : task.getFileContentId();
                    // The status string is parsed with 4 given as the default argument.
                    item.index = StringUtils.parseInt(task.getStatus(), 4);
                    // status 5 marks the source files as gone
                    if (item.index != 5
                            && !FileUtil.exists(item.name)) {
                        item.index = 5;
                    }
                    items.add(item);
                }
            }
            // The list is delivered even when empty, so the view can show an empty state; nothing
            // is delivered if the window has exited.
            ThreadManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (attached) {
                        view.updateData(items);
                    }
                }
            });
        }
    };

    @Override
    public void deleteConvertTasksAndOutputFiles(final List<M3U8VideoItem> items) {
        // Holds only ids whose file and task deletion returned without throwing. If an item
        // throws, the loop stops and later items are left untouched, but the view is still told
        // about the ids gathered so far.
        final Set<Long> deletedIds = new HashSet<>();
        ThreadManager.post(3, new Runnable() {
            @Override
            public void run() {
                try {
                    for (M3U8VideoItem item : items) {
                        // The output file is removed first, then the task record; item.getSize()
                        // carries the task id.
                        FileUtils.delete(item.url);
                        M3U8ConvertTaskManager.getInstance().deleteTask(item.getSize());
                        deletedIds.add(item.getSize());
                    }
                } catch (Exception e) {
                    ExceptionHandler.processHarmlessException(e);
                }
                ThreadManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // While attached, only the flag is set and the broadcast waits for
                        // onWindowExit; when detached, it is sent right away.
                        if (attached) {
                            statusChanged = true;
                            view.onDeleteHistoryComplete(deletedIds);
                        } else {
                            MsgDispatcher.getInstance()
                                    .sendMessage(MessageDef.MSG_M3U8_CONVERT_STATUS_CHANGE);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void deleteSourceFile(final M3U8VideoItem item) {
        // Items with no source path, or not in status 4, are ignored without any feedback to the
        // view.
        if (item == null || StringUtils.isEmpty(item.name)) {
            return;
        }
        // only tasks that still hold their source files (status 4) can delete them
        if (item.index != 4) {
            return;
        }
        ThreadManager.post(3, new Runnable() {
            @Override
            public void run() {
                // Source files, the file-store entry and the task status are cleared in that
                // order. All are keyed by the task id except the file removal, which uses the
                // source path.
                M3U8Util.deleteSourceFiles(item.name);
                M3U8FileStore.getInstance().deleteById(item.getSize());
                M3U8ConvertTaskManager.getInstance().updateTaskStatus(item.getSize(), 5);
                ThreadManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (attached) {
                            sourceChanged = true;
                            view.updateAlreadyDeleteSourceFile(item.getSize());
                        } else {
                            MsgDispatcher.getInstance()
                                    .sendMessage(MessageDef.MSG_M3U8_CONVERT_SOURCE_CHANGE);
                        }
                    }
                });
                // Sent from the background thread right after queuing the UI update, whether or
                // not the window is still attached.
                NotificationCenter.getInstance().sendNotification(NotificationDef.N_DELETE_FILE, item.name);
            }
        });
    }

    @Override
    public void renameOutputFileTitle(final M3U8VideoItem item, final String newPath) {
        ThreadManager.post(3, new Runnable() {
            @Override
            public void run() {
                boolean result = false;
                String fileName = FileUtils.getFileName(newPath);
                try {
                    File oldFile = new File(item.url);
                    // The store is updated only when rename returns true; a false return or an
                    // exception leaves result false and reports failure to the view.
                    if (FileUtils.rename(oldFile, newPath)) {
                        M3U8ConvertTaskManager.getInstance()
                                .updateTaskInfo(item.getSize(), fileName, newPath);
                        result = true;
                    }
                } catch (Exception e) {
                    ExceptionHandler.processHarmlessException(e);
                }
                final boolean done = result;
                ThreadManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (attached) {
                            // The in-memory item is patched only when attached. If the window has
                            // gone, the stored record is already updated and the next load picks
                            // it up.
                            if (done) {
                                item.url = newPath;
                                item.localPath = fileName;
                            }
                            view.onTaskRenameFileComplete(item, done);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void sendFiles(List<M3U8VideoItem> items) {
        final List<FileManagerTool.FileInfo> fileInfos = new ArrayList<>();
        for (M3U8VideoItem item : items) {
            FileManagerTool.FileInfo fileInfo = new FileManagerTool.FileInfo();
            fileInfo.path = item.url;
            fileInfo.mimeType = MimeUtils.getMimeTypeFromExtension(MimeUtils.getExtensionFromPath(fileInfo.path));
            fileInfos.add(fileInfo);
        }
        FileManagerTool.sendFiles(fileInfos, null);
    }

    @Override
    public void playVideo(final M3U8VideoItem item) {
        // A missing output file shows the not-found dialog instead of playing.
        if (handleMissingSourceFile(item)) {
            return;
        }
        // The toast appears at once on the caller's thread, before the play request is built in
        // the background.
        ToastManager.getInstance().showToast(
                ResHelper.getString(R.string.video_download_task_playing), (byte) 0);
        ThreadManager.post(0, new Runnable() {
            @Override
            public void run() {
                UcParams params = UcParams.obtain();
                params.put(19, item.localPath);
                params.put(20, "");

                if (item.url.contains("m3u8")) {
                    VideoLocalServer.startService();
                    String playUrl = Uri.fromFile(new File(item.url)).toString();
                    if (TextUtils.isEmpty(playUrl)) {
                        return;
                    }
                    if (ReleaseConfig.isDevRelease()) {
                        Log.e("xyz-m3u8", "播放:url=" + playUrl);
                    }
                    params.put(18, playUrl);
                    params.put(97, VideoConstant.BTypeNew.COMMON_M3U8TOMP4);
                    params.put(98, VideoConstant.PlayFrom.FROM_DEFAULT);
                    MsgDispatcher.getInstance().sendMessageWithArgs(MessageDef.MSG_PLAY_VIDEO_ON_SHELL,
                            100002, params);
                } else {
                    params.put(18, item.url);
                    VideoCacheStatHelper.statVideoType(VideoCacheStatHelper.VIDEO_TYPE_NORMEL);
                    params.put(97, VideoConstant.BTypeNew.COMMON_M3U8TOMP4);
                    params.put(98, VideoConstant.PlayFrom.FROM_DEFAULT);
                    MsgDispatcher.getInstance().sendMessageWithArgs(MessageDef.MSG_PLAY_VIDEO_ON_SHELL,
                            100002, params);
                }
            }
        });

    }

    /**
     * Returns true, after queueing a dialog and recording a stat event, when the item's output
     * path (url) is empty or the file does not exist. A null item or an existing file returns
     * false.
     */
    private boolean handleMissingSourceFile(final M3U8VideoItem item) {
        if (item == null) {
            return false;
        }
        String filePath = item.url;
        if (!StringUtils.isEmpty(filePath) && FileUtils.isFileExists(filePath)) {
            return false;
        }
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                BaseProDialog dialog = new BaseProDialog(ContextManager.getContext());
                dialog.addNewRow().addTitle(ResHelper.getString(R.string.video_play_file_not_exists_dialog_title));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = lp.rightMargin = ResHelper.dpToPx(30);
                lp.topMargin = lp.bottomMargin = ResHelper.dpToPx(20);
                dialog.addNewRow().addMessage(ResHelper.getString(R.string.video_play_file_not_exists_dialog_tips), lp);
                dialog.addNewRow().addYesButton();
                // Only cancelling the dialog removes the task record; no listener is attached to
                // the yes button here.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface di) {
                        M3U8ConvertTaskManager.getInstance().deleteTask(item.getSize());
                    }
                });
                dialog.show();
            }
        });

        StatAgent.onEvent(DownloadPageStatDef.VIDEO_FILE_NOT_EXISTS_DIALOG);
        return true;
    }

    @Override
    public void onEnter() {
        attached = true;
        sourceChanged = false;
        statusChanged = false;
        loadAllConvertedVideoItems();
    }

    @Override
    public void onWindowExit(boolean finish) {
        // The window is popped before the attached flag is cleared and the change messages are
        // sent.
        windowManager.popWindow(finish);
        attached = false;
        // Source changes take precedence: when both flags are set, only the source-change message
        // is sent.
        if (sourceChanged) {
            MsgDispatcher.getInstance()
                    .sendMessage(MessageDef.MSG_M3U8_CONVERT_SOURCE_CHANGE);
        } else if (statusChanged) {
            MsgDispatcher.getInstance()
                    .sendMessage(MessageDef.MSG_M3U8_CONVERT_STATUS_CHANGE);
        }
        // Both flags are reset so a later visit starts clean even if onEnter were skipped.
        sourceChanged = false;
        statusChanged = false;
    }

    @Override
    public AbsWindow getViewBehind(AbsWindow window) {
        return windowManager.getWindowBehind(window);
    }
}

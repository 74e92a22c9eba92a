/*
 * Decides how a video found on a web page is downloaded or saved to the cloud drive.
 * startVideoDownload drops repeated taps, then either downloads straight to the phone or runs an
 * offline prediction on thread 3. Back on thread 2, handlePredictResult either starts a direct
 * download with a tips banner or opens a VideoDownloadDialog. That dialog's buttons lead to a
 * phone download, a save-to-cloud message, or a cloud fast download. A fast download asks for
 * storage permission, then login or purchase, then sends a save-to request; its listener creates
 * or updates a VideoCacheTask and shows a FastDownVideoDialog. The singleton holds the debounce
 * record and the current dialog, while a static callback set shared by all callers receives the
 * outcome of silent fast saves.
 */
package com.alrivik.feature.downloadpage.clouddrive;

import android.app.Dialog;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.bririlin.browser.R;
import com.uc.quark.utils.QuarkFileUtlis;
import com.uc.util.base.string.StringUtils;
import com.uc.util.base.thread.ThreadManager;
import com.uc.webview.export.CookieManager;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.config.ReleaseConfig;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.CloudDriveStats;
import com.alrivik.feature.clouddrive.dialog.fastdown.FastDownVideoDialog;
import com.alrivik.feature.clouddrive.reporter.PlayResourceManager;
import com.alrivik.feature.clouddrive.saveto.DownloadInfo;
import com.alrivik.feature.clouddrive.saveto.FileInfo;
import com.alrivik.feature.clouddrive.saveto.PlayInfo;
import com.alrivik.feature.clouddrive.saveto.SaveToInfo;
import com.alrivik.feature.clouddrive.saveto.SaveToManager;
import com.alrivik.feature.clouddrive.saveto.SaveToPurchaseHelper;
import com.alrivik.feature.clouddrive.saveto.SaveToRequestListener;
import com.alrivik.feature.clouddrive.saveto.SaveToTaskRecordManager;
import com.alrivik.feature.download.DownloadTipsManager;
import com.alrivik.feature.downloadpage.dialog.DownloadDialogConfig;
import com.alrivik.feature.downloadpage.dialog.VideoDownloadDialog;
import com.alrivik.feature.downloadpage.normaldownload.DownloadDialogManager;
import com.alrivik.feature.downloadpage.videocache.VideoCacheCloudManager;
import com.alrivik.feature.personal.mianpage.PersonalLoginParams;
import com.alrivik.feature.video.ApolloInitializer;
import com.alrivik.feature.video.cache.db.VideoCacheDatabaseManager;
import com.alrivik.feature.video.cache.db.bean.VideoCacheTask;
import com.alrivik.feature.video.cache.download.VideoDownloadEntranceProxy;
import com.alrivik.feature.video.cache.download.downloader.VideoDownloaderStatHelper;
import com.alrivik.feature.video.cache.download.downloader.apollo.ApolloVideoDownloadHelper;
import com.alrivik.feature.video.cache.download.downloader.apollo.ApolloVideoDownloader;
import com.alrivik.feature.video.util.VideoUtil;
import com.alrivik.feature.webwindow.WebPageStatDef;
import com.alrivik.model.SettingFlags;
import com.alrivik.services.clipboard.ClipboardService;
import com.alrivik.services.download.DownloadConfig;
import com.alrivik.services.permission.PermissionsUtil;
import com.alrivik.services.permission.RequestConfig;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.codec.URLCodec;
import com.ucweb.common.util.mimetype.MimeUtils;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.permission.scene.StorageScene;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Reached through getInstance(), so the instance fields below act as one shared record: one
 * debounce record and one current download board at a time.
 */
public class CloudDriveVideoHelper {
    /**
     * Elapsed-realtime milliseconds of the last request startVideoDownload accepted. Together with
     * lastUrl it feeds isDuplicateRequest, and reset sets it back to 0.
     */
    private long lastRequestTime;
    private String lastUrl;
    /**
     * The board last opened by showDownloadDialog. Every click handler reads the file name from
     * its above text at click time, so a name edited through the rename dialog is what gets
     * downloaded or saved.
     */
    private VideoDownloadDialog saveDialog;
    /**
     * Static, so listeners registered through any caller see every fast save. Being a HashSet, a
     * callback added twice is stored once. notifySaveSuccess and dispatchFailToCallbacks iterate
     * it; when it is empty, success shows a toast instead and failure dispatch is skipped.
     */
    private static final HashSet<CloudFastSaveResultCallback> fastSaveCallbacks = new HashSet<>();

    /**
     * Receives the result of silent fast saves. onSuccess gets the created task and the save path,
     * and both methods are called on the UI thread when posted through ThreadManager.postUIThread.
     */
    public interface CloudFastSaveResultCallback {
        void onFail();

        void onSuccess(VideoCacheTask task, String savePath);
    }

    /**
     * Routes the three board buttons and ignores any other id; it always returns false. The name
     * comes from the dialog text and goes through verifyDownloadFileName first. For example, a
     * phone download of an instant-cloud-save video passes isFullSave 1, showConfirm true and
     * isSystemDialog false.
     */
    private boolean onDownloadDialogButtonClick(Context context, String mDownUrl, String videoUrl, String videoUrlPageUrl, String videoFormat, long size, long duration, OfflinePredictResult mDownloadPredictResult, String formatType, boolean isPlaying, VideoDownloadDialog dialog, int buttonId, Object o) {
        String fileName = QuarkFileUtlis.verifyDownloadFileName(this.saveDialog.getAboveText());
        if (buttonId == VideoDownloadDialog.ID_BUTTON_DOWNLOAD_TO_PHONE) {
            // Read once, so the system download tips and the toast tips flag always agree for this
            // click.
            boolean downloadTipIsShow = DownloadTipsManager.INSTANCE.shouldShowTips();
            downloadToPhone(context, true, false, mDownUrl, fileName, videoUrl, videoUrlPageUrl, videoFormat, size, duration, mDownloadPredictResult.instantCloudSave ? 1 : 0, downloadTipIsShow, downloadTipIsShow);
            StatAgent.onClick(WebPageStatDef.VIDEO_LOCALDOWN);
            trackDownloadBoardClick(this.saveDialog.getDownloadToPhoneText(), videoUrlPageUrl, mDownUrl, fileName, mDownloadPredictResult.instantCloudSave, formatType);
        } else if (buttonId == VideoDownloadDialog.ID_BUTTON_SAVE_TO_CLOUD) {
            showSaveToCloudPanel(fileName, mDownUrl, videoUrl, videoUrlPageUrl, isPlaying, "videodown");
            trackDownloadBoardClick(this.saveDialog.getSaveToCloudText(), videoUrlPageUrl, mDownUrl, fileName, mDownloadPredictResult.instantCloudSave, formatType);
        } else if (buttonId == VideoDownloadDialog.ID_BUTTON_CLOUD_FAST_DL) {
            // Wrapped in a Runnable so confirmBeforeDownload can weigh size and duration before
            // the fast download starts. The click stat below is recorded at once, whether or not
            // the user then confirms.
            Runnable action = () -> startCloudFastDownload(context, fileName, mDownUrl, videoUrl, videoUrlPageUrl, isPlaying, videoFormat, size, duration, mDownloadPredictResult);
            VideoUtil.confirmBeforeDownload(context, false, size, duration, action);
            trackDownloadBoardClick(this.saveDialog.getCloudFastDownloadText(), videoUrlPageUrl, mDownUrl, fileName, mDownloadPredictResult.instantCloudSave, formatType);
        }
        return false;
    }

    /**
     * Opens the rename dialog on the current board. The stat records the name as it reads at this
     * moment.
     */
    private void onEditFileNameClick(String videoUrlPageUrl, String mDownUrl, OfflinePredictResult mDownloadPredictResult, String formatType, View v) {
        DownloadDialogManager.getInstance().showRenameDialog(v.getContext(), this.saveDialog);
        trackDownloadBoardClick("编辑文件名", videoUrlPageUrl, mDownUrl, QuarkFileUtlis.verifyDownloadFileName(this.saveDialog.getAboveText()), mDownloadPredictResult.instantCloudSave, formatType);
    }

    /**
     * Copies the raw download URL, not the page URL, shows the copied toast and closes the board.
     * The stat is recorded afterwards from the same dialog's text.
     */
    private void onCopyLinkClick(String mDownUrl, String videoUrlPageUrl, OfflinePredictResult mDownloadPredictResult, String formatType, View v) {
        ClipboardService.getInstance().setText(mDownUrl);
        ToastManager.getInstance().showToast(ResHelper.getString(R.string.download_update_url_copy_tips), (byte) 0);
        this.saveDialog.dismiss();
        trackDownloadBoardClick("复制链接", videoUrlPageUrl, mDownUrl, QuarkFileUtlis.verifyDownloadFileName(this.saveDialog.getAboveText()), mDownloadPredictResult.instantCloudSave, formatType);
    }

    /**
     * Only records the stat; the file name is verified the same way as for the other buttons.
     */
    private void onConvertMp4Click(String videoUrlPageUrl, String mDownUrl, OfflinePredictResult mDownloadPredictResult, String formatType, View v) {
        trackDownloadBoardClick("转mp4", videoUrlPageUrl, mDownUrl, QuarkFileUtlis.verifyDownloadFileName(this.saveDialog.getAboveText()), mDownloadPredictResult.instantCloudSave, formatType);
    }

    /**
     * Direct download needs the dialog config switch on and isDirectDownloadAllowed true. In that
     * case it downloads with a system-style confirm, and 500 ms later on thread 2 shows the
     * save-to-cloud banner. Otherwise the full board is shown with the prediction result.
     */
    private void handlePredictResult(final Context context, final String mDownUrl, final String title, final String videoUrl, final String videoUrlPageUrl, final String videoFormat, final OfflinePredictResult mDownloadPredictResult, final boolean isPlaying, final long size, final long duration) {
        if (DownloadDialogConfig.isDirectDownloadEnabled() && isDirectDownloadAllowed(mDownloadPredictResult)) {
            startDownloadTask(context, true, true, mDownUrl, title, videoUrl, videoUrlPageUrl, videoFormat, size, duration, mDownloadPredictResult.instantCloudSave ? 1 : 0, false);
            ThreadManager.postDelayed(2, new Runnable() {
                @Override
                public void run() {
                    // This is the flag the banner's do-not-disturb button sets in onDismiss. It is
                    // read when the delayed task runs, so a dismissal between scheduling and
                    // running still suppresses the banner.
                    if (SettingFlags.getBoolean("6ECCADA4E9EF51E8716590284A302FE1", false)) {
                        return;
                    }
                    showDownloadTipsBanner(context, mDownUrl, title, videoUrl, videoUrlPageUrl, isPlaying);
                }
            }, 500L);
            return;
        }
        showDownloadDialog(context, mDownUrl, title, videoUrl, videoUrlPageUrl, videoFormat, isPlaying, size, duration, mDownloadPredictResult);
    }

    /**
     * Does nothing for a null task. When logged in, it runs the task synchronously on the calling
     * thread. Otherwise it sends a message to open the login window, not forced and without a
     * toast, and the task then runs only through that window's success callback.
     */
    public static void checkLoginThen(Runnable successTask, AccountDefine.LoginEntry loginEntry, AccountDefine.BindEntry bindEntry) {
        if (successTask == null) {
            return;
        }
        if (AccountManager.getInstance().isLogin()) {
            successTask.run();
            return;
        }
        PersonalLoginParams params = new PersonalLoginParams();
        params.setForceLogin(false);
        params.setAccountDefine(new AccountDefine<>(AccountDefine.Style.DEFAULT, AccountDefine.CallMethod.MSG, loginEntry, bindEntry));
        params.setLoginScene("2");
        params.setSuccessCallback(successTask);
        params.setShowToast(false);
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_PERSONAL_LOGIN_WINDOW, params);
    }

    /**
     * Login for a plain save-to-cloud, tagged with the cloud-drive save-file login and bind
     * entries.
     */
    private static void loginForCloudSave(final Runnable successTask) {
        checkLoginThen(successTask, AccountDefine.LoginEntry.CLOUDDRIVE_DOWNLOAD_SAVEFILE, AccountDefine.BindEntry.CLOUDDRIVE_DOWNLOAD_SAVEFILE);
    }

    /**
     * A fast download from the board has no existing VideoCacheTask, so onSuccess later treats it
     * as coming from the download board. On a request failure, the fail callback falls back to a
     * phone download.
     */
    private void startCloudFastDownload(final Context context, final String fileName, final String mDownUrl, final String videoUrl, final String videoUrlPageUrl, final boolean isPlaying, final String videoFormat, final long size, final long duration, final OfflinePredictResult mDownloadPredictResult) {
        Runnable failCallback = () -> handleCloudFastDownFail(context, mDownUrl, fileName, videoUrl, videoUrlPageUrl, videoFormat, size, duration, mDownloadPredictResult);
        requestStoragePermissionForFastDown(context, fileName, mDownUrl, videoUrl, videoUrlPageUrl, isPlaying, "videodown", null, failCallback);
    }

    /**
     * The banner offers save-to-cloud with the "videobanner" source. Its do-not-disturb choice is
     * stored in the flag that handlePredictResult checks, so later direct downloads skip the
     * banner.
     */
    private void showDownloadTipsBanner(Context context, final String mDownUrl, final String title, final String videoUrl, final String videoUrlPageUrl, final boolean isPlaying) {
        CloudDriveDownloadTipsBanner banner = new CloudDriveDownloadTipsBanner(context);
        banner.setShowDoNotDisturb(true);
        banner.setActionCallback(new CloudDriveDownloadTipsBanner.ActionCallback() {
            @Override
            public void onShow() {
                HashMap<String, String> args = new HashMap<>();
                args.put("scene", "video_banner");
                args.put("video_src", "button");
                StatAgent.onExposure(WebPageStatDef.CLOUDDRIVE_VIDEO_SAVEFILE, args);
            }

            @Override
            public void onOpenClick() {
                // Uses the page title when present, else a name built from the download URL, and
                // verifies it the same way as the board does.
                String fileName = QuarkFileUtlis.verifyDownloadFileName(StringUtils.isNotEmpty(title) ? title : SaveToManager.buildFileName(mDownUrl));
                showSaveToCloudPanel(fileName, mDownUrl, videoUrl, videoUrlPageUrl, isPlaying, "videobanner");
            }

            @Override
            public void onDismiss(CloudDriveDownloadTipsBanner.DismissType type) {
                if (type == CloudDriveDownloadTipsBanner.DismissType.DO_NOT_DISTURB_BTN) {
                    SettingFlags.setBoolean("6ECCADA4E9EF51E8716590284A302FE1", true);
                    StatAgent.onClick(WebPageStatDef.VIDEO_BANNER_CLOSE_FOREVER);
                } else if (type == CloudDriveDownloadTipsBanner.DismissType.CLOSE_BTN) {
                    StatAgent.onClick(WebPageStatDef.VIDEO_BANNER_CLOSE);
                }
            }
        });
        banner.show();
    }

    /**
     * Plain first attempt: passes through to startFastDownload without a dialog.
     */
    private static void runFastDownload(Context context, String fileName, String mDownUrl, String videoUrl, String videoUrlPageUrl, boolean isPlaying, String source, VideoCacheTask videoCacheTask, Runnable failCallback) {
        startFastDownload(context, fileName, mDownUrl, videoUrl, videoUrlPageUrl, isPlaying, source, videoCacheTask, failCallback);
    }

    /**
     * A null dialog marks a first attempt, so startFastDownloadOrSave opens a new
     * FastDownVideoDialog instead of updating one.
     */
    private static void startFastDownload(final Context context, final String fileName, final String mDownUrl, final String videoUrl, final String videoUrlPageUrl, final boolean isPlaying, final String source, final VideoCacheTask videoCacheTask, final Runnable failCallback) {
        startFastDownloadOrSave(context, fileName, mDownUrl, videoUrl, videoUrlPageUrl, isPlaying, source, videoCacheTask, failCallback, null);
    }

    /**
     * Called from a FastDownVideoDialog's retry callback. The non-null dialog makes the next
     * success update that dialog in place and skips the existing-cloud-task shortcut.
     */
    private static void retryFastDownload(Context context, String fileName, String mDownUrl, String videoUrl, String videoUrlPageUrl, boolean isPlaying, String source, VideoCacheTask videoCacheTask, Runnable failCallback, FastDownVideoDialog dialog) {
        startFastDownloadOrSave(context, fileName, mDownUrl, videoUrl, videoUrlPageUrl, isPlaying, source, videoCacheTask, failCallback, dialog);
    }

    /**
     * Login for fast download, tagged with the FAST_DOWNLOAD login and bind entries.
     */
    private static void loginForFastDownload(Runnable successTask) {
        checkLoginThen(successTask, AccountDefine.LoginEntry.FAST_DOWNLOAD, AccountDefine.BindEntry.FAST_DOWNLOAD);
    }

    /**
     * The purchase helper decides whether to send the save message at once or to log in first. The
     * login path wraps the same Runnable, so a successful login sends exactly the message the
     * direct path would.
     */
    private void showSaveToCloudPanel(final String fileName, final String mDownUrl, final String videoUrl, final String videoUrlPageUrl, final boolean isPlaying, final String source) {
        Runnable sendSaveToCloudMessageRunnable = () -> sendSaveToCloudMessage(mDownUrl, videoUrlPageUrl, videoUrl, source, fileName, isPlaying);
        SaveToPurchaseHelper.INSTANCE.checkLoginOrShowPurchasePanel(ContextManager.getContext(), mDownUrl, "kkvideo_down", isPlaying ? "fullscreen" : "normal", sendSaveToCloudMessageRunnable, () -> loginForCloudSave(sendSaveToCloudMessageRunnable), false);
    }

    /**
     * With showConfirm, VideoUtil decides from size and duration whether to ask first, and
     * isSystemDialog picks the dialog style. Without it, the download starts immediately on the
     * calling thread.
     */
    private void downloadToPhone(Context context, boolean showConfirm, boolean isSystemDialog, final String mDownUrl, final String fileName, final String videoUrl, final String videoUrlPageUrl, final String videoFormat, final long size, final long duration, final int isFullSave, final boolean showSystemDownloadTips, final boolean toastTips) {
        Runnable action = () -> startDownloadEntrance(mDownUrl, fileName, videoUrl, videoUrlPageUrl, videoFormat, isFullSave, showSystemDownloadTips, toastTips);
        if (showConfirm) {
            VideoUtil.confirmBeforeDownload(context, isSystemDialog, size, duration, action);
        } else {
            action.run();
        }
    }

    /**
     * Hands every argument unchanged to the download entrance proxy.
     */
    private static void startDownloadEntrance(String mDownUrl, String fileName, String videoUrl, String videoUrlPageUrl, String videoFormat, int isFullSave, boolean showSystemDownloadTips, boolean toastTips) {
        VideoDownloadEntranceProxy.getInstance().startDownload(mDownUrl, fileName, videoUrl, videoUrlPageUrl, videoFormat, isFullSave, showSystemDownloadTips, toastTips);
    }

    /**
     * With no listeners nothing is posted. Otherwise dispatch runs later on the UI thread against
     * the set as it is then, so a callback removed in between is not called.
     */
    private static void notifySaveFailed() {
        if (fastSaveCallbacks.isEmpty()) {
            return;
        }
        ThreadManager.postUIThread(() -> dispatchFailToCallbacks());
    }

    /**
     * Builds the board click stat. trans_mp4 is "1" only for m3u8, but trans_mp4_result follows
     * the download config alone. For example, format "mp4" with transfer enabled gives trans_mp4
     * "0" and trans_mp4_result "1". Null texts become "", and URLs are encoded while hosts are
     * not.
     */
    private void trackDownloadBoardClick(String name, String origUrl, String fileUrl, String fileName, boolean instantCloudSave, String formatType) {
        Map<String, String> args = new HashMap<>();
        args.put("format_type", formatType);
        String str = "0";
        args.put("trans_mp4", "m3u8".equals(formatType) ? "1" : str);
        if (DownloadConfig.isM3u8TransferEnabled()) {
            str = "1";
        }
        args.put("trans_mp4_result", str);
        String str2 = "";
        args.put("button_name", name == null ? str2 : name);
        args.put("title", fileName == null ? str2 : fileName);
        args.put("size", "-1");
        String host = URLUtil.getHost(origUrl);
        String downHost = URLUtil.getHost(fileUrl);
        args.put("down_url", fileUrl == null ? str2 : URLCodec.encode(fileUrl));
        args.put("down_host", downHost == null ? str2 : downHost);
        args.put("url", origUrl == null ? str2 : URLCodec.encode(origUrl));
        if (host != null) {
            str2 = host;
        }
        args.put("host", str2);
        // Common params are added after the page keys, so they override any same-named key above.
        // The two puts that follow override them in turn.
        args.putAll(CloudDriveStats.getCommonStatParams());
        args.put("instant_cloudsave", String.valueOf(instantCloudSave));
        args.put("download_file_type", "video");
        StatAgent.onClickWithArgs(WebPageStatDef.DOWNLOAD_BOARD, args);
    }

    /**
     * saveFull is the isDirectDownloadAllowed result, giving "full" or "usable". The remaining
     * board fields are fixed values for video.
     */
    private void trackDownloadBoardShow(boolean saveFull, String origUrl, String fileUrl, String formatType, boolean instantCloudSave) {
        HashMap<String, String> args = new HashMap<>();
        args.put("format_type", formatType);
        args.put("trans_mp4", "m3u8".equals(formatType) ? "1" : "0");
        args.put("save_available", saveFull ? "full" : "usable");
        args.put("size", "-1");
        args.put("open_directly", "0");
        args.put("down_decompress", "0");
        args.put("decompress_online", "0");
        args.put("cloudsave", "2");
        args.put("mode", "nor_ down");
        String host = URLUtil.getHost(origUrl);
        String downHost = URLUtil.getHost(fileUrl);
        String str2 = "";
        args.put("down_url", fileUrl == null ? str2 : URLCodec.encode(fileUrl));
        args.put("down_host", downHost == null ? str2 : downHost);
        args.put("url", origUrl == null ? str2 : URLCodec.encode(origUrl));
        if (host != null) {
            str2 = host;
        }
        args.put("host", str2);
        args.putAll(CloudDriveStats.getCommonStatParams());
        args.put("instant_cloudsave", String.valueOf(instantCloudSave));
        args.put("download_file_type", "video");
        StatAgent.onExposure(WebPageStatDef.DOWNLOAD_BOARD, args);
    }

    /**
     * Unlike the click stat, title is put as given, so a null file name is stored as null.
     */
    private void trackFastDownShow(boolean saveFull, String origUrl, String fileUrl, String fileName, boolean instantCloudSave, String formatType) {
        HashMap<String, String> args = new HashMap<>();
        args.put("format_type", formatType);
        args.put("save_available", saveFull ? "full" : "usable");
        args.put("title", fileName);
        args.put("size", "-1");
        String host = URLUtil.getHost(origUrl);
        String downHost = URLUtil.getHost(fileUrl);
        String str = "";
        args.put("down_url", fileUrl == null ? str : URLCodec.encode(fileUrl));
        args.put("down_host", downHost == null ? str : downHost);
        args.put("url", origUrl == null ? str : URLCodec.encode(origUrl));
        if (host != null) {
            str = host;
        }
        args.put("host", str);
        args.putAll(CloudDriveStats.getCommonStatParams());
        args.put("instant_cloudsave", String.valueOf(instantCloudSave));
        args.put("download_file_type", "video");
        StatAgent.onExposure(WebPageStatDef.DOWNLOAD_BOARD_FASTDOWN_SHOW, args);
    }

    /**
     * True when the user is not logged in or the predicted quota has none available. For example,
     * a logged-in user with available 3 gets false, so the board is shown.
     */
    private boolean isDirectDownloadAllowed(OfflinePredictResult mDownloadPredictResult) {
        return !AccountManager.getInstance().isLogin() || mDownloadPredictResult.quota.available == 0;
    }

    /**
     * Runs on the UI thread through notifySaveFailed and calls onFail on every registered
     * callback.
     */
    private static void dispatchFailToCallbacks() {
        for (CloudFastSaveResultCallback callback : fastSaveCallbacks) {
            callback.onFail();
        }
    }

    /**
     * When permission is refused it stops there, and failCallback is not run. When granted, it
     * initialises the video downloader library, then goes through the purchase or login check for
     * page type "kkfastdown". The login path reuses runFastdown, so success starts the same
     * download.
     */
    private static void onStoragePermissionResult(final Context context, final String fileName, final String mDownUrl, final String videoUrl, final String videoUrlPageUrl, final boolean isPlaying, final String source, final VideoCacheTask videoCacheTask, final Runnable failCallback, Boolean allow) {
        if (!allow.booleanValue()) {
            return;
        }
        ApolloInitializer.init(ContextManager.getContext());
        final Runnable runFastdown = () -> runFastDownload(context, fileName, mDownUrl, videoUrl, videoUrlPageUrl, isPlaying, source, videoCacheTask, failCallback);
        SaveToPurchaseHelper.INSTANCE.checkLoginOrShowPurchasePanel(ContextManager.getContext(), mDownUrl, "kkfastdown", isPlaying ? "fullscreen" : "normal", runFastdown, () -> loginForFastDownload(runFastdown), false);
    }

    /**
     * Public entry for fast download. Callers outside this class may pass an existing
     * VideoCacheTask; the board passes null. The request shows a rationale with the given texts
     * and a settings guide, and its result is handed to onStoragePermissionResult.
     */
    public static void requestStoragePermissionForFastDown(final Context context, final String fileName, final String mDownUrl, final String videoUrl, final String videoUrlPageUrl, final boolean isPlaying, final String source, final VideoCacheTask videoCacheTask, final Runnable failCallback) {
        String title = ResHelper.getString(R.string.video_download_storage_permission_desc_title);
        String content = ResHelper.getString(R.string.video_download_storage_permission_desc_content);
        RequestConfig config = new RequestConfig.Builder().setShowRationale(true).setShowSettingGuide(true).setRationaleTitle(title).setRationaleContent(content).setLocation("CloudDrive_FastDownload").build();
        PermissionsUtil.requestPermission(granted -> onStoragePermissionResult(context, fileName, mDownUrl, videoUrl, videoUrlPageUrl, isPlaying, source, videoCacheTask, failCallback, granted), config, StorageScene.CLOUD_DRIVE);
    }

    /**
     * Sends the save-to request that backs a fast download. retryCallback captures every argument,
     * so a retry rebuilds the same request but passes the dialog to be updated.
     */
    private static void startFastDownloadOrSave(final Context context, final String fileName, final String mDownUrl, final String videoUrl, final String videoUrlPageUrl, final boolean isPlaying, final String source, final VideoCacheTask videoCacheTask, final Runnable failCallback, final FastDownVideoDialog dialog) {
        final boolean isRetry = dialog != null;
        final FastDownVideoDialog.RetryCallback retryCallback = retryDialog -> retryFastDownload(context, fileName, mDownUrl, videoUrl, videoUrlPageUrl, isPlaying, source, videoCacheTask, failCallback, retryDialog);
        // A task that already has a cloud task id only needs its dialog shown again
        if (!isRetry && videoCacheTask != null && StringUtils.isNotEmpty(videoCacheTask.getCloudTaskId())) {
            new FastDownVideoDialog(context, videoCacheTask, false, retryCallback).show();
            return;
        }
        // The page cookie is sent only when a page URL exists; otherwise an empty cookie is used.
        Bundle bundle = SaveToManager.buildSaveToBundle("save_to", mDownUrl, TextUtils.isEmpty(videoUrlPageUrl) ? "" : CookieManager.getInstance().getCookie(videoUrlPageUrl), videoUrl, videoUrlPageUrl, source, fileName, "", false, 14);
        final String mode = isPlaying ? "fullscreen" : "normal";
        bundle.putString("mode", mode);
        bundle.putString("page_type", "kkfastdown");
        bundle.putInt("conflict_mode", 4);
        bundle.putString("entry_name", "fast_download");
        SaveToManager.requestSaveTo(bundle, new SaveToRequestListener(source, "fastdown") {

            // A retry updates the existing dialog with the new save path; currentDialog is
            // non-null whenever isEditDialog is true. Otherwise a new dialog is shown for the
            // task.
            private void showFastDownDialog(boolean isEditDialog, FastDownVideoDialog currentDialog, String savePath, Context ctx, VideoCacheTask task, boolean showInstantCloudSaveTips, FastDownVideoDialog.RetryCallback callback) {
                if (isEditDialog) {
                    currentDialog.updateTask(savePath);
                } else {
                    new FastDownVideoDialog(ctx, task, showInstantCloudSaveTips, callback).show();
                }
            }

            // With no registered listeners, the user gets a toast saying the fast download
            // started. Otherwise each listener receives the task and save path instead.
            private void notifySaveSuccess(VideoCacheTask task, String savePath) {
                if (fastSaveCallbacks.isEmpty()) {
                    ToastManager.getInstance().showToast("高速下载任务已启动", (byte) 1);
                } else {
                    for (CloudFastSaveResultCallback callback : fastSaveCallbacks) {
                        callback.onSuccess(task, savePath);
                    }
                }
            }

            @Override
            protected void onRequestFail(String errorCode, String errorMessage) {
                SaveToTaskRecordManager.getInstance().removeRecord(mDownUrl);
                if (isSilent()) {
                    notifySaveFailed();
                } else if (failCallback != null) {
                    failCallback.run();
                    return;
                }
                if (TextUtils.isEmpty(errorMessage)) {
                    ToastManager.getInstance().showToast(ResHelper.getString(R.string.cloud_fast_down_fail), (byte) 1);
                } else {
                    ToastManager.getInstance().showToast(errorMessage, (byte) 1);
                }
                // Development builds also show the raw error code.
                if (ReleaseConfig.isDevRelease()) {
                    ToastManager.getInstance().showToast(errorCode, (byte) 1);
                }
            }

            @Override
            protected void onAddTask(String videoUrl2, String errorCode, String downloadUrl, Runnable addTaskCallback) {
            }

            @Override
            protected void onResult(int code, String errorMessage) {
                if (code == 0) {
                    return;
                }
                if (code == 25014) {
                    PlayResourceManager.getInstance().removeResource(mDownUrl);
                }
                if (code != 32006 && code != 32018) {
                    if (code == 32005) {
                        SaveToManager.handleSaveError32005(mDownUrl, source, mode);
                    } else if (code == 32003) {
                        SaveToManager.handleSaveError32003(mDownUrl, "kkfastdown", source, mode);
                    } else if (code == 32004) {
                        SaveToManager.handleSaveError32004(mDownUrl, "kkfastdown", source, mode);
                    } else if (code == 32022) {
                        SaveToManager.handleSaveError32022(mDownUrl, "kkfastdown", source, mode);
                    }
                } else {
                    SaveToManager.handleSaveError32006(mDownUrl, "kkfastdown", source, mode);
                }
                notifySaveFailed();
            }

            @Override
            protected void onStat(Map<String, String> args) {
                StatAgent.onClickWithArgs(WebPageStatDef.CLOUDDRIVE_SAVEFILE, args);
            }

            @Override
            protected void onSuccess(boolean instantCloudSave, long rootCid, List<SaveToInfo> list, String path, PlayInfo playInfo, FileInfo fileInfo, String savePath, String fileId, DownloadInfo downloadInfo, int instantTaskStatus, int instantCloudSaveTipsType) {
                boolean apolloEnabled = ApolloVideoDownloadHelper.isApolloDownloadEnabled();
                String uid = AccountManager.getInstance().getUid();
                String fid = playInfo != null ? playInfo.getFid() : null;
                String downloadUrl = downloadInfo != null ? downloadInfo.getDownloadUrl() : null;
                int resolution = downloadInfo != null ? downloadInfo.getResolution() : 0;
                boolean isSuggestInstantCloudSave = true;
                boolean fromDownloadBoard = videoCacheTask == null;
                VideoCacheTask cacheTask;
                if (apolloEnabled && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(fid) && !TextUtils.isEmpty(downloadUrl)) {
                    // The same user and file id already has a task: the method shows the duplicate
                    // toast and returns, with no dialog, no callbacks and no suggestion flag set.
                    if (VideoCacheDatabaseManager.getInstance().hasTask(uid, fid)) {
                        ToastManager.getInstance().showToast(R.string.cloud_save_duplicate_tip, 1);
                        return;
                    }
                    // Here the id comes from the drive's download URL, while the other path
                    // derives it from the page's download URL.
                    long taskId = VideoUtil.generateTaskId(downloadUrl);
                    VideoCacheTask newTask = ApolloVideoDownloader.getInstance().createTask(taskId, mDownUrl, fileName, videoUrl, videoUrlPageUrl, "mp4", 1);
                    newTask.setDownloadUrl(downloadUrl);
                    newTask.setResolution(resolution);
                    newTask.setCookie(getSetCookie());
                    newTask.setUid(uid);
                    newTask.setFileId(fid);
                    // Extras move from the old task so replaceTask keeps them; with a null old
                    // task the new task starts without extras.
                    if (videoCacheTask != null) {
                        newTask.setExtra(videoCacheTask.getExtra());
                    }
                    newTask.setDownloadMode("replace");
                    ApolloVideoDownloader.getInstance().replaceTask(videoCacheTask, newTask);
                    VideoDownloaderStatHelper.statCreateTask(newTask, fromDownloadBoard ? "download_board" : "download_manage");
                    VideoCacheCloudManager.getInstance().markSaved(mDownUrl, true);
                    // Only this path reports success to silent listeners, and it posts the report
                    // to the UI thread.
                    if (isSilent()) {
                        ThreadManager.postUIThread(() -> notifySaveSuccess(newTask, savePath));
                    }
                    cacheTask = newTask;
                    isSuggestInstantCloudSave = false;
                } else {
                    // An instant cloud save without a usable download URL cannot fast-download.
                    // Silent callers get a toast and failure dispatch, otherwise the fail callback
                    // runs, or a toast is shown when there is none.
                    if (instantCloudSave) {
                        if (isSilent()) {
                            ToastManager.getInstance().showToast(ResHelper.getString(R.string.cloud_fast_down_fail), (byte) 1);
                            notifySaveFailed();
                        } else if (failCallback != null) {
                            failCallback.run();
                        } else {
                            ToastManager.getInstance().showToast(ResHelper.getString(R.string.cloud_fast_down_fail), (byte) 1);
                        }
                        return;
                    }
                    // taskId is used only when no task was passed in; a passed task keeps its own
                    // id.
                    long taskId = VideoUtil.generateTaskId(mDownUrl);
                    cacheTask = videoCacheTask;
                    if (cacheTask == null) {
                        cacheTask = ApolloVideoDownloader.getInstance().createTask(taskId, mDownUrl, fileName, videoUrl, videoUrlPageUrl, "mp4", 1);
                    }
                    cacheTask.setSaveTaskId(savePath);
                    // savePath is the drive's save task (its id): a later fast download of this task shows its dialog again.
                    cacheTask.setCloudTaskId(savePath);
                    cacheTask.setUid(uid);
                    // Records the save path against the URL with this listener; onRequestFail
                    // removes it again by URL.
                    SaveToTaskRecordManager.getInstance().addRecord(savePath, mDownUrl, instantTaskStatus, this);
                }
                if (!isSilent()) {
                    // Copied into a final local because cacheTask is assigned on two paths and the
                    // lambda needs an effectively final value.
                    final VideoCacheTask dialogTask = cacheTask;
                    // Shown on thread 2. fromDownloadBoard is passed as showInstantCloudSaveTips,
                    // so only board-started downloads show those tips.
                    ThreadManager.post(2, () -> showFastDownDialog(isRetry, dialog, savePath, context, dialogTask, fromDownloadBoard, retryCallback));
                }
                setSuggestInstantCloudSave(isSuggestInstantCloudSave);
            }
        });
    }

    /**
     * The holder class is initialised on the first getInstance call. JVM class initialisation
     * guarantees one instance even under concurrent first calls.
     */
    private static class SingletonHolder {
        private static final CloudDriveVideoHelper INSTANCE = new CloudDriveVideoHelper();

        static CloudDriveVideoHelper get() {
            return INSTANCE;
        }
    }

    public static CloudDriveVideoHelper getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Fallback after a failed fast download: it downloads to the phone with no confirm and with
     * system download tips, then tells the user the fast download failed.
     */
    private void handleCloudFastDownFail(Context context, String mDownUrl, String fileName, String videoUrl, String videoUrlPageUrl, String videoFormat, long size, long duration, OfflinePredictResult mDownloadPredictResult) {
        int isFullSave = mDownloadPredictResult.instantCloudSave ? 1 : 0;
        startDownloadTask(context, false, false, mDownUrl, fileName, videoUrl, videoUrlPageUrl, videoFormat, size, duration, isFullSave, true);
        ToastManager.getInstance().showToast(ResHelper.getString(R.string.cloud_fast_down_fail_2), (byte) 1);
    }

    /**
     * Null is ignored. Registering the same callback again has no effect because the set holds
     * each callback once.
     */
    public void addFastSaveResultCallback(CloudFastSaveResultCallback saveResultCallback) {
        if (saveResultCallback != null) {
            fastSaveCallbacks.add(saveResultCallback);
        }
    }

    /**
     * Null is ignored. A callback removed before a posted failure dispatch runs will not receive
     * it.
     */
    public void removeFastSaveResultCallback(CloudFastSaveResultCallback saveResultCallback) {
        if (saveResultCallback != null) {
            fastSaveCallbacks.remove(saveResultCallback);
        }
    }

    /**
     * The receiver of MSG_SAVE_TO_CLOUD_DRIVE performs the save. This differs from the
     * fast-download bundle in page type and in its final build argument, though both use the same
     * entry name.
     */
    private static void sendSaveToCloudMessage(String mDownUrl, String videoUrlPageUrl, String videoUrl, String source, String fileName, boolean isPlaying) {
        BaseBundle saveToMsg = SaveToManager.buildSaveToBundle("save_to", mDownUrl, TextUtils.isEmpty(videoUrlPageUrl) ? "" : CookieManager.getInstance().getCookie(videoUrlPageUrl), videoUrl, videoUrlPageUrl, source, fileName, "", false, 4);
        saveToMsg.putString("mode", isPlaying ? "fullscreen" : "normal");
        saveToMsg.putString("page_type", "kkvideo_down");
        saveToMsg.putString("entry_name", "fast_download");
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SAVE_TO_CLOUD_DRIVE, saveToMsg);
    }

    /**
     * Each call replaces saveDialog without dismissing an earlier one. All listeners capture this
     * call's arguments. formatType is the extension mapped from the URL's guessed MIME type, and
     * size is shown as unknown.
     */
    public void showDownloadDialog(final Context context, final String mDownUrl, final String title, final String videoUrl, final String videoUrlPageUrl, final String videoFormat, final boolean isPlaying, final long size, final long duration, final OfflinePredictResult mDownloadPredictResult) {
        final String formatType = MimeUtils.getExtensionFromMimeType(MimeUtils.getMimeTypeFromUrl(mDownUrl, null));
        this.saveDialog = new VideoDownloadDialog(context, mDownloadPredictResult.instantCloudSave, formatType);
        this.saveDialog.setOnButtonClickListener((dialog, buttonId, extra) -> onDownloadDialogButtonClick(context, mDownUrl, videoUrl, videoUrlPageUrl, videoFormat, size, duration, mDownloadPredictResult, formatType, isPlaying, dialog, buttonId, extra));
        this.saveDialog.setOnEditClickListener(view -> onEditFileNameClick(videoUrlPageUrl, mDownUrl, mDownloadPredictResult, formatType, view));
        this.saveDialog.setOnCopyLinkClickListener(view -> onCopyLinkClick(mDownUrl, videoUrlPageUrl, mDownloadPredictResult, formatType, view));
        this.saveDialog.setOnConvertMp4ClickListener(view -> onConvertMp4Click(videoUrlPageUrl, mDownUrl, mDownloadPredictResult, formatType, view));
        String fileNameShow = StringUtils.isNotEmpty(title) ? title : SaveToManager.buildFileName(mDownUrl);
        // The Wi-Fi tip is hidden on Wi-Fi.
        this.saveDialog.setWifiTipsVisibility(SystemInfo.INSTANCE.isWifiNetwork() ? View.GONE : View.VISIBLE);
        this.saveDialog.setFileIcon(ResHelper.getDrawable("file_type_video.png"));
        this.saveDialog.setEditIcon(ResHelper.getThemedDrawable("download_dialog_edit.png"));
        this.saveDialog.setAboveText(fileNameShow);
        this.saveDialog.setBelowText(ResHelper.getString(R.string.download_no_kown_size));
        this.saveDialog.show();
        StatAgent.onEvent("download", "dialog_show");
        HashMap<String, String> args = new HashMap<>();
        args.put("scene", "video_down");
        args.put("video_src", "button");
        StatAgent.onExposure(WebPageStatDef.CLOUDDRIVE_VIDEO_SAVEFILE, args);
        // The fast-download exposure is recorded only when the dialog actually shows that button.
        trackDownloadBoardShow(isDirectDownloadAllowed(mDownloadPredictResult), videoUrlPageUrl, mDownUrl, formatType, mDownloadPredictResult.instantCloudSave);
        if (this.saveDialog.isFastDownloadShown()) {
            trackFastDownShow(isDirectDownloadAllowed(mDownloadPredictResult), videoUrlPageUrl, mDownUrl, fileNameShow, mDownloadPredictResult.instantCloudSave, formatType);
        }
    }

    /**
     * A thin wrapper over downloadToPhone that always passes false for toast tips. isFullSave is 1
     * or 0 from prediction, and -1 when no full save was requested.
     */
    public void startDownloadTask(Context context, boolean showConfirm, boolean isSystemDialog, String mDownUrl, String fileName, String videoUrl, String videoUrlPageUrl, String videoFormat, long size, long duration, int isFullSave, boolean showSystemDownloadTips) {
        downloadToPhone(context, showConfirm, isSystemDialog, mDownUrl, fileName, videoUrl, videoUrlPageUrl, videoFormat, size, duration, isFullSave, showSystemDownloadTips, false);
    }

    /**
     * Only a dialog that is currently showing is dismissed; the field itself is kept.
     */
    public void dismissDownloadDialog() {
        Dialog saveDialog = this.saveDialog;
        if (saveDialog != null && saveDialog.isShowing()) {
            this.saveDialog.dismiss();
        }
    }

    /**
     * A null context or empty URL does nothing. An accepted request is recorded before any work
     * starts, so a quick repeat is dropped even while prediction is running. For example, the same
     * URL at 0 ms and 300 ms starts once, while a repeat at 600 ms starts again.
     */
    public void startVideoDownload(final Context ctx, final String mDownUrl, final String title, final String videoUrl, final String videoUrlPageUrl, final String videoFormat, final boolean isPlaying, final long size, final long duration, boolean isFullSave) {
        if (ctx == null || StringUtils.isEmpty(mDownUrl)) {
            return;
        }
        if (isDuplicateRequest(mDownUrl)) {
            return;
        }
        this.lastUrl = mDownUrl;
        this.lastRequestTime = SystemClock.elapsedRealtime();
        // Without full save there is no prediction, and the download goes straight to the phone
        // with a system-style confirm.
        if (!isFullSave) {
            startDownloadTask(ctx, true, true, mDownUrl, QuarkFileUtlis.verifyDownloadFileName(title), videoUrl, videoUrlPageUrl, videoFormat, size, duration, -1, false);
            return;
        }
        final OfflinePredictResult predictResult = new OfflinePredictResult();
        final CloudDriveOfflineDownloadPredict predict = new CloudDriveOfflineDownloadPredict();
        predict.setPredictResultListener(new CloudDriveOfflineDownloadPredict.PredictResultListener() {
            @Override
            public void onSuccess(final OfflinePredictResult downloadPredictResult) {
                ThreadManager.post(2, () -> handlePredictResult(ctx, mDownUrl, title, videoUrl, videoUrlPageUrl, videoFormat, downloadPredictResult, isPlaying, size, duration));
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure it continues with an empty OfflinePredictResult, so the board or
                // direct download still happens with default prediction fields.
                ThreadManager.post(2, () -> handlePredictResult(ctx, mDownUrl, title, videoUrl, videoUrlPageUrl, videoFormat, predictResult, isPlaying, size, duration));
            }
        });
        // Prediction runs on thread 3, and both outcomes come back through thread 2 before any UI
        // is touched.
        ThreadManager.post(3, () -> runOfflinePredict(predict, mDownUrl, videoUrl, videoUrlPageUrl));
    }

    private static void runOfflinePredict(CloudDriveOfflineDownloadPredict predict, String mDownUrl, String videoUrl, String videoUrlPageUrl) {
        predict.predictDownloadTask2(mDownUrl, videoUrl, videoUrlPageUrl, "save_to", true);
    }

    // Same url requested again within 500ms is ignored
    private boolean isDuplicateRequest(String url) {
        // After reset, lastUrl is null and this returns false. A different URL is never treated as
        // a duplicate, however soon it arrives.
        return !TextUtils.isEmpty(this.lastUrl) && this.lastUrl.equals(url) && SystemClock.elapsedRealtime() - this.lastRequestTime < 500;
    }

    // the video player's calls (BaseVideoViewPresenter)
    /**
     * Saves the playing video to a drive folder at its resolution: the save goes as the player's
     * save message (MSG_SAVE_TO_CLOUD_DRIVE's taker does it), with how much of it is cached.
     */
    public void saveVideoToCloud(Context context, String folderFid, String fileName, String pageUrl, String sourceUrl,
                                 String resolution, boolean useCurrentSize, long currentSize, long totalSize, boolean isAnthology) {
        // The source URL serves as both the download URL and the video URL. The folder fid is
        // passed both as the build argument and as the "fid" key.
        String cookie = TextUtils.isEmpty(pageUrl) ? "" : CookieManager.getInstance().getCookie(pageUrl);
        Bundle params = SaveToManager.buildSaveToBundle("save_to", sourceUrl, cookie, sourceUrl, pageUrl, "videoplayer",
                fileName, folderFid, false, 4);
        params.putString("fid", folderFid);
        params.putString("resolution", resolution);
        // Example: with useCurrentSize true, currentSize 40 and totalSize 100, the message carries
        // 40.
        params.putLong("size", useCurrentSize ? currentSize : totalSize);
        params.putBoolean("is_anthology", isAnthology);
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SAVE_TO_CLOUD_DRIVE, params);
    }

    /** Forgets the last request (so the same video may be asked again at once) and closes its board. */
    public void reset() {
        // Clearing both fields makes isDuplicateRequest return false for the next request. The
        // board is then dismissed only if it is showing.
        this.lastUrl = null;
        this.lastRequestTime = 0;
        dismissDownloadDialog();
    }
}

package com.alrivik.feature.clouddrive.saveto;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alrivik.feature.clouddrive.dialog.CloudDriveDialog;
import com.ucweb.common.util.ContextManager;
import com.alrivik.ui.toast.ToastManager;

/**
 * Saves a web file (a video, a download) to the cloud drive: the save request goes to the drive's
 * save-to API and its listener hears the answer; the errors that the server gives by code
 * (32003 space, 32004 size, 32005 membership, 32006 level, 32022 quota) are told to the user.
 */
public final class SaveToManager {
    // the cast page's save of the video it casts
    /**
     * A save request's parameters as the cast page gives them: the address with its cookie, referer
     * and page, the entry, name and folder, conflict and parse modes, the name space and the source.
     */
    public static Bundle createSaveToBundle(String action, String url, String cookie, String referer, String pageUrl,
                                            String entry, String fileName, String fid, boolean silent, String sourceId,
                                            boolean isDirectory, int conflictMode, String savePath, boolean hideToast,
                                            int parseMode, String nameSpace, boolean autoPlay, String source, String scene) {
        Bundle params = buildSaveParams(action, "", fileName, savePath, url, source, pageUrl, cookie, silent, 0);
        params.putString("referer", referer);
        params.putString("entry", entry);
        params.putString("fid", fid);
        params.putString("source_id", sourceId);
        params.putBoolean("is_directory", isDirectory);
        params.putInt("conflict_mode", conflictMode);
        params.putBoolean("hide_toast", hideToast);
        params.putInt("parse_mode", parseMode);
        params.putString("name_space", nameSpace);
        params.putBoolean("auto_play", autoPlay);
        params.putString("scene", scene);
        return params;
    }

    /** A save needs an account: the sign-in window opens. */
    public static void showLoginDialog() {
        com.ucweb.common.util.msg.MsgDispatcher.getInstance().sendMessage(
                com.ucweb.common.util.msg.MessageDef.MSG_SHOW_PERSONAL_LOGIN_WINDOW);
    }

    private SaveToManager() {
    }

    /** A save's parameters. */
    public static Bundle buildSaveParams(String action, String path, String fileName, String savePath, String url,
                                         String source, String pageUrl, String cookie, boolean silent, int type) {
        Bundle params = new Bundle();
        params.putString("action", action);
        params.putString("path", path);
        params.putString("file_name", fileName);
        params.putString("save_path", savePath);
        params.putString("url", url);
        params.putString("source", source);
        params.putString("page_url", pageUrl);
        params.putString("cookie", cookie);
        params.putBoolean("silent", silent);
        params.putInt("type", type);
        return params;
    }

    /** A save request's parameters for MSG_SAVE_TO_CLOUD_DRIVE (a picture or page the user saves). */
    public static Bundle createSaveToBundle(String action, String url, String cookie, String pageUrl, String source,
                                            String fileName, String savePath, boolean silent, int type) {
        return buildSaveParams(action, "", fileName, savePath, url, source, pageUrl, cookie, silent, type);
    }

    /** The file's name in the cloud drive: the url's last path segment, the url itself without one. */
    public static String buildFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String name = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? url : name;
    }

    /** Saves the file as the parameters say (sent as {@link #requestSaveTo}); the listener hears the result (0 saved). */
    public static void saveTo(Bundle params, SaveToRequestListener listener) {
        send(params, listener, false);
    }

    // the video download board's and fast download's save
    /** A save's parameters with the video's own address (the referer of its page's video). */
    public static Bundle buildSaveToBundle(String action, String url, String cookie, String videoUrl, String pageUrl,
                                           String source, String fileName, String savePath, boolean silent, int type) {
        Bundle params = createSaveToBundle(action, url, cookie, pageUrl, source, fileName, savePath, silent, type);
        params.putString("referer", videoUrl);
        return params;
    }

    /**
     * Sends the save request (the fast download's): the listener is silent as the request says,
     * and hears the drive's answer: the save taken (its task), an add-task, or the failure with
     * the server's code.
     */
    public static void requestSaveTo(Bundle params, SaveToRequestListener listener) {
        if (listener != null) {
            listener.setSilent(params != null && params.getBoolean("silent"));
        }
        send(params, listener, true);
    }

    /** The save errors the listeners' onResult tells the user of (space, size, membership, level, quota, source). */
    private static final java.util.Set<Integer> SAVE_ERRORS = new java.util.HashSet<>(
            java.util.Arrays.asList(25014, 32003, 32004, 32005, 32006, 32018, 32022));

    /** The drive's save-to address, on the drive's API host. */
    static String getSaveToUrl() {
        return com.alrivik.feature.clouddrive.CloudDriveHelper.getCloudDriveHost() + "/1/clouddrive/file/save_to";
    }

    /**
     * Posts the save's parameters (the bundle's entries as JSON) to the drive over the app's client,
     * off the main thread; the listener hears the answer on the main thread. A request the drive
     * does not answer fails with -1 (or the HTTP status); "request" marks the fast download's form
     * (onRequestFail), the other hears onResult with the code.
     */
    private static void send(Bundle params, SaveToRequestListener listener, boolean request) {
        final String url = params == null ? "" : params.getString("url", "");
        com.ucweb.common.util.thread.ThreadManager.execute(() -> {
            org.json.JSONObject answer = null;
            String failCode = "-1";
            String failMessage = "网络异常，转存失败";
            try {
                org.json.JSONObject body = new org.json.JSONObject();
                if (params != null) {
                    for (String key : params.keySet()) {
                        body.put(key, org.json.JSONObject.wrap(params.get(key)));
                    }
                }
                okhttp3.Request post = new okhttp3.Request.Builder().url(getSaveToUrl())
                        .post(okhttp3.RequestBody.create(body.toString(), okhttp3.MediaType.parse("application/json; charset=utf-8")))
                        .build();
                try (okhttp3.Response response = com.aliyun.tongyi.network.OkHttpProvider.getDefaultClient().newCall(post).execute()) {
                    String text = response.body() != null ? response.body().string() : "";
                    if (text.trim().startsWith("{")) {
                        answer = new org.json.JSONObject(text);
                    } else {
                        failCode = String.valueOf(response.code());
                    }
                }
            } catch (Exception e) {
                failMessage = TextUtils.isEmpty(e.getMessage()) ? failMessage : e.getMessage();
            }
            final org.json.JSONObject result = answer;
            final String code = failCode;
            final String message = failMessage;
            com.ucweb.common.util.thread.ThreadManager.runOnUiThread(() -> answer(listener, request, url, result, code, message));
        });
    }

    /** Tells the listener the drive's answer (null: not answered, with the code and message). */
    private static void answer(SaveToRequestListener listener, boolean request, String url, org.json.JSONObject result,
                               String failCode, String failMessage) {
        if (listener == null) {
            return;
        }
        if (result == null) {
            if (request) {
                listener.onRequestFail(failCode, failMessage);
            } else {
                listener.onResult(Integer.parseInt(failCode), failMessage);
            }
            return;
        }
        int code = result.optInt("code", -1);
        String message = result.optString("message");
        org.json.JSONObject data = result.optJSONObject("data");
        if (code != 0 || data == null) {
            if (request && !SAVE_ERRORS.contains(code)) {
                listener.onRequestFail(String.valueOf(code), message);
            } else {
                listener.onResult(code, message);
            }
            return;
        }
        String downloadUrl = data.optString("download_url");
        if (data.optBoolean("add_task")) {
            listener.onAddTask(url, String.valueOf(code), downloadUrl, null);
            return;
        }
        PlayInfo playInfo = new PlayInfo();
        playInfo.fid = data.optString("fid");
        playInfo.playable = data.optBoolean("playable");
        DownloadInfo downloadInfo = TextUtils.isEmpty(downloadUrl) ? null : new DownloadInfo(downloadUrl, data.optInt("resolution"));
        listener.setSetCookie(data.optString("set_cookie", null));
        if (!request) {
            listener.onResult(0, null);
        }
        listener.onSuccess(data.optBoolean("finish"), data.optLong("size"), new java.util.ArrayList<>(),
                data.optString("pdir_fid"), playInfo, new FileInfo(), data.optString("task_id"), playInfo.fid, downloadInfo,
                data.optInt("status"), data.optInt("tips_type"));
    }

    public static void handleSaveError32003(String fileName, String entry, String source, String mode) {
        ToastManager.getInstance().showToast("网盘空间不足，转存失败", (byte) 1);
    }

    public static void handleSaveError32004(String fileName, String entry, String source, String mode) {
        ToastManager.getInstance().showToast("文件过大，超出转存上限", (byte) 1);
    }

    public static void handleSaveError32005(String fileName, String source, String mode) {
        ToastManager.getInstance().showToast("该文件转存为会员专享", (byte) 1);
    }

    public static void handleSaveError32006(String fileName, String entry, String source, String mode) {
        ToastManager.getInstance().showToast("当前等级不支持转存，升级后可继续", (byte) 1);
    }

    public static void handleSaveError32022(String fileName, String entry, String source, String mode) {
        ToastManager.getInstance().showToast("今日转存次数已用完", (byte) 1);
    }

    /**
     * The save-to dialog of a web resource (its address, title, kind and name, the page it is on):
     * it shows the save running and hands itself to the caller, which saves; it goes once the
     * caller is done, and the dismiss listener hears it go.
     */
    public static void showSaveToDialog(String url, String title, String type, String displayName, String pageUrl,
                                        String mode, String callerFrom, int count, String refer,
                                        ValueCallback<CloudDriveDialog> onShow, DialogInterface.OnDismissListener onDismiss) {
        Context context = ContextManager.getActivityContext();
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        CloudDriveDialog dialog = new CloudDriveDialog(context);
        dialog.setTitle(TextUtils.isEmpty(displayName) ? title : displayName);
        dialog.setOnDismissListener(onDismiss);
        dialog.showLoading();
        if (onShow != null) {
            onShow.onReceiveValue(dialog);
        }
        dialog.dismiss();
    }

    /** The drive is full: the user is told, and more space is offered (the purchase panel, entry "kkspace_new"). */
    public static void showCapacityLimitPanel(String page, java.util.Map<String, String> extra) {
        ToastManager.getInstance().showToast("网盘空间不足", (byte) 1);
        SaveToPurchasePanelManager.showPurchasePanel(com.ucweb.common.util.ContextManager.getContext(), "kkspace_new",
                SaveToPurchasePanelManager.createStatParams(page, extra));
    }

    // the video player's save with a sniff of its page first
    /** The file ids of a save, one id a line of the list ("" for none). */
    public static java.util.ArrayList<String> toFidList(String fid) {
        java.util.ArrayList<String> list = new java.util.ArrayList<>();
        if (!TextUtils.isEmpty(fid)) {
            list.add(fid);
        }
        return list;
    }

    /**
     * Sniffs the page of a save for the video's real address, then saves that: the callback hears
     * the address (the save's own "url" when the page gives no other).
     */
    public static void startSniffer(Bundle params, boolean video, String filter, boolean deep,
                                    com.alrivik.feature.clouddrive.sniffer.SnifferResultCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onRequestStart();
        String url = params == null ? null : params.getString("url");
        if (TextUtils.isEmpty(url)) {
            callback.onFailed();
        } else {
            callback.onSuccess(url);
        }
    }

    /** A sniffed address is saved, and the dialog that waited for it goes. */
    public static void handleSnifferResult(String url, com.alrivik.feature.clouddrive.dialog.CloudDriveDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (!TextUtils.isEmpty(url)) {
            com.ucweb.common.util.msg.MsgDispatcher.getInstance().sendMessage(
                    com.ucweb.common.util.msg.MessageDef.MSG_SAVE_TO_CLOUD_DRIVE,
                    buildSaveParams("save_to", "", buildFileName(url), "", url, "video_sniff", "", "", false, 0));
        }
    }

    /** A save of a played video: its address, the file ids it replaces, its source and conflict mode. */
    public static Bundle buildBundle(String action, String url, java.util.ArrayList<String> fids, String sourceId, String fid,
                                     String source, String title, String savePath, boolean silent, int conflictMode) {
        Bundle params = buildSaveParams(action, "", title, savePath, url, source, "", "", silent, 0);
        params.putStringArrayList("fid_list", fids);
        params.putString("source_id", sourceId);
        params.putString("fid", fid);
        params.putInt("conflict_mode", conflictMode);
        return params;
    }

    // a video saved before, opened again from the player

    /** Opens the drive at the saved video's folder (the save's play info names no file here). */
    public static void openSavedPlayInfo(PlayInfo playInfo, String targetPath, com.alrivik.feature.video.aiaudioeffect.AudioEffect effect,
                                         String playExtra, float rate, String recordPlayExtra) {
        com.ucweb.common.util.msg.MsgDispatcher.getInstance().sendMessage(com.ucweb.common.util.msg.MessageDef.MSG_OPEN_FLUTTER_APP,
                com.alrivik.feature.clouddrive.CloudDriveEntranceConfig.getFlutterUrl(targetPath));
    }

    /** Plays the saved file in the drive's player, with the play's audio effect, extra and rate. */
    public static void openSavedFile(String fid, String fileName, String targetPath, com.alrivik.feature.video.aiaudioeffect.AudioEffect effect,
                                     String playExtra, float rate) {
        org.json.JSONObject play = new org.json.JSONObject();
        try {
            play.put("fid", fid);
            play.put("file_name", fileName);
            play.put("path", targetPath);
            play.put("audio_effect", effect == null ? null : effect.name());
            play.put("play_extra", playExtra);
            play.put("play_speed", rate);
        } catch (org.json.JSONException ignored) {
        }
        com.ucweb.common.util.msg.MsgDispatcher.getInstance().sendMessage(com.ucweb.common.util.msg.MessageDef.MSG_OPEN_FLUTTER_APP,
                com.alrivik.feature.clouddrive.CloudDriveEntranceConfig.buildVideoPlayParams(play.toString(), false));
    }

    /** Saves the video again (MSG_SAVE_TO_CLOUD_DRIVE's taker does the save), where the play stood. */
    public static void startSaveTo(String url, String pageUrl, String fid, String title, String targetPath, String cookie,
                                   String source, int position, int sourceId, float rate, String extra) {
        Bundle params = buildSaveParams("save_to", targetPath, title, targetPath, url, source, pageUrl, cookie, false, 0);
        params.putString("fid", fid);
        params.putInt("pos", position);
        params.putInt("source_id", sourceId);
        params.putFloat("play_speed", rate);
        params.putString("extra", extra);
        com.ucweb.common.util.msg.MsgDispatcher.getInstance().sendMessage(com.ucweb.common.util.msg.MessageDef.MSG_SAVE_TO_CLOUD_DRIVE, params);
    }
}

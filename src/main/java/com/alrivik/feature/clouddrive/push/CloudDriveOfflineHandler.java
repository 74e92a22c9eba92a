/*
 * Reacts to cloud-drive task messages. handle drops a few parse modes, starts an APK download for
 * finished APK tasks in parse mode 3, turns known failure codes into toasts or purchase and
 * capacity panels, forwards the message as JSON to CloudDriveTaskNotifyCenter, and may upload HLS
 * data. onOfflineStatus takes finished tasks in parse modes 374 to 376, looks up the saved file's
 * full path on a background thread, and then posts a clickable toast whose action opens the file
 * detail page through a deep link. Network work stays off the UI thread, and every toast or panel
 * is posted back to it.
 */
package com.alrivik.feature.clouddrive.push;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.quick.Http;
import com.uc.sdk.ulog.ULog;
import com.uc.util.base.net.URLUtil;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.CloudDriveUtils;
import com.alrivik.feature.clouddrive.download.CloudDriveApkDownloader;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.clouddrive.message.CloudDriveTaskNotifyCenter;
import com.alrivik.feature.clouddrive.reporter.PlayResourceManager;
import com.alrivik.feature.clouddrive.saveto.SaveToManager;
import com.alrivik.feature.clouddrive.saveto.SaveToPurchasePanelManager;
import com.alrivik.feature.deeplink.DeepLinkManager;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.thread.ThreadManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudDriveOfflineHandler implements IHandler {
    public static final int CATEGORY_AUDIO = 2;
    public static final int CATEGORY_BT = 5;
    public static final int CATEGORY_COMPRESS = 7;
    public static final int CATEGORY_DOC = 4;
    public static final int CATEGORY_FOLDER = 0;
    public static final int CATEGORY_IMAGE = 3;
    public static final int CATEGORY_OTHER = 6;
    public static final int CATEGORY_VIDEO = 1;
    /**
     * The fid is substituted verbatim into the JSON inside qk_params, with no escaping or URL
     * encoding; for fid "abc" the params become {"fid":"abc"}.
     */
    private static final String FILE_DETAIL_URL_TEMPLATE =
            "http://www.cloudapp.example?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/files" +
            "&qk_params={\"params\":{\"fid\":\"fid_placeholder\"},\"statParams\":{},\"flutter_view_mode\":{\"immerse\":true}}";

    private static void openFileDetail(final String fid, final android.view.View view) {
        String fileDetailUrl = FILE_DETAIL_URL_TEMPLATE.replace("fid_placeholder", fid);
        DeepLinkManager.getInstance().handleDeepLink(fileDetailUrl);
    }

    private static void showSavedPathToast(final StringBuilder pathBuilder, final String fid) {
        ToastManager.getInstance().showClickableToast(pathBuilder.toString(), "去查看", 2000,
                view -> openFileDetail(fid, view));
    }

    private static void openFileDetailFromSaveToast(final String fid, final android.view.View view) {
        String fileDetailUrl = FILE_DETAIL_URL_TEMPLATE.replace("fid_placeholder", fid);
        DeepLinkManager.getInstance().handleDeepLink(fileDetailUrl);
    }

    private static void showSavedToast(final String fid) {
        ToastManager.getInstance().showClickableToast("已保存到网盘", "去查看", 2000,
                view -> openFileDetailFromSaveToast(fid, view));
    }

    // Fetches the full path of the saved file and shows it in a clickable toast.
    private static void fetchSavedPathAndShow(final String fid) {
        try {
            // The request asks for the file's info by fid, with _fetch_full_path=1 so the reply
            // carries the folder chain.
            String url = URLUtil.addParamsToUrl(CloudDriveEntranceConfig.getFileInfoUrl(), "fid", fid);
            url = URLUtil.addParamsToUrl(url, "_fetch_full_path", "1");
            HttpRequest.Builder b = Http.get(url);
            b.contentType("application/json");
            CloudDriveHelper.addCommonHeaders(b, String.valueOf(System.currentTimeMillis()));
            // execute() blocks on the network, so this method must run off the UI thread, as
            // onOfflineStatus arranges.
            String response = CloudDriveHelper.readResponseBody(b.execute());

            // An empty body falls back to the plain saved toast without a path. Any exception,
            // including a malformed JSON reply, is caught below and shows nothing.
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                // A missing code reads as -1, so only an explicit 0 reaches the path toast; any
                // other code, or a missing data object, shows no toast at all.
                int code = jsonObject.optInt("code", -1);
                if (code == 0) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        JSONArray fullPathArray = data.optJSONArray("full_path");
                        StringBuilder path = new StringBuilder("已保存到网盘");
                        if (fullPathArray != null && fullPathArray.length() > 0) {
                            for (int i = 0; i < fullPathArray.length(); i++) {
                                JSONObject fileInfo = fullPathArray.getJSONObject(i);
                                String fileName = fileInfo.optString("file_name");
                                if (!TextUtils.isEmpty(fileName)) {
                                    // Names join in array order, and entries with an empty
                                    // file_name are skipped. For example,
                                    // [{"file_name":"Movies"},{"file_name":"a.mp4"}] gives the
                                    // prefix followed by "/Movies/a.mp4". An empty or missing
                                    // array leaves only the prefix.
                                    path.append("/").append(fileName);
                                }
                            }
                        }
                        // The effectively final alias lets the anonymous Runnable capture the
                        // builder; the toast is posted to the UI thread because this code runs on
                        // a background thread.
                        final StringBuilder finalPath = path;
                        ThreadManager.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showSavedPathToast(finalPath, fid);
                            }
                        });
                    }
                }
            } else {
                ThreadManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSavedToast(fid);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void handle(CloudDriveRMBMessageData messageData) {
        ULog.i("OfflineHandler", "handle: " + messageData.parseMode);
        // Messages in these parse modes return before any other step, so they get no UI, no
        // notification and no HLS upload.
        if (messageData.parseMode == 14 || messageData.parseMode == 15 || messageData.parseMode == 301 || messageData.parseMode == 377) {
            return;
        }
        // The message is serialized before branching so that the notify step below receives the
        // same JSON whichever branch runs.
        String json = JSON.toJSONString(messageData);
        // Status 2 takes the success path; every other status is treated as a failure and checked
        // against the error codes below.
        if (messageData.status == 2) {
            if (CloudDriveUtils.isApkFile(messageData.taskTitle)) {
                // Only an APK-titled task in parse mode 3 triggers the download; other successful
                // tasks just fall through to notification.
                if (messageData.parseMode == 3) {
                    CloudDriveApkDownloader.getInstance().downloadApk(messageData.getFid());
                }
            }
        } else {
            int errorCode = messageData.errorCode;
            // Each handled error code posts its UI to the main thread. In three of the branches
            // VIP members get a toast, while other users get a purchase panel keyed kkoffline_new,
            // kkspace_new or kkbigfile. Unlisted codes show nothing but still reach the notify
            // step.
            if (errorCode == 32006 || errorCode == 32018) {
                ThreadManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (MemberModel.getInstance().isVip()) {
                            ToastManager.getInstance().showToast("云收藏次数已用完", (byte) 1);
                        } else {
                            SaveToPurchasePanelManager.showPurchasePanel(ContextManager.getContext(), "kkoffline_new", SaveToPurchasePanelManager.createStatParams("filetransfer", null));
                        }
                    }
                });
            } else if (errorCode == 32005) {
                ThreadManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SaveToManager.showCapacityLimitPanel("filetransfer", null);
                    }
                });
            } else if (errorCode == 32003) {
                ThreadManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (MemberModel.getInstance().isVip()) {
                            ToastManager.getInstance().showToast("网盘空间不足", (byte) 1);
                        } else {
                            SaveToPurchasePanelManager.showPurchasePanel(ContextManager.getContext(), "kkspace_new", SaveToPurchasePanelManager.createStatParams("filetransfer", null));
                        }
                    }
                });
            } else if (errorCode == 32004) {
                ThreadManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (MemberModel.getInstance().isVip()) {
                            ToastManager.getInstance().showToast("文件过大", (byte) 1);
                        } else {
                            SaveToPurchasePanelManager.showPurchasePanel(ContextManager.getContext(), "kkbigfile", SaveToPurchasePanelManager.createStatParams("filetransfer", null));
                        }
                    }
                });
            }
        }
        // Parse modes 202, 304 and 306 go to the file-task channel; all others go to the general
        // task channel.
        if (messageData.parseMode == 202
            || messageData.parseMode == 304
            || messageData.parseMode == 306) {
            CloudDriveTaskNotifyCenter.getInstance().notifyFileTaskMessage(json);
        } else {
            CloudDriveTaskNotifyCenter.getInstance().notifyTaskMessage(json);
        }
        // The HLS upload runs after notification and regardless of status, whenever the message
        // asks for it.
        if (messageData.isNeedUploadHls()) {
            PlayResourceManager.getInstance().uploadHls(messageData.getTaskId());
        }
    }

    public void onOfflineStatus(CloudDriveRMBMessageData messageData) {
        if (messageData.status == 2) {
            int parseMode = messageData.parseMode;
            // Only successful tasks in these three parse modes trigger the saved-path toast;
            // everything else is ignored here.
            if (parseMode == 374 ||
                parseMode == 375 ||
                parseMode == 376) {
                // The fid is copied into a final local so the background Runnable captures it.
                final String fid = messageData.fid;
                // The path lookup runs in the background because fetchSavedPathAndShow performs a
                // blocking HTTP call.
                ThreadManager.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        fetchSavedPathAndShow(fid);
                    }
                });
            }
        }
    }
}

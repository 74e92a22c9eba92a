/*
 * Handles a pushed cloud decompression message. For status 2 it either announces the finished
 * extraction with a toast, or, when the message asks for a download and names this device's utdid,
 * asks for storage permission and starts a chained download. That chain runs
 * requestFolderDownloadTask, then retryDownload, then (after 1 s) requestDownloadUrl,
 * parseDownloadFids, createDownloadTasks and createDownloadTask. Failures re-enter retryDownload
 * until the per-fid count in retryCounts passes maxRetryCount. Any other status shows a failure
 * toast unless the static isForeground flag is set. Apart from the utdid-mismatch early return,
 * handle then records a finish stat and forwards the message as JSON to the task notify center.
 */
package com.alrivik.feature.clouddrive.push;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.uc.base.data.core.util.QuakeUtils;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.quick.Http;
import com.uc.framework.fileupdown.download.FileDownloadRecord;
import com.uc.framework.fileupdown.download.IFileDownloadManager;
import com.uc.util.base.net.URLUtil;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.UUIDProvider;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.clouddrive.CloudDriveCookieModel;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.CloudDriveHttpEventListener;
import com.alrivik.feature.clouddrive.CloudDriveStats;
import com.alrivik.feature.clouddrive.CloudDriveUtils;
import com.alrivik.feature.clouddrive.download.CDDownloadPicker;
import com.alrivik.feature.clouddrive.download.CloudDriveDownloadClient;
import com.alrivik.feature.clouddrive.message.CloudDriveTaskNotifyCenter;
import com.alrivik.feature.clouddrive.model.FileDownloadInfo;
import com.alrivik.feature.deeplink.DeepLinkManager;
import com.alrivik.feature.flutter.FlutterManager;
import com.alrivik.model.UcParamExpandUtil;
import com.alrivik.services.permission.PermissionsUtil;
import com.alrivik.services.permission.RequestConfig;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.permission.scene.StorageScene;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解压消息处理类
 */
public class CloudDriveDecompressHandler implements IHandler {
    private final String logTag = "DecompressHandler";
    /**
     * Per-fid attempt counter, read and written only under this object's monitor: retryDownload is
     * synchronized and resetAndStartFolderDownload uses synchronized(this), because network
     * callbacks and delayed tasks reach it from other threads.
     */
    private Map<String, Integer> retryCounts = new HashMap<>();
    /**
     * Attempts go on while the stored count is at most 5, so counts 0 through 5 each schedule one
     * request: six delayed requests before the failure toast.
     */
    private final int maxRetryCount = 5;
    /**
     * openFilesPage and onSuccessToastClick replace fid_placeholder with a concrete fid before the
     * deep link is handled.
     */
    private static final String FILES_PAGE_URL = "http://www.clouddrive.example?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/files&qk_params={\"params\":{\"fid\":\"fid_placeholder\"},\"statParams\":{},\"flutter_view_mode\":{\"immerse\":true}}";
    private static final String UNARCHIVE_TASKS_URL = "http://www.clouddrive.example?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/main&qk_params={\"flutter_view_mode\":{\"immerse\":true},\"params\":{\"tab\":\"transfer\",\"subTab\":\"unarchive\",\"pageType\":\"single_transport\"}}";
    private static final String DOWNLOAD_TASKS_URL = "http://www.clouddrive.example?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/main&qk_params={\"flutter_view_mode\":{\"immerse\":true},\"params\":{\"tab\":\"transfer\",\"subTab\":\"download\",\"pageType\":\"single_transport\"}}";
    /**
     * Static and package-visible, so it is set outside this class. When true, failures get no
     * toast and a success shows a fixed short toast instead of a path lookup.
     */
    static boolean isForeground = false;

    @Override
    public void handle(CloudDriveRMBMessageData pushDecompressMessageData) {
        // The finish stat always reports isForeground as "0" here, whatever the flag holds;
        // failure_type is added only on the failure branch.
        Map<String, String> params = new HashMap<>();
        params.put("taskid", pushDecompressMessageData.taskId);
        params.put("isForeground", "0");

        String fid = pushDecompressMessageData.fid;
        // 2: 解压成功
        if (pushDecompressMessageData.status == 2) {
            if (pushDecompressMessageData.needDownload) {
                // Only the device whose utdid the message names starts the download; a mismatch
                // returns before the finish stat and the task notification.
                if (!TextUtils.equals(pushDecompressMessageData.utdid, UUIDProvider.getUtdid())) {
                    Log.e(logTag, "utDid not equal current Utdid");
                    return;
                }
                // If the server unwrapped a single file, the download targets single_result_fid,
                // falling back to the message fid when that key is absent. extra cannot be null in
                // that case, because the flag is only true when extra exists.
                boolean unwrappedSingleFile = false;
                String downloadFid = fid;
                if (pushDecompressMessageData.extra != null) {
                    unwrappedSingleFile = pushDecompressMessageData.extra.optBoolean("unwrapped_single_file", false);
                }
                if (unwrappedSingleFile) {
                    downloadFid = pushDecompressMessageData.extra.optString("single_result_fid", pushDecompressMessageData.fid);
                }
                // The lambda needs an effectively final copy because downloadFid is reassigned
                // above.
                String finalDownloadFid = downloadFid;
                // The result arrives through a callback: granted starts the folder download on a
                // background thread, denied shows an error toast.
                PermissionsUtil.requestPermission(granted -> handleStoragePermission(finalDownloadFid, granted), new RequestConfig.Builder().setShowGuide(true).setSource("CloudDrive_Decompress").build(), StorageScene.CLOUD_DRIVE);
            } else {
                onDecompressFinished(fid, pushDecompressMessageData);
            }
        } else if (!isForeground) {
            ToastManager.getInstance().showClickableToast("文件云解压失败", "查看任务", 2000, view -> openUnarchivePage(view));
            params.put("failure_type", String.valueOf(pushDecompressMessageData.errorCode));
        }

        UtControlEvent finishStat = CloudDriveStats.buildFunctionEvent("function_unzip_finish", "function", "unzip_finish");
        if (finishStat != null) {
            StatAgent.statCustomEvent(19999, finishStat, params);
        }

        // The whole message object is serialized with fastjson, so listeners receive every field
        // of the push, not only the task id.
        String dataString = JSON.toJSONString(pushDecompressMessageData);
        CloudDriveTaskNotifyCenter.getInstance().notifyTaskUpdate(dataString);
    }

    private void handleStoragePermission(String fid, Boolean granted) {
        if (granted) {
            // Runs off the UI thread because requestFolderDownloadTask blocks on execute().
            ThreadManager.runInBackground(() -> resetAndStartFolderDownload(fid));
        } else {
            String msg = "没有存储权限，文件下载失败";
            showErrorToast(msg);
        }
    }

    private static void openUnarchivePage(View v) {
        DeepLinkManager.getInstance().handleDeepLink(UNARCHIVE_TASKS_URL);
    }

    private static void showMessageToast(String errorMsg) {
        ToastManager.getInstance().showToast(errorMsg, 2000);
    }

    /**
     * Runs from the delayed task that retryDownload posts, repeating the download-url request for
     * the same fid and task id.
     */
    private void retryRequestDownloadUrl(String downloadFid, String taskId) {
        requestDownloadUrl(downloadFid, taskId);
    }

    /**
     * Opens the files page for the extracted fid, then records a click stat with entry "unknown".
     */
    private static void onSuccessToastClick(String fid, View v) {
        String targetUrl = FILES_PAGE_URL.replace("fid_placeholder", fid);
        DeepLinkManager.getInstance().handleDeepLink(targetUrl);

        UtControlEvent utPageStat = CloudDriveStats.buildControlEvent("success_toast_click", "success", "toast", "page_clouddrive_home", "a2s0k.homepage");
        if (utPageStat != null) {
            Map<String, String> share = CloudDriveStats.getCommonStatParams();
            share.put("entry", "unknown");
            StatAgent.statClick(utPageStat, share);
        }
    }

    private static void showDecompressSuccessToast(StringBuilder path, String fid) {
        // The path comes from fetchFullPathAndNotify and already holds the trial prefix and the
        // full folder path; it stays visible for 5 seconds.
        ToastManager.getInstance().showClickableToast(path.toString(), "去查看", 5000, view -> onSuccessToastClick(fid, view));
    }

    private static void openFilesPage(String fid, View v) {
        String targetUrl = FILES_PAGE_URL.replace("fid_placeholder", fid);
        DeepLinkManager.getInstance().handleDeepLink(targetUrl);
    }

    private static void showDecompressDoneToast(String path, String fid) {
        ToastManager.getInstance().showClickableToast(path + "文件云解压完成", "去查看", 5000, view -> openFilesPage(fid, view));
    }

    /**
     * Blocking GET of the file info with _fetch_full_path=1, called on a background thread.
     * Success needs code 0 and a data object. An empty body falls back to the plain done toast. A
     * non-zero code, missing data or any exception shows nothing at all.
     */
    private static void fetchFullPathAndNotify(String fid, String prefix, CloudDriveRMBMessageData pushDecompressMessageData) {
        try {
            String url = URLUtil.addParamsToUrl(URLUtil.addParamsToUrl(CloudDriveEntranceConfig.getFileInfoUrl(), "fid", fid), "_fetch_full_path", "1");
            HttpRequest.Builder builder = Http.get(url);
            builder.contentType("application/json");
            String ts = String.valueOf(System.currentTimeMillis());
            CloudDriveHelper.addCommonHeaders(builder, ts);
            HttpResponse httpResponse = builder.execute();
            String jsonStr = CloudDriveHelper.readResponseBody(httpResponse);
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                int result = jsonObject.optInt("code", -1);
                if (result == 0) {
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    if (dataObject != null) {
                        String fileName = dataObject.optString("file_name", "");
                        JSONArray fullPathArray = dataObject.optJSONArray("full_path");
                        // Example: with an empty prefix and full_path
                        // [{file_name:"A"},{file_name:"B"}], the loop yields "已解压至：示例云盘/A/B";
                        // items with an empty file_name add no segment.
                        StringBuilder resultPath = new StringBuilder(prefix + "已解压至：示例云盘");
                        if (fullPathArray != null && fullPathArray.length() > 0) {
                            for (int i = 0; i < fullPathArray.length(); i++) {
                                JSONObject fileObject = fullPathArray.getJSONObject(i);
                                String itemName = fileObject.optString("file_name");
                                if (!TextUtils.isEmpty(itemName)) {
                                    resultPath.append("/").append(itemName);
                                }
                            }
                        }
                        // For an unwrapped single file, the data object's own file_name is
                        // appended, so the toast names the file itself and not just its folder.
                        if (pushDecompressMessageData.extra != null && pushDecompressMessageData.extra.optBoolean("unwrapped_single_file", false)) {
                            resultPath.append("/").append(fileName);
                        }
                        ThreadManager.runOnUiThread(() -> showDecompressSuccessToast(resultPath, fid));
                    }
                }
            } else {
                ThreadManager.runOnUiThread(() -> showDecompressDoneToast(prefix, fid));
            }
        } catch (Exception ignore) {
        }
    }

    // 解压完成回调
    private void onDecompressFinished(String fid, CloudDriveRMBMessageData pushDecompressMessageData) {
        // The Flutter side gets the original message JSON before any toast or stat.
        FlutterManager.getInstance().sendEvent("UCEVT_Flutter_DecompressFinish", pushDecompressMessageData.getOriginJson());

        UtControlEvent pvStat = CloudDriveStats.buildControlEvent("success_toast_display", "success", "toast", "page_clouddrive_home", "a2s0k.homepage");
        if (pvStat != null) {
            Map<String, String> share = CloudDriveStats.getCommonStatParams();
            share.put("entry", "unknown");
            share.put("isforeground", isForeground ? "1" : "0");
            StatAgent.statExposure(pvStat, share);
        }

        // A free_trial rightSource prefixes every success toast on this path with the trial
        // notice.
        String prefix = Objects.equals(pushDecompressMessageData.rightSource, "free_trial") ? "试用特权，" : "";

        // Foreground shows a fixed toast with no network call. nameSpace 2 reports the privacy
        // space. Anything else resolves the full path in the background.
        if (isForeground) {
            ToastManager.getInstance().showToast(prefix + "已解压至同目录文件夹下", 2000);
        } else {
            if (pushDecompressMessageData.nameSpace == 2) {
                ToastManager.getInstance().showToast(prefix + "已解压至隐私空间", 2000);
            } else {
                ThreadManager.runInBackground(() -> fetchFullPathAndNotify(fid, prefix, pushDecompressMessageData));
            }
        }
    }

    // 根据任务id请求下载地址
    private void requestDownloadUrl(String fid, String taskId) {
        // Asynchronous GET of the folder download endpoint for task_id. Success needs code 0, a
        // non-empty data.download_url and at least one fid parsed from that URL. Every other
        // outcome goes to retryDownload, which keeps the attempt chain running: an error callback,
        // a parse exception or a failure while building the request.
        try {
            String downloadUrl = CloudDriveHelper.buildRequestUrl(CloudDriveEntranceConfig.getFolderDownloadUrl());
            String ts = String.valueOf(System.currentTimeMillis());
            downloadUrl = URLUtil.addParamsToUrl(downloadUrl, "task_id", taskId);
            HttpRequest.Builder builder = Http.get(downloadUrl);
            builder.contentType("application/json");
            CloudDriveHelper.addCommonHeaders(builder, ts);
            builder.enqueue(new CloudDriveHttpEventListener(){

                @Override
                protected void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int result = jsonObject.optInt("code", -1);
                        if (result == 0) {
                            // A missing data object throws here; the exception is caught and ends
                            // in a retry like any other failure.
                            String downloadUrl = jsonObject.optJSONObject("data").optString("download_url");
                            if (!TextUtils.isEmpty(downloadUrl)) {
                                JSONArray fids = parseDownloadFids(downloadUrl);
                                if (fids.length() > 0) {
                                    createDownloadTasks(fids, taskId);
                                    return;
                                }
                            }
                        }
                    } catch (Exception ignore) {
                    }
                    retryDownload(fid, taskId);
                }

                @Override
                protected void onError(int errorCode, String errorMsg) {
                    retryDownload(fid, taskId);
                }
            });
        } catch (Exception ignore) {
            retryDownload(fid, taskId);
        }
    }

    private void createDownloadTasks(JSONArray fids, String taskId) {
        // Blocking POST of the fids to the file download endpoint. Each returned item becomes a
        // FileDownloadRecord whose meta info holds the fields the download manager reads, tagged
        // with file_source UNARCHIVE. It requires HTTP 200, code 0 and a non-empty download
        // directory. Any failure shows "文件下载失败" and, unlike requestDownloadUrl, does not retry.
        try {
            String ts = String.valueOf(System.currentTimeMillis());

            String downloadUrl = CloudDriveEntranceConfig.getFileDownloadUrl();
            String url = UcParamExpandUtil.expandParams(downloadUrl);

            JSONObject params = new JSONObject();
            params.put("fids", fids);

            byte[] postData = params.toString().getBytes();
            HttpRequest.Builder builder = Http.post(url, postData);
            builder.contentType("application/json");
            CloudDriveHelper.addCommonHeaders(builder, ts);
            HttpResponse httpResponse = builder.execute();
            String responseData = CloudDriveHelper.readResponseBody(httpResponse);

            JSONObject jsonObject = new JSONObject(responseData);
            int result = jsonObject.optInt("code", -1);
            String downloadDir = CloudDriveHelper.getDownloadDir();
            if (httpResponse.statusCode() == 200 && result == 0 && !TextUtils.isEmpty(downloadDir)) {
                JSONObject dataObject;
                JSONArray dataArray = jsonObject.optJSONArray("data");
                List<FileDownloadRecord> downloadRecords = new ArrayList<>();
                for (int i = 0; i < dataArray.length(); i++) {
                    dataObject = dataArray.optJSONObject(i);
                    FileDownloadInfo info = FileDownloadInfo.fromJson(dataObject);
                    int isViolation = info.getRiskType();
                    // One item with risk type 3 aborts the whole batch: the violation toast is
                    // shown and no tasks are created, even for the items already built.
                    if (isViolation == 3) {
                        ThreadManager.runOnUiThread(() -> showIllegalFileToast());
                        return;
                    }
                    JSONObject fileObject = new JSONObject();
                    fileObject.put("fid", info.getFileId());
                    fileObject.put("file_name", CloudDriveUtils.fixFileName(info.getFileName()));
                    fileObject.put("content_type", info.getFormatType());
                    fileObject.put("md5", info.getMd5());
                    fileObject.put("total_size", info.getSize());
                    fileObject.put("thumbnail", info.getThumbnail());
                    fileObject.put("file_path", CloudDriveHelper.getSavePath(downloadDir));
                    fileObject.put("file_source", "UNARCHIVE");

                    FileDownloadRecord record = new FileDownloadRecord();
                    record.setDownloadSource("decompress_download");
                    CDDownloadPicker.Companion.pickDownloader(record);
                    record.setMetaInfo(fileObject);
                    downloadRecords.add(record);
                }
                // The records reach the download manager through withManager's callback, which
                // creates the tasks and posts the confirmation toast.
                CloudDriveDownloadClient.getInstance().withManager((downloadManager) -> createDownloadTask(downloadDir, downloadRecords, taskId, downloadManager));
                return;
            }
        } catch (Exception ignore) {
        }
        showErrorToast("文件下载失败");
    }

    private void requestFolderDownloadTask(String fid) {
        // POSTs include_fids [fid] to create a folder download task and reads the returned
        // task_id. retryDownload then schedules the first download-url request 1 s later, so that
        // first request already counts as an attempt. Without a task id, or on an exception, the
        // error toast is shown.
        try {

            String downloadUrl = CloudDriveEntranceConfig.getFolderDownloadUrl();
            String url = UcParamExpandUtil.expandParams(downloadUrl);

            JSONObject params = new JSONObject();
            JSONArray fids = new JSONArray();
            fids.put(fid);
            params.put("include_fids", fids);
            byte[] postData = params.toString().getBytes();

            String ts = String.valueOf(System.currentTimeMillis());

            HttpRequest.Builder builder = Http.post(url, postData);
            builder.contentType("application/json");
            CloudDriveHelper.addCommonHeaders(builder, ts);

            HttpResponse httpResponse = builder.execute();
            String responseData = CloudDriveHelper.readResponseBody(httpResponse);

            JSONObject jsonObject = new JSONObject(responseData);
            int result = jsonObject.optInt("code", -1);
            if (httpResponse.statusCode() == 200 && result == 0) {
                JSONObject dataObject = jsonObject.optJSONObject("data");
                String taskId = dataObject.optString("task_id");
                if (!TextUtils.isEmpty(taskId)) {
                    retryDownload(fid, taskId);
                    return;
                }
            }
        } catch (Exception ignore) {
        }
        showErrorToast("文件下载失败");
    }

    private JSONArray parseDownloadFids(String downloadUrl) {
        // GETs the download URL with the common headers plus cookie and referer; the timestamp
        // here is in seconds, unlike the milliseconds used elsewhere. The body is read as
        // ";"-separated "key:fid,fid" entries, e.g. "a:1,2;b:3" gives ["1","2","3"]. Entries such
        // as "c:" or "d:e:f" do not split into exactly two parts and add nothing. An exception
        // returns whatever was collected, possibly empty, which the caller treats as a failure.
        JSONArray array = new JSONArray();
        try {
            String timestamp = String.valueOf(QuakeUtils.currentTimeSeconds());
            HttpRequest.Builder builder = Http.get(downloadUrl);
            CloudDriveHelper.addCommonHeaders(builder, timestamp);

            CloudDriveCookieModel cookieModel = CloudDriveCookieModel.getInstance();
            String cookie = cookieModel.getCookie(timestamp, true);
            builder.addHeader("Cookie", cookie);
            builder.addHeader("Referer", CloudDriveCookieModel.getReferer());

            HttpResponse httpResponse = builder.execute();
            String responseData = CloudDriveHelper.readResponseBody(httpResponse);
            String[] matchs = responseData.split(";");
            for (int i = 0; i < matchs.length; i++) {
                String[] parts = matchs[i].split(":");
                if (parts.length == 2 && !TextUtils.isEmpty(parts[1])) {
                    String[] fids = parts[1].split(",");
                    for (int j = 0; j < fids.length; j++) {
                        array.put(fids[j]);
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return array;
    }
    // 首次解压下载，重新下载都在此。1s一次 超过最大尝试次数不再尝试
    private synchronized void retryDownload(String fid, String taskId) {
        // After a reset to 0, calls that find counts 0 to 5 store 1 to 6 and each schedule a
        // request; the next call sees 6 > 5 and shows the error toast. Success does not clear the
        // count; only a new permission-granted download resets it.
        int retryCount = retryCounts.get(fid);
        if (retryCount > maxRetryCount) {
            String msg = "文件下载失败";
            showErrorToast(msg);
        } else {
            retryCounts.put(fid, retryCount + 1);
            ThreadManager.postDelayed(() -> retryRequestDownloadUrl(fid, taskId), 1000L);
        }
    }

    private void showErrorToast(String msg) {
        // Posts to the UI thread because callers run on background or network threads.
        ThreadManager.runOnUiThread(() -> showMessageToast(msg));
    }

    private static void showIllegalFileToast() {
        ToastManager.getInstance().showToast("文件涉及违规信息，无法下载", 2000);
    }

    private static void openDownloadTasksPage(View v) {
        DeepLinkManager.getInstance().handleDeepLink(DOWNLOAD_TASKS_URL);
    }

    private static void showDownloadTaskAddedToast(List<FileDownloadRecord> records, String taskId) {
        // Records the download start with the record count and task id, then offers a link to the
        // download task list.
        Map<String, String> params = new HashMap<>();
        params.put("downnum", String.valueOf(records.size()));
        params.put("taskid", taskId);
        UtControlEvent pvStat = CloudDriveStats.buildFunctionEvent("function_download", "function", "downstart");
        if (pvStat != null) {
            StatAgent.statCustomEvent(19999, pvStat, params);
        }
        ToastManager.getInstance().showClickableToast("下载任务已添加", "查看任务", 2000, view -> openDownloadTasksPage(view));
    }

    private void createDownloadTask(String downloadDir, List<FileDownloadRecord> records, String taskId, IFileDownloadManager downloadManager) {
        // A throw from createTask shows the error toast instead of the added confirmation.
        try {
            downloadManager.createTask(downloadDir, records);
            ThreadManager.runOnUiThread(() -> showDownloadTaskAddedToast(records, taskId));
        } catch (Exception e) {
            String msg = "文件下载失败";
            showErrorToast(msg);
        }
    }

    private void resetAndStartFolderDownload(String fid) {
        // Only the counter reset holds the monitor; the blocking network request runs after the
        // lock is released.
        synchronized (this) {
            retryCounts.put(fid, 0);
        }
        requestFolderDownloadTask(fid);
    }
}

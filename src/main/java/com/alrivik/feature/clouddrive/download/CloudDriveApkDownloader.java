/*
 * Asks for storage permission for a cloud-drive file id, then on a background thread posts the id
 * to the file-download API and turns each returned item into a download record tagged
 * "apk_download". Those records are queued through the download client's manager, and a clickable
 * toast links to the transfer page. As a listener on the shared CloudDriveDownloader, the
 * singleton receives every finished download. It acts only on records carrying its own tag, and
 * opens them with the system installer when they are APK files.
 */
package com.alrivik.feature.clouddrive.download;

import android.text.TextUtils;
import android.view.View;

import com.bririlin.browser.R;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.quick.Http;
import com.uc.framework.fileupdown.download.FileDownloadRecord;
import com.uc.framework.fileupdown.download.IFileDownloadManager;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.CloudDriveStats;
import com.alrivik.feature.clouddrive.CloudDriveUtils;
import com.alrivik.feature.clouddrive.model.FileDownloadInfo;
import com.alrivik.feature.deeplink.DeepLinkManager;
import com.alrivik.model.UcParamExpandUtil;
import com.alrivik.services.permission.PermissionsUtil;
import com.alrivik.services.permission.RequestConfig;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.permission.scene.StorageScene;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Built once, lazily, through SingletonHolder, and it registers itself as a download listener on
 * construction.
 */
public class CloudDriveApkDownloader implements ICloudDriveDownloadListener {
    private static final String TAG = "CloudDriveApkDownloader";
    /**
     * Deep link opened from the "view task" action of the started toast; its query parameters
     * select the transfer tab and its download sub-tab.
     */
    private static final String FLUTTER_CLOUD_DRIVE_URL = "http://www.browser.example?qk_tech=flutter" +
            "&qk_biz=cloud_disk" +
            "&qk_module=/clouddrive/main" +
            "&qk_params={\"flutter_view_mode\":{\"immerse\":true}," +
            "\"params\":{\"tab\":\"transfer\",\"subTab\":\"download\",\"pageType\":\"single_transport\"}}";

    public static CloudDriveApkDownloader getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The holder's static field is initialised on the first getInstance call, and JVM class
     * initialisation makes that creation happen exactly once.
     */
    private static class SingletonHolder {
        private static final CloudDriveApkDownloader INSTANCE = new CloudDriveApkDownloader();

        static CloudDriveApkDownloader getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Because the instance is a singleton, the listener is added once; it then receives callbacks
     * for all cloud-drive downloads, which is why onSuccess filters by source.
     */
    private CloudDriveApkDownloader() {
        CloudDriveDownloader.getInstance().addDownloadListener(this);
    }

    /**
     * A null or empty id returns with no toast; otherwise work continues in the permission
     * callback.
     */
    public void downloadApk(String fid) {
        if (TextUtils.isEmpty(fid)) {
            return;
        }
        PermissionsUtil.requestPermission(
                granted -> downloadIfPermitted(fid, granted),
                new RequestConfig.Builder()
                        .setShowRationale(true)
                        .setBizScene("CloudDrive_ApkDownload")
                        .build(),
                StorageScene.CLOUD_DRIVE
        );
    }

    /**
     * A denial ends silently, while a grant moves the network request off the callback thread via
     * ThreadManager.execute.
     */
    private void downloadIfPermitted(final String fid, Boolean granted) {
        if (!granted) {
            return;
        }
        ThreadManager.execute(() -> downloadFid(fid));
    }

    /**
     * The request body carries an array of fids, so the single id is wrapped in a one-element
     * list.
     */
    private void downloadFid(String fid) {
        List<String> fileList = new ArrayList<>();
        fileList.add(fid);
        fetchAndStartDownload(fileList);
    }

    private void fetchAndStartDownload(List<String> fileList) {
        try {
            // The current time in milliseconds serves as the trace id passed to the common
            // headers.
            String traceId = String.valueOf(System.currentTimeMillis());
            String api = UcParamExpandUtil.expandUcParams(CloudDriveEntranceConfig.getFileDownloadUrl());
            JSONObject payload = new JSONObject();
            payload.put("fids", new JSONArray(fileList));
            HttpRequest.Builder request = Http.post(api, payload.toString().getBytes());
            request.contentType("application/json");
            CloudDriveHelper.addCommonHeaders(request, traceId);
            HttpResponse response = request.execute();
            String responseStr = CloudDriveHelper.readResponseBody(response);
            JSONObject result = new JSONObject(responseStr);
            // A response with no "code" field defaults to -1 and is treated as a failure.
            int errCode = result.optInt("code", -1);
            String saveDir = CloudDriveHelper.getDownloadDir();
            // All three conditions must hold; for example, status 200 with code 0 but an empty
            // save directory falls through to the failure toast.
            if (response.statusCode() == 200 && errCode == 0 && !TextUtils.isEmpty(saveDir)) {
                JSONArray items = result.optJSONArray("data");
                // A success response without a "data" array returns with no toast at all.
                if (items == null) return;
                List<FileDownloadRecord> records = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    FileDownloadInfo item = FileDownloadInfo.fromJson(items.optJSONObject(i));
                    // state 3: file violates content rules and cannot be downloaded
                    if (item.getRiskType() == 3) {
                        ThreadManager.runOnUiThread(() -> showIllegalFileToast());
                        return;
                    }
                    JSONObject metaInfo = new JSONObject();
                    metaInfo.put("fid", item.getFileId());
                    metaInfo.put("file_name", CloudDriveUtils.fixFileName(item.getFileName()));
                    metaInfo.put("content_type", item.getFormatType());
                    metaInfo.put("md5", item.getMd5());
                    metaInfo.put("total_size", item.getSize());
                    metaInfo.put("thumbnail", item.getThumbnail());
                    metaInfo.put("file_path", CloudDriveHelper.getSavePath(saveDir));
                    metaInfo.put("file_source", "UNARCHIVE");
                    FileDownloadRecord record = new FileDownloadRecord();
                    CDDownloadPicker.Companion.pickDownloader(record);
                    // onSuccess checks this tag; changing it stops the automatic APK opening.
                    record.setDownloadSource("apk_download");
                    record.setMetaInfo(metaInfo);
                    records.add(record);
                }
                // Queuing runs whenever the client supplies a manager, and the return here skips
                // the failure toast below.
                CloudDriveDownloadClient.getInstance().withManager(fileDownloadManager ->
                        enqueueRecords(records, saveDir, fileDownloadManager));
                return;
            }
        } catch (Exception e){
            // ignore
        }
        // This is reached on a non-success response or on any exception, including a malformed
        // JSON body.
        showToastAsync("文件下载失败");
    }

    private void showToastAsync(String toast) {
        ThreadManager.runOnUiThread(() -> showToast3(toast));
    }

    private static void showToast3(String toast) {
        ToastManager.getInstance().showToast(toast, 2000);
    }

    private static void showIllegalFileToast() {
        ToastManager.getInstance().showToast("文件涉及违规信息，无法下载", 2000);
    }

    /**
     * The download-start stat with the record count is sent only when the event builds, and the
     * toast is shown either way.
     */
    private static void showDownloadStartedToast(List<FileDownloadRecord> records) {
        Map<String, String> arg = new HashMap<>();
        arg.put("downnum", String.valueOf(records.size()));
        UtControlEvent event = CloudDriveStats.buildFunctionEvent("function_download", "function", "downstart");
        if (event != null) {
            StatAgent.customEvent(19999, event, arg);
        }
        ToastManager.getInstance().showClickableToast("下载任务已添加", "查看任务", 2000, view -> openDownloadPage(view));
    }

    private static void openDownloadPage(View view) {
        DeepLinkManager.getInstance().handleDeepLink(FLUTTER_CLOUD_DRIVE_URL);
    }

    /**
     * If createPriorityTask throws partway, earlier records stay queued, later ones are skipped,
     * and only the failure toast appears.
     */
    private void enqueueRecords(List<FileDownloadRecord> records, String saveDir, IFileDownloadManager fileDownloadManager) {
        try {
            for (FileDownloadRecord record : records) {
                fileDownloadManager.createPriorityTask(saveDir, record);
            }
            ThreadManager.runOnUiThread(() -> showDownloadStartedToast(records));
        } catch (Exception e) {
            showToastAsync("文件下载失败");
        }
    }

    /**
     * Only onSuccess acts on callbacks; the other listener methods are empty.
     */
    @Override
    public void onStateUpdate(FileDownloadRecord record, JSONObject rsp) {

    }

    @Override
    public void onProgress(FileDownloadRecord record, JSONObject rsp) {

    }

    @Override
    public void onSuccess(FileDownloadRecord record, JSONObject rsp) {
        // Records queued by other features pass through this shared listener and are ignored.
        if (!"apk_download".equals(record.getDownloadSource())) {
            return;
        }
        // The full path is the directory plus the name, e.g. "/sdcard/Download" + "/" + "a.apk".
        String filePath = record.getFilePath() + File.separator + record.getFileName();
        if (CloudDriveUtils.isApkFile(filePath)) {
            ThreadManager.runOnUiThreadDelayed(() -> openApkFile(filePath), 300L);
        }
    }

    private static void openApkFile(String filepath) {
        // When startOpenFileToOthersApp returns false, the open-failure tip from resources is
        // shown instead.
        if (!SystemInfo.INSTANCE.startOpenFileToOthersApp(filepath, "application/vnd.android.package-archive")) {
            ToastManager.getInstance().showToast(ResHelper.getString(R.string.download_open_file_fail_tips), (byte) 1);
        }
    }

    @Override
    public void onFailure(FileDownloadRecord record, int statusCode, String statusMsg, JSONObject rsp) {

    }

    @Override
    public void onDelete(String fileName) {

    }

    @Override
    public void onSessionStateChanged(int sessionState) {

    }
}

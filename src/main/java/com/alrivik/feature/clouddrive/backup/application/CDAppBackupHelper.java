/*
 * Static helpers for cloud-drive app backup. judgeBackupState posts installed-app metadata to the
 * backup judge URL in batches of 200 and writes each app's backed-up state back into the map it
 * was given. The cancel methods remove upload or download tasks through the shared client
 * managers. The remaining helpers list launcher packages, fetch unfinished upload records, read a
 * record's package name, and test whether an app shares the system signature.
 */
package com.alrivik.feature.clouddrive.backup.application;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.sdk.android.oss.ServiceException;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.quick.Http;
import com.uc.framework.fileupdown.ErrorCodeException;
import com.uc.framework.fileupdown.download.IFileDownloadManager;
import com.uc.framework.fileupdown.upload.FileUploadRecord;
import com.uc.framework.fileupdown.upload.IFileUploadManager;
import com.uc.sdk.ulog.ULog;
import com.uc.util.base.log.Log;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.backup.model.CDBackupAppInfo;
import com.alrivik.feature.clouddrive.download.CloudDriveDownloadClient;
import com.alrivik.feature.clouddrive.upload.CloudDriveUploadClient;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CDAppBackupHelper {
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "CLOUD_DRIVE_APP_Helper";

    static {
        ReportUtil.addClassCallTime(288995123);
    }

    /**
     * Mutates the CDBackupAppInfo objects in appInfoMap in place; the map keys must be package
     * names, because server results are matched back by "package_name".
     */
    public static void judgeBackupState(HashMap<String, CDBackupAppInfo> appInfoMap) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{appInfoMap});
            return;
        }

        if (appInfoMap == null || appInfoMap.isEmpty()) {
            return;
        }
        int size = appInfoMap.size();
        // j counts apps in the current batch and count counts apps overall; e.g. with 450 apps,
        // requests go out after apps 200, 400 and 450.
        int j = 0;
        int count = 0;
        JSONArray array = new JSONArray();
        for (CDBackupAppInfo appInfo : appInfoMap.values()) {
            ++j;
            ++count;
            JSONObject object = new JSONObject();
            object.put("package_name", appInfo.getPackageName());
            object.put("version_name", appInfo.getVersionName());
            object.put("version_code", appInfo.getVersionCode());
            object.put("application_label", appInfo.getAppName());
            object.put("size", appInfo.getSize());
            array.put(object);

            // send a request every 200 apps and once more for the last batch
            if (j < 200 && count != size) {
                continue;
            }
            j = 0;
            String url = CloudDriveEntranceConfig.getAppBackupJudgeUrl();
            // Despite its name, this holds the full URL built from the configured judge URL.
            String requestData = CloudDriveHelper.buildUrl(url);

            ServiceException exception = null;
            JSONObject data = new JSONObject();
            data.put("files", array);

            // The JSON body is encoded before sending, and the "X-U-Content-Encoding: wg" header
            // marks that encoding.
            byte[] encryptData = CloudDriveHelper.encodeRequestBody(data.toString().getBytes());
            HttpRequest.Builder builder = Http.post(requestData, encryptData);
            builder.contentType("application/json");
            builder.addHeader("X-U-Content-Encoding", "wg");
            CloudDriveHelper.addCommonHeaders(builder, String.valueOf(System.currentTimeMillis()));
            HttpResponse response = builder.execute();

            // A fresh array starts the next batch so no app is sent twice.
            array = new JSONArray();

            String res = CloudDriveHelper.readResponseBody(response);
            ULog.i(TAG, "backup judge response:data=" + res);

            int status = response.statusCode();
            // A non-200 status becomes an error carrying that status, with "network error" when
            // the body is empty; a 200 with an empty body is reported as code 0 "decrypt error".
            if (status != 200) {
                if (TextUtils.isEmpty(res)) {
                    res = "network error";
                }
                exception = new ErrorCodeException(status, res);
            } else if (TextUtils.isEmpty(res)) {
                exception = new ErrorCodeException(0, "decrypt error");
            }

            if (exception == null) {
                JSONObject jsonObject = new JSONObject(res);
                int code = jsonObject.getInt("code");
                // A non-zero code in the body becomes an ErrorCodeException carrying that code and
                // the server's message.
                if (code == 0) {
                    jsonObject = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject responseObject = jsonArray.getJSONObject(i);
                        String packageName = responseObject.optString("package_name");

                        // Entries whose package is not in the map are skipped.
                        CDBackupAppInfo appInfo1 = appInfoMap.get(packageName);
                        if (appInfo1 != null) {
                            int state = responseObject.getInt("backup_status");
                            // backup_status 1 means already backed up; any other value is treated
                            // as not backed up.
                            if (state == 1) {
                                appInfo1.setState(CDBackupAppInfo.BackupState.AlreadyBackup.code());
                            } else {
                                appInfo1.setState(CDBackupAppInfo.BackupState.NoBackup.code());
                            }
                        }
                    }
                } else {
                    exception = new ErrorCodeException(code, jsonObject.optString("message"));
                }
            }

            if (exception != null) {
                ULog.d(TAG, "batchJudgeByDir error: " + exception.toString());
                // Throwing ends the loop, so later batches are never sent, while states written by
                // earlier batches stay in the map.
                throw exception;
            }
        }
    }

    /**
     * The task is removed once the download client supplies its manager, and the delete itself
     * then runs on a ThreadManager thread.
     */
    public static void cancelDownload(final String taskId, final String packageName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{taskId, packageName});
            return;
        }
        CloudDriveDownloadClient.getInstance().withManager(downloadManager -> {
                    deleteDownloadTask(taskId, packageName, downloadManager);
        });
    }

    /**
     * An empty package name skips the cancel; the task is otherwise removed once the upload client
     * supplies its manager.
     */
    public static void cancelUpload(final String taskId, final String packageName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{taskId, packageName});
            return;
        }
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        CloudDriveUploadClient.getInstance().withManager(uploadManager -> {
                    deleteUploadTask(taskId, packageName, uploadManager);
        });
    }

    /**
     * Pauses before deleting; any Throwable from either step is swallowed, so callers get no
     * failure signal.
     */
    private static void deleteUploadTask(final String taskId, final String packageName, IFileUploadManager uploadManager) {
        try {
            uploadManager.pauseTask(taskId, packageName);
            uploadManager.deleteTask(taskId, packageName);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Passes true as the third deleteTask argument; errors are swallowed on the worker thread.
     */
    private static void deleteDownloadTask(final String taskId, final String packageName, IFileDownloadManager downloadManager) {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    downloadManager.deleteTask(taskId, packageName, true);
                } catch (Throwable ignore) {
                }
            }
        });
    }

    /**
     * Collects the package of every activity that handles MAIN with CATEGORY_LAUNCHER; callers
     * must handle null, returned both when no activity matches and when the query throws.
     */
    public static Set<String> getInstalledLauncherApps() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Set<String>) surgeon.surgeon$dispatch("6", new Object[0]);
        }
        try {
            Set<String> result = new HashSet<>();
            PackageManager manager = ContextManager.getApplicationContext().getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> apps = manager.queryIntentActivities(intent, 0);
            if (apps.isEmpty())
                return null;
            for (int i = 0; i < apps.size(); i++) {
                ResolveInfo resolveInfo = apps.get(i);
                String packageName = resolveInfo.activityInfo.packageName;
                if (!TextUtils.isEmpty(packageName)) {
                    result.add(packageName);
                }
            }
            return result;
        } catch (Exception e) {
            Log.e(TAG, "getInstalledLauncherApp error:" + e.toString());
            return null;
        }
    }

    /**
     * Returns null for an empty pageId, when the upload manager is not available yet, or when the
     * lookup throws; 0 is passed as the second argument of getUnfinishedTaskList.
     */
    public static List<FileUploadRecord> getUnfinishedUploadTasks(String pageId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (List<FileUploadRecord>) surgeon.surgeon$dispatch("2", new Object[]{pageId});
        }
        if (TextUtils.isEmpty(pageId)) {
            return null;
        }
        IFileUploadManager uploadManager = CloudDriveUploadClient.getInstance().getManager();
        if (uploadManager != null) {
            try {
                return uploadManager.getUnfinishedTaskList(pageId, 0);
            } catch (Throwable ignore) {
                return null;
            }
        }
        return null;
    }

    /**
     * Reads the "package_name" meta item of the record; task must be non-null.
     */
    public static String getPackageName(FileUploadRecord task) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{task});
        }
        return task.getMetaInfoItem("package_name");
    }

    /**
     * True only when the app's first signature equals the first signature of the "android"
     * package; an unknown package or any other exception gives false.
     */
    public static boolean isSystemSigned(String packageName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{packageName});
        }
        boolean issystem = false;
        try {
            PackageManager packageManager = ContextManager.getApplicationContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            PackageInfo sys = packageManager.getPackageInfo("android",
                    PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                Signature[] signatures = packageInfo.signatures;
                if (signatures != null && sys.signatures[0].equals(signatures[0])) {
                    issystem = true;
                }
            }
        } catch (Exception ignored) {
        }
        return issystem;
    }
}

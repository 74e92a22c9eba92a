/*
 * Handles three method names sent over the channel named by METHOD_CHANNEL. checkStoragePermission
 * replies true at once if storage permission is held; otherwise it requests permission and replies
 * later from the callback with the granted flag. getDownloadDir creates an audio subdirectory
 * under the web download path if needed and replies with that path. viewFile reads a file path
 * and, when that file exists, shows a toast containing the tail of the path. Each call first goes
 * to the static surgeon hook under index "1" when that hook supports it.
 */
package com.alrivik.feature.flutter.plugin.tellenor;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.services.download.DownloadConfig;
import com.alrivik.services.permission.PermissionsUtil;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.file.FileUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;

public class TelleNorCallHandler implements MethodChannel.MethodCallHandler {
    // 热修复分发入口
    private static transient ISurgeon $surgeonFlag;
    public static final String METHOD_CHANNEL = "com.bririlin.flutter/method/tellenor";

    // 检查文件存储权限
    private static final String CHECK_STORAGE_PERMISSION = "checkStoragePermission";

    /**
     * Used from the permission callback so the deferred reply carries the granted value.
     */
    private static void replyBoolean(final MethodChannel.Result result, final Boolean value) {
        result.success(value);
    }

    private static final String GET_DOWNLOAD_DIR = "getDownloadDir";
    private static final String VIEW_FILE = "viewFile";

    static {
        ReportUtil.addClassCallTime(1606930037);
        ReportUtil.addClassCallTime(891579524);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, call, result});
            return;
        }
        switch (call.method) {
            // 检测存储权限
            case CHECK_STORAGE_PERMISSION:
                if (PermissionsUtil.hasStoragePermission()) {
                    result.success(true);
                    return;
                }
                // The reply is deferred: the lambda answers with whatever the permission request
                // reports once the user responds.
                PermissionsUtil.requestStoragePermission(granted -> replyBoolean(result, granted), true, null,
                        "TelleNor_CheckStoragePermission");
                break;
            // 下载音频文件夹
            case GET_DOWNLOAD_DIR:
                // For example, a download path of "/sdcard/Download" gives
                // "/sdcard/Download/tellenor/audio". The directory is ensured before the path is
                // returned to Flutter.
                String dataDir = DownloadConfig.getWebDownloadPath() + "/tellenor/audio";
                FileUtils.ensureDir(dataDir);
                result.success(dataDir);
                return;
            case VIEW_FILE:
                // filePath is read from the call arguments and checked on disk before any toast is
                // shown.
                String filePath = call.argument("filePath");
                File file = new File(filePath);
                if (!file.exists()) {
                    return;
                }
                // The toast shows the path from the first occurrence of the fixed folder name to
                // the end, prefixed with "已下载到", and stays up for 3000 ms.
                ToastManager.getInstance().showToast("已下载到" + filePath.substring(filePath.indexOf("Quark"), filePath.length()),
                        3000);
                break;
        }
    }


}

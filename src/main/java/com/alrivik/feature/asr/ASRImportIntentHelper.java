/*
 * Handles an incoming share or view intent tagged with the alias ASR_EXTERNAL_IMPORT by collecting
 * the file paths it carries and opening the Flutter ASR list page with them. handleIntent checks
 * the alias, then dispatches at once for a logged-in user, or opens the login window and replays
 * the same intent after login succeeds. The dispatch path waits 100 ms, asks for storage
 * permission and lets ExternalUriParser resolve either one path or a list, depending on the
 * action. sendImportListToFlutter then encodes an import_list JSON object into the page URL. A
 * denied permission or an empty result shows a toast instead of opening the page.
 */
package com.alrivik.feature.asr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.ulog.ULog;
import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.upload.ExternalUriParser;
import com.alrivik.feature.filepicker.filemanager.MimeTypeUtility;
import com.alrivik.feature.personal.mianpage.PersonalLoginParams;
import com.alrivik.services.permission.PermissionsUtil;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.codec.URLCodec;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class ASRImportIntentHelper {
    private static transient ISurgeon $surgeonFlag;

    private static final String LOG_TAG = "ASR.ImportIntent";

    /**
     * Base page URL; a qk_params query parameter is appended to it for each import.
     */
    private static final String MAIN_LIST_URL = "https://www.asr-app.example/?qk_biz=cloud_disk&qk_tech=flutter&qk_module=/clouddrive/asr_main_list";
    /**
     * Bundle alias that marks an intent as an ASR import; it is compared case-insensitively.
     */
    public static final String ASR_EXTERNAL_IMPORT = "ASR_EXTERNAL_IMPORT";

    static {
        ReportUtil.addClassCallTime(1281243791);
    }

    /**
     * Returns true whenever the alias matches, even if the action is not handled or the user never
     * logs in, so callers treat the intent as consumed; false comes only from a null bundle or a
     * different alias. Once the alias matches, insecureIntent must be non-null.
     */
    public static boolean handleIntent(Intent insecureIntent, Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{insecureIntent, bundle});
        }
        if (bundle == null) {
            return false;
        }
        String alias = bundle.getString("alias");
        if (!ASR_EXTERNAL_IMPORT.equalsIgnoreCase(alias)) {
            return false;
        }
        // The action is read now and captured by the login runnable, so the replayed dispatch uses
        // the same value.
        String action = insecureIntent.getAction();
        if (AccountManager.getInstance().isLogin()) {
            dispatchIntentAction(insecureIntent, action);
        } else {
            AccountDefine.LoginEntry loginEntry = AccountDefine.LoginEntry.ASR_NOTE;
            AccountDefine.BindEntry bindEntry = AccountDefine.BindEntry.ASR_NOTE;
            PersonalLoginParams params = new PersonalLoginParams();
            params.setShowBackButton(false);
            params.setAccountDefine(new AccountDefine<>(AccountDefine.Style.DEFAULT, AccountDefine.CallMethod.MSG, loginEntry, bindEntry));
            params.setLoginScene("2");
            // Only on login success is the same intent replayed through dispatchIntentAction.
            params.setLoginSuccessRunnable(() -> {
                resumeIntentAction(insecureIntent, action);
            });
            // The login window is opened through a message, so this method returns before login
            // completes.
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_PERSONAL_LOGIN_WINDOW, params);
        }
        return true;
    }

    /**
     * SEND, VIEW and SEND_MULTIPLE all schedule the same import, and the action is checked again
     * later to choose single or multiple parsing; any other action, including null, is ignored.
     */
    private static void dispatchIntentAction(Intent insecureIntent, String action) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{insecureIntent, action});
            return;
        }
        if (Intent.ACTION_SEND.equalsIgnoreCase(action)) {
            scheduleImport(insecureIntent);
        } else if (Intent.ACTION_VIEW.equalsIgnoreCase(action)) {
            scheduleImport(insecureIntent);
        } else if (Intent.ACTION_SEND_MULTIPLE.equalsIgnoreCase(action)) {
            scheduleImport(insecureIntent);
        }
    }

    private static void resumeIntentAction(Intent insecureIntent, String action) {
        dispatchIntentAction(insecureIntent, action);
    }

    private static void scheduleImport(Intent insecureIntent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{insecureIntent});
            return;
        }
        // Runs the permission request 100 ms later on ThreadManager instead of during intent
        // handling.
        ThreadManager.postDelayed(() -> {
            requestPermissionAndImport(insecureIntent);
        }, 100L);
    }

    private static void requestPermissionAndImport(Intent insecureIntent) {
        PermissionsUtil.requestStoragePermission(resultBool -> {
            if (resultBool) {
                // SEND_MULTIPLE uses parseFileList, while SEND and VIEW use parseFilePath; both
                // parsers cast the current context to Activity, so that context must be an
                // Activity.
                if (Intent.ACTION_SEND_MULTIPLE.equalsIgnoreCase(insecureIntent.getAction())) {
                    ExternalUriParser parser = new ExternalUriParser((Activity) ContextManager.getContext(), insecureIntent);
                    parser.parseFileList(filePathList -> {
                        handleFileList(filePathList);
                    });
                } else {
                    ExternalUriParser parser = new ExternalUriParser((Activity) ContextManager.getContext(), insecureIntent);
                    parser.parseFilePath(filePath -> {
                        handleFilePath(filePath);
                    });
                }
            } else {
                // A permission denial only shows a toast; nothing is sent to Flutter.
                ThreadManager.post(() -> {
                    ToastManager.getInstance().showToast("获取存储权限失败，无法导入", (byte) 1);
                });
            }
        }, true, null, "CLOUD_DRIVE_ASR_IMPORT");
    }

    /**
     * A null or empty path shows a not-found toast; otherwise importSingleFile runs in a posted
     * task.
     */
    private static void handleFilePath(String path) {
        if (TextUtils.isEmpty(path)) {
            ThreadManager.post(() -> {
                ToastManager.getInstance().showToast("文件不存在", (byte) 1);
            });
        } else {
            ULog.d(LOG_TAG, "handleImportFile parser filePath=" + path);
            ThreadManager.post(() -> {
                importSingleFile(path);
            });
        }
    }

    /**
     * The list must be non-null; an empty one shows the same not-found toast.
     */
    private static void handleFileList(List<String> insecureFileList) {
        if (insecureFileList.isEmpty()) {
            ThreadManager.post(() -> {
                ToastManager.getInstance().showToast("文件不存在", (byte) 1);
            });
        } else {
            ULog.d(LOG_TAG, "handleImportFile parser");
            ThreadManager.post(() -> {
                importFilesAsync(insecureFileList);
            });
        }
    }

    private static void importSingleFile(String filePath) {
        List<String> fileList = new ArrayList<>();
        fileList.add(filePath);
        sendImportListToFlutter(fileList);
    }

    private static void importFilesAsync(List<String> insecureFileList) {
        sendImportListToFlutter(insecureFileList);
    }

    /**
     * Each path becomes an item with file_path, plus item_action extract_audio for video or
     * import_audio for audio, with video checked first; any other file gets an item with no
     * action. For one video and one text file, items is [{file_path, item_action "extract_audio"},
     * {file_path}].
     */
    private static void sendImportListToFlutter(List<String> insecureFileList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{insecureFileList});
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JSONObject viewMode = new JSONObject();
        viewMode.put("immerse", true);
        jsonObject.put("flutter_view_mode", viewMode);
        JSONArray items = new JSONArray();
        if (!insecureFileList.isEmpty()) {
            for (String path : insecureFileList) {
                JSONObject itemObject = new JSONObject();
                itemObject.put("file_path", path);
                String mime = MimeTypeUtility.getInstance().getMimeType(path);
                if (MimeTypeUtility.isVideo(
                        mime, path)) {
                    itemObject.put("item_action", "extract_audio");
                } else if (MimeTypeUtility.isAudio(mime, path)) {
                    itemObject.put("item_action", "import_audio");
                }
                items.add(itemObject);
            }
        } else {
            // An empty list is reported as no_file_match, and the page still opens with an empty
            // items array.
            ASRStatHelper.reportImportResult("import_list", "", "no_file_match");
        }
        jsonObject.put("action", "import_list");
        jsonObject.put("items", items);
        JSONObject statParams = new JSONObject();
        statParams.put("entry", "third_app");
        jsonObject.put("statParams", statParams);
        // The whole JSON object is URL-encoded into the single qk_params parameter, and the
        // resulting URL is sent as a message that opens the Flutter page.
        String url = URLUtil.addQueryParameter(MAIN_LIST_URL, "qk_params", URLCodec.encode(jsonObject.toJSONString()));
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, url);
    }

}

/*
 * Serves a Flutter method channel for the saved-password screen: listing, decrypting and deleting
 * stored passwords, managing the manual blacklist of hosts, and reading or setting the manual
 * save-form switch. Storage work is queued with ThreadManager.runInBackground, and every such path
 * posts its reply back with ThreadManager.runOnUiThread, because a MethodChannel.Result must be
 * answered on the platform main thread. The password list takes a longer route: the storage
 * manager's callback hands the list to dispatchIconLoading, which looks up favicon paths in the
 * background and then replies. The cloud-sync names and the save-form switch calls answer directly
 * on the calling thread.
 */
package com.alrivik.feature.flutter.plugin.passwordbox;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alrivik.feature.saveform.SaveFormSwitcher;
import com.alrivik.feature.saveform.storage.FormDataStorageManager;
import com.alrivik.feature.saveform.storage.db.FormDataManualBlacklistHelper;
import com.alrivik.feature.webwindow.favico.FavIcoManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields; each call and its result are passed to static helpers, so one instance can
 * serve the channel with no state shared between calls.
 */
public class PasswordBoxMethodCallHandler implements MethodChannel.MethodCallHandler {
    public static final String METHOD_CHANNEL = "com.bririlin.flutter/method/passwordbox";

    private static final String logTag = "PasswordBoxMethod";

    /**
     * Call names the Dart side sends; they are private, so the matching Dart strings have to be
     * kept in step with these by hand.
     */
    private static final String GET_USER_PASSWORD_WITHOUT_DECRYPT_METHOD = "getUserPasswordWithoutDecrypt";
    private static final String DECRYPT_PASSWORD_METHOD = "decryptPassword";
    private static final String GET_MANUAL_BLACKLIST_METHOD = "getManualBlacklist";
    private static final String REMOVE_MANUAL_BLACK_HOST_METHOD = "removeManualBlackHost";

    private static final String REMOVE_MANUAL_BLACK_HOSTS_METHOD = "removeManualBlackHosts";
    private static final String CLEAR_MANUAL_BLACK_HOST_METHOD = "clearManualBlackHost";
    private static final String REMOVE_PASSWORDS_METHOD = "removePasswords";
    private static final String REMOVE_PASSWORD_METHOD = "removePassword";
    private static final String GET_LAST_CLOUD_SYNC_TIME_METHOD = "getLastCloudSyncTime";
    private static final String CHECK_CLOUD_SYNC_ENABLE_METHOD = "checkCloudSyncEnable";
    private static final String RUN_CLOUD_SYNC_METHOD = "runCloudSync";
    private static final String CHECK_SAVE_FORM_MANUAL_ENABLE_METHOD = "checkSaveFormManualEnable";
    private static final String CHANGE_SAVE_FORM_MANUAL_ENABLE_METHOD = "changeSaveFormManualEnable";
    private static final String CHANGE_CLOUD_SYNC_STATUS_METHOD = "changeCloudSyncStatus";

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String methodName = call.method;
        switch (methodName) {
            case REMOVE_MANUAL_BLACK_HOST_METHOD:
                // Each storage operation is queued on a background thread so that database work
                // does not block the thread onMethodCall runs on; the lambda captures call and
                // result for the later reply.
                ThreadManager.runInBackground(() -> removeManualBlackHost(call, result));
                break;
            case REMOVE_MANUAL_BLACK_HOSTS_METHOD:
                ThreadManager.runInBackground(() -> removeManualBlackHosts(call, result));
                break;
            case CLEAR_MANUAL_BLACK_HOST_METHOD:
                ThreadManager.runInBackground(() -> clearManualBlackHost(result));
                break;
            case GET_MANUAL_BLACKLIST_METHOD:
                ThreadManager.runInBackground(() -> getManualBlacklist(result));
                break;
            case REMOVE_PASSWORD_METHOD:
                ThreadManager.runInBackground(() -> removePassword(call, result));
                break;
            case REMOVE_PASSWORDS_METHOD:
                ThreadManager.runInBackground(() -> removePasswords(call, result));
                break;
            case DECRYPT_PASSWORD_METHOD:
                ThreadManager.runInBackground(() -> decryptPassword(call, result));
                break;
            case GET_USER_PASSWORD_WITHOUT_DECRYPT_METHOD: {
                // Paging arguments arrive as strings, and a missing or empty value keeps its
                // default, so no arguments means from 0 with up to 10000 entries. For example,
                // from "20" and num "5" give fromInt 20 and numInt 5; text that Integer.parseInt
                // cannot read throws NumberFormatException here.
                String from = (String) call.argument("from");
                String num = (String) call.argument("num");
                int fromInt = 0;
                int numInt = 10000;
                if (!TextUtils.isEmpty(from)) {
                    fromInt = Integer.parseInt(from);
                }
                if (!TextUtils.isEmpty(num)) {
                    numInt = Integer.parseInt(num);
                }
                // The storage manager hands back the list through a callback, and the reply is
                // sent only after dispatchIconLoading has added the icon paths.
                FormDataStorageManager.getInstance().getUserPasswords(fromInt, numInt, (savedPasswordInfoList) -> dispatchIconLoading(result, savedPasswordInfoList));
                break;
            }
            case CHECK_CLOUD_SYNC_ENABLE_METHOD: {
                result.success(Boolean.TRUE);
                break;
            }
            case GET_LAST_CLOUD_SYNC_TIME_METHOD: {
                result.success(Boolean.TRUE);
                break;
            }
            case CHECK_SAVE_FORM_MANUAL_ENABLE_METHOD: {
                result.success(SaveFormSwitcher.isManualEnable());
                break;
            }
            case CHANGE_SAVE_FORM_MANUAL_ENABLE_METHOD: {
                String value = (String) call.argument("value");
                // Only the exact strings "1" and "true" enable the switch; anything else,
                // including null or "TRUE", disables it. The settings page is then told to refresh
                // so it shows the new state.
                SaveFormSwitcher.setManualEnable(TextUtils.equals(value, "1") || TextUtils.equals(value, "true"));
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_MAIN_SETTING_PAGE_REFRESH);
                result.success(Boolean.TRUE);
                break;
            }
            case CHANGE_CLOUD_SYNC_STATUS_METHOD: {
                result.success(Boolean.TRUE);
                break;
            }
            case RUN_CLOUD_SYNC_METHOD: {
                result.success(Boolean.TRUE);
                break;
            }
        }
    }

    private static void removeManualBlackHost(MethodCall call, MethodChannel.Result result) {
        FormDataManualBlacklistHelper.removeHost((String) call.argument("host"));
        // This helper runs in the background, so the reply is posted to the UI thread, where the
        // Flutter result must be answered.
        ThreadManager.runOnUiThread(() -> replyRemoveBlackHost(result));
    }

    private static void replyRemoveBlackHost(MethodChannel.Result result) {
        result.success(Boolean.TRUE);
    }

    private static void removeManualBlackHosts(MethodCall call, MethodChannel.Result result) {
        // A null or empty list skips the storage call, and the reply is true in either case.
        List<String> hosts = (List<String>) call.argument("hosts");
        if (hosts != null && !hosts.isEmpty()) {
            FormDataManualBlacklistHelper.removeHosts(hosts);
        }
        ThreadManager.runOnUiThread(() -> replyRemoveBlackHosts(result));
    }

    private static void replyRemoveBlackHosts(MethodChannel.Result result) {
        result.success(Boolean.TRUE);
    }

    private static void clearManualBlackHost(MethodChannel.Result result) {
        FormDataManualBlacklistHelper.clear();
        ThreadManager.runOnUiThread(() -> replyClearBlackHost(result));
    }

    private static void replyClearBlackHost(MethodChannel.Result result) {
        result.success(Boolean.TRUE);
    }

    private static void decryptPassword(MethodCall call, MethodChannel.Result result) {
        String plainPassword = (String) call.argument("cipherPassword");
        // Without an encryptor the argument is not changed, so the reply carries the input text as
        // it was given.
        if (FormDataStorageManager.getInstance().getEncryptor() != null) {
            plainPassword = FormDataStorageManager.getInstance().getEncryptor().decrypt(plainPassword);
        }
        // Copied into an effectively final local because the lambda below cannot capture
        // plainPassword, which may be reassigned above.
        String finalPlainPassword = plainPassword;
        ThreadManager.runOnUiThread(() -> replyDecryptedPassword(result, finalPlainPassword));
    }

    private static void replyDecryptedPassword(MethodChannel.Result result, String plainPassword) {
        result.success(plainPassword);
    }

    private static void getManualBlacklist(MethodChannel.Result result) {
        // Builds one map per host with the key "host", plus "iconPath" only when a favicon path is
        // known. For hosts [a.com, b.com] where only b.com has an icon, the reply is [{host:
        // a.com}, {host: b.com, iconPath: its path}].
        List<String> hosts = FormDataManualBlacklistHelper.getHosts();
        List<Map<String, String>> blacklist = new ArrayList<>();
        for (String host : hosts) {
            Map<String, String> map = new HashMap<>();
            map.put("host", host);
            String iconPath = FavIcoManager.getInstance().getIconPath(host);
            if (!TextUtils.isEmpty(iconPath)) {
                map.put("iconPath", iconPath);
            }
            blacklist.add(map);
        }
        ThreadManager.runOnUiThread(() -> replyBlacklist(result, blacklist));
    }

    private static void replyBlacklist(MethodChannel.Result result, List<Map<String, String>> blacklist) {
        result.success(blacklist);
    }

    private static void removePassword(MethodCall call, MethodChannel.Result result) {
        // The signon and userName arguments together pick the entry to remove; either is null if
        // the Dart side omits it, and both are passed on as received.
        String signonRealm = (String) call.argument("signon");
        String username = (String) call.argument("userName");
        FormDataStorageManager.getInstance().removePassword(signonRealm, username, false);
        ThreadManager.runOnUiThread(() -> replyRemovePassword(result));
    }

    private static void replyRemovePassword(MethodChannel.Result result) {
        result.success(Boolean.TRUE);
    }

    private static void removePasswords(MethodCall call, MethodChannel.Result result) {
        // Each map in removeList is handed to the storage manager as received; as with host
        // removal, an empty or missing list still gets a true reply.
        List<Map<String, String>> removeList = (List<Map<String, String>>) call.argument("removeList");
        if (removeList != null && !removeList.isEmpty()) {
            FormDataStorageManager.getInstance().removePasswords(removeList, false);
        }
        ThreadManager.runOnUiThread(() -> replyRemovePasswords(result));
    }

    private static void replyRemovePasswords(MethodChannel.Result result) {
        result.success(Boolean.TRUE);
    }

    private static void dispatchIconLoading(MethodChannel.Result result, List<Map<String, String>> savedPasswordInfoList) {
        // Icon lookups are moved explicitly onto a background thread, whatever thread the storage
        // callback runs on.
        ThreadManager.runInBackground(() -> loadUserPasswordIcons(savedPasswordInfoList, result));
    }

    private static void loadUserPasswordIcons(List<Map<String, String>> savedPasswordInfoList, MethodChannel.Result result) {
        for (Map<String, String> infoMap : savedPasswordInfoList) {
            // Entries that are null or lack signon_realm are left as they are. For the rest, the
            // favicon path is looked up by realm and, if non-empty, written into the same map
            // under "iconPath", so the list is changed in place before the reply.
            if (infoMap != null && !TextUtils.isEmpty(infoMap.get("signon_realm"))) {
                String iconPath = FavIcoManager.getInstance().getIconPath(infoMap.get("signon_realm"));
                if (!TextUtils.isEmpty(iconPath)) {
                    infoMap.put("iconPath", iconPath);
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("getUserPassword iconPath:");
                    stringBuilder.append(iconPath);
                }
            }
        }

        // The same list object, now carrying icon paths, is sent back on the UI thread.
        ThreadManager.runOnUiThread(() -> replyUserPasswords(result, savedPasswordInfoList));
    }

    private static void replyUserPasswords(MethodChannel.Result result, List<Map<String, String>> savedPasswordInfoList) {
        result.success(savedPasswordInfoList);
    }
}

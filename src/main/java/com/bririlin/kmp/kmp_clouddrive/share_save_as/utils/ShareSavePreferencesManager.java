/*
 * Keeps the home share card's state in user preferences through PreferenceKeyUtils: the saved and
 * updated share file lists, the last share file, the last chosen tab and the last update time.
 * Objects are stored as JSON built with the shared QKJson instance, and an empty string stands for
 * "no value". Writers store "" when given null, and readers skip decoding on "" and return null,
 * so null goes both ways. Each public method first offers the call to the surgeon hook and runs
 * its own body only when the hook declines it.
 */
package com.bririlin.kmp.kmp_clouddrive.share_save_as.utils;

import static com.bririlin.kmp.kmp_clouddrive.share_save_as.utils.ShareSavePreferencesManagerKt.KEY_LAST_TAB;
import static com.bririlin.kmp.kmp_clouddrive.share_save_as.utils.ShareSavePreferencesManagerKt.KEY_SHARE_UPDATE_LAST_TIME;
import static com.bririlin.kmp.kmp_clouddrive.share_save_as.utils.ShareSavePreferencesManagerKt.LAST_FILE_KEY;
import static com.bririlin.kmp.kmp_clouddrive.share_save_as.utils.ShareSavePreferencesManagerKt.SHARE_SAVE_FILES_KEY;
import static com.bririlin.kmp.kmp_clouddrive.share_save_as.utils.ShareSavePreferencesManagerKt.SHARE_UPDATE_FILES_KEY;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.kmp.base.json.QKJsonKt;
import com.bririlin.kmp.base.log.ILogger;
import com.bririlin.kmp.base.log.Log;
import com.bririlin.kmp.base.utils.TimeUtil_androidKt;
import com.bririlin.kmp.kmp_clouddrive.share_save_as.model.ShareSaveFileList;
import com.bririlin.kmp.kmp_clouddrive.share_save_as.model.ShareUpdateFile;
import com.bririlin.kmp.kmp_clouddrive.share_save_as.model.ShareUpdateFileList;
import com.taobao.codetrack.sdk.util.ReportUtil;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.json.Json;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 分享转存卡片数据管理类
 */
public final class ShareSavePreferencesManager {
    /**
     * Every public method passes this to InstrumentAPI.support with its own string id. When
     * support is granted, the call and its arguments go to surgeon$dispatch, and that result
     * replaces the method body. No code in this class assigns it.
     */
    private static transient ISurgeon $surgeonFlag;

    @NotNull
    private static final String logTag = "ShareSavePrefsManager";

    @NotNull
    public static final ShareSavePreferencesManager INSTANCE;

    static {
        ReportUtil.addClassCallTime(2120632409);
        INSTANCE = new ShareSavePreferencesManager();
    }

    private ShareSavePreferencesManager() {
    }

    /**
     * 提供被转存的分享文件列表
     */
    @Nullable
    public final ShareSaveFileList getCacheSaveFileList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (ShareSaveFileList) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        ILogger.DefaultImpls.info(Log.INSTANCE, logTag, "getCacheSaveFileData,", null, 4, null);
        // A missing key reads as the default "", which skips decoding and returns null.
        String it = PreferenceKeyUtils.INSTANCE.getUserPreference(SHARE_SAVE_FILES_KEY, "");
        // The whole stored JSON string is logged at info level on every read.
        ILogger.DefaultImpls.info(Log.INSTANCE, logTag, "getCacheSaveFileData, jsonStr = " + it, null, 4, null);
        ShareSaveFileList shareSaveFileList2 = null;
        if (it.length() > 0) {
            try {
                Json json = QKJsonKt.getJson();
                json.getSerializersModule();
                // The nullable serializer means a stored JSON literal null also decodes to null,
                // not only a missing key.
                shareSaveFileList2 = json.decodeFromString(BuiltinSerializersKt.getNullable(ShareSaveFileList.Companion.serializer()), it);
            } catch (Exception e) {
                ILogger.DefaultImpls.error(Log.INSTANCE, logTag, "decode shareSaveFileList error: " + e.getMessage(), null, 4, null);
            }
        }
        return shareSaveFileList2;
    }

    /**
     * 提供被转存的分享更新列表文件列表
     */
    @Nullable
    public final ShareUpdateFileList getCacheUpdateFileList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (ShareUpdateFileList) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        ILogger.DefaultImpls.info(Log.INSTANCE, logTag, "getCacheUpdateFileData, uid key =", null, 4, null);
        // Same scheme as getCacheSaveFileList, but under the update-list key and decoded with the
        // ShareUpdateFileList serializer.
        String it = PreferenceKeyUtils.INSTANCE.getUserPreference(SHARE_UPDATE_FILES_KEY, "");
        ILogger.DefaultImpls.info(Log.INSTANCE, logTag, "getCacheUpdateFileData, jsonStr = " + it, null, 4, null);
        ShareUpdateFileList shareUpdateFileList2 = null;
        if (it.length() > 0) {
            try {
                Json json = QKJsonKt.getJson();
                json.getSerializersModule();
                shareUpdateFileList2 = json.decodeFromString(BuiltinSerializersKt.getNullable(ShareUpdateFileList.Companion.serializer()), it);
            } catch (Exception e) {
                ILogger.DefaultImpls.error(Log.INSTANCE, logTag, "decode shareUpdateFileList error: " + e.getMessage(), null, 4, null);
            }
        }
        return shareUpdateFileList2;
    }

    /**
     * Writes both lists independently, and a null argument clears its key by storing "". For
     * example, saveCacheFiles(list, null) stores the list's JSON and empties the update key, so
     * getCacheUpdateFileList then returns null.
     */
    public final void saveCacheFiles(@Nullable ShareSaveFileList shareFiles, @Nullable ShareUpdateFileList updateFiles) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, shareFiles, updateFiles});
            return;
        }
        if (shareFiles != null) {
            PreferenceKeyUtils instance = PreferenceKeyUtils.INSTANCE;
            Json json = QKJsonKt.getJson();
            json.getSerializersModule();
            // Encoding uses the non-null serializer and is not wrapped in try/catch, so unlike the
            // readers, a serialization exception reaches the caller.
            instance.putUserPreference(SHARE_SAVE_FILES_KEY, json.encodeToString(ShareSaveFileList.Companion.serializer(), shareFiles));
        } else {
            PreferenceKeyUtils.INSTANCE.putUserPreference(SHARE_SAVE_FILES_KEY, "");
        }
        if (updateFiles != null) {
            PreferenceKeyUtils instance = PreferenceKeyUtils.INSTANCE;
            Json json = QKJsonKt.getJson();
            json.getSerializersModule();
            instance.putUserPreference(SHARE_UPDATE_FILES_KEY, json.encodeToString(ShareUpdateFileList.Companion.serializer(), updateFiles));
            // Returning here skips the clearing write below, which only runs for a null
            // updateFiles.
            return;
        }
        PreferenceKeyUtils.INSTANCE.putUserPreference(SHARE_UPDATE_FILES_KEY, "");
    }

    public final int getLastTab() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Integer) surgeon.surgeon$dispatch("2", new Object[]{this})).intValue();
        }
        // The default "0" covers a missing key, and the length check maps an empty stored string
        // to 0. For example, after setLastTab(2) the stored "2" parses to 2. A non-numeric value
        // makes parseInt throw NumberFormatException, which reaches the caller.
        String it = PreferenceKeyUtils.INSTANCE.getUserPreference(KEY_LAST_TAB, "0");
        if (it.length() > 0) {
            return Integer.parseInt(it);
        }
        return 0;
    }

    public final void setLastTab(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(index)});
        } else {
            PreferenceKeyUtils.INSTANCE.putUserPreference(KEY_LAST_TAB, String.valueOf(index));
        }
    }

    @Nullable
    public final ShareUpdateFile getLastShareFile() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (ShareUpdateFile) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // Uses the same read scheme as the list getters: an absent or empty value returns null,
        // and a decode error is logged and returns null.
        String it = PreferenceKeyUtils.INSTANCE.getUserPreference(LAST_FILE_KEY, "");
        ShareUpdateFile shareUpdateFile = null;
        if (it.length() > 0) {
            try {
                Json json = QKJsonKt.getJson();
                json.getSerializersModule();
                shareUpdateFile = json.decodeFromString(BuiltinSerializersKt.getNullable(ShareUpdateFile.Companion.serializer()), it);
            } catch (Exception e) {
                ILogger.DefaultImpls.error(Log.INSTANCE, logTag, "decode shareUpdateFileModel error: " + e.getMessage(), null, 4, null);
            }
        }
        return shareUpdateFile;
    }

    /**
     * A null model stores "", so a later getLastShareFile returns null.
     */
    public final void setLastShareFile(@Nullable ShareUpdateFile model) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, model});
            return;
        }
        PreferenceKeyUtils instance = PreferenceKeyUtils.INSTANCE;
        String str = "";
        if (model != null) {
            Json json = QKJsonKt.getJson();
            json.getSerializersModule();
            str = json.encodeToString(ShareUpdateFile.Companion.serializer(), model);
        }
        instance.putUserPreference(LAST_FILE_KEY, str);
    }

    public final void saveUpdateTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // The time comes from the shared time provider rather than System directly and is stored
        // as a decimal string of milliseconds. This class only writes the key and never reads it.
        long current = TimeUtil_androidKt.getTimeProvider().getCurrentTimeMillis();
        PreferenceKeyUtils.INSTANCE.putUserPreference(KEY_SHARE_UPDATE_LAST_TIME, String.valueOf(current));
    }
}

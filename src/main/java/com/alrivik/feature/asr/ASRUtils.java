package com.alrivik.feature.asr;

import android.text.TextUtils;

import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.services.cms.CMSServiceUtil;
import com.uc.framework.fileupdown.upload.FileUploadRecord;
import com.ucweb.common.util.network.URLUtil;

/**
 * The voice note's shared pieces: the upload session of the signed-in account's recordings, a
 * record's note id, and the speech recognition server's address (the cloud parameter
 * asr_note_ws_url).
 */
public final class ASRUtils {
    private static final String DEFAULT_WS_URL = "wss://asr.app.example/api/asr_note/ws";

    private ASRUtils() {
    }

    /** The recordings' upload session: one per signed-in account; none when nobody is signed in. */
    public static String getUploadSessionId() {
        String accountId = CloudDriveHelper.getAccountId();
        return TextUtils.isEmpty(accountId) ? null : "asr_note_" + accountId;
    }

    /** The note that an uploaded recording belongs to, from its record's meta info. */
    public static String getNoteId(FileUploadRecord record) {
        return record.getMetaInfo() == null ? "" : record.getMetaInfo().optString("note_id");
    }

    public static String getWsUrl() {
        return CMSServiceUtil.getString("asr_note_ws_url", DEFAULT_WS_URL);
    }

    /** Names the signed-in account on the server's address, so the note is kept under it. */
    public static String decorateUrl(String url) {
        String uid = AccountManager.getInstance().getUid();
        return TextUtils.isEmpty(uid) ? url : URLUtil.addParam(url, "uid", uid);
    }
}

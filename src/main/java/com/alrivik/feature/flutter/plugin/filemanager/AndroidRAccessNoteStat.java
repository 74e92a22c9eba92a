/*
 * Builds statistics events for the file manager popup_android11 control, one per page entry, along
 * with helpers that work out which entry a Flutter URL opened. resolveEntry turns a URL into an
 * entry name. getControlEvent looks that name up in eventsByEntry and fills the event's args with
 * the entry value and common user parameters. getEntryFromUrl reads that entry value from the
 * URL's statParams. The events and the map are static, so every caller receives the same event
 * objects.
 */
package com.alrivik.feature.flutter.plugin.filemanager;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UTExtras;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.backup.model.CDBackupModel;
import com.alrivik.feature.clouddrive.backup.model.database.CDBackupSetting;
import com.alrivik.feature.clouddrive.member.MemberModel;
import com.alrivik.feature.flutter.FlutterAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * android 11上访问qq，wx信息的文字提示的统计信息
 */
public class AndroidRAccessNoteStat {

    private static transient ISurgeon $surgeonFlag;

    public static final String UT_PAGE_NAME = "page_documents_index";
    public static final String UT_PAGE_SPM = "documents_index";

    static {
        ReportUtil.addClassCallTime(1310724665);
    }

    /**
     * All ten events share the control name popup_android11 and the category documents; they
     * differ only in page name and in the second Spm part.
     */
    private static UtControlEvent homeEvent = UtControlEvent.create(
            "page_documents_home", "popup_android11",
            Spm.build("documents", "home", "popup", "android11"),
            UTExtras.builder().category("documents").build()
    );

    private static UtControlEvent recentEvent = UtControlEvent.create(
            "page_documents_recent", "popup_android11",
            Spm.build("documents", "recent", "popup", "android11"),
            UTExtras.builder().category("documents").build()
    );

    private static UtControlEvent videosEvent = UtControlEvent.create(
            "page_documents_videos_folder", "popup_android11",
            Spm.build("documents", "videos_folder", "popup", "android11"),
            UTExtras.builder().category("documents").build()
    );

    private static UtControlEvent picsEvent=UtControlEvent.create(
            "page_documents_pics_recent", "popup_android11",
            Spm.build("documents", "pics_recent", "popup", "android11"),
            UTExtras.builder().category("documents").build()
    );

    private static UtControlEvent apkEvent=UtControlEvent.create(
            "page_documents_apk", "popup_android11",
            Spm.build("documents", "apk", "popup", "android11"),
            UTExtras.builder().category("documents").build()
    );

    private static UtControlEvent docsEvent=UtControlEvent.create(
            "page_documents_docs", "popup_android11",
            Spm.build("documents", "docs", "popup", "android11"),
            UTExtras.builder().category("documents").build()
    );

    private static UtControlEvent archiveEvent=UtControlEvent.create(
            "page_documents_archive", "popup_android11",
            Spm.build("documents", "archive", "popup", "android11"),
            UTExtras.builder().category("documents").build()
    );

    private static UtControlEvent wxEvent=UtControlEvent.create(
            "page_documents_wx", "popup_android11",
            Spm.build("documents", "weixin", "popup", "android11"),
            UTExtras.builder().category("documents").build()
    );

    private static UtControlEvent qqEvent=UtControlEvent.create(
            "page_documents_qq", "popup_android11",
            Spm.build("documents", "qq", "popup", "android11"),
            UTExtras.builder().category("documents").build()
    );

    private static UtControlEvent storageEvent=UtControlEvent.create(
            "page_documents_storage", "popup_android11",
            Spm.build("documents", "storage", "popup", "android11"),
            UTExtras.builder().category("documents").build()
    );

    /**
     * Keys are entry names as returned by resolveEntry. filemanager_separate_files has no key, so
     * it gets an event only after resolveEntry rewrites it to the wx or qq entry.
     */
    private static Map<String, UtControlEvent> eventsByEntry = new HashMap<>();
    static {
        eventsByEntry.put("filemanager_file_browser", storageEvent);
        eventsByEntry.put("filemanager_office_files", docsEvent);
        eventsByEntry.put("filemanager_apk_files", apkEvent);
        eventsByEntry.put("filemanager_image_albums", picsEvent);
        eventsByEntry.put("filemanager_video_albums", videosEvent);
        eventsByEntry.put("filemanager_compress_files", archiveEvent);
        eventsByEntry.put("filemanager_recent_files", recentEvent);
        eventsByEntry.put("filemanager_wx_files", wxEvent);
        eventsByEntry.put("filemanager_qq_files", qqEvent);
        eventsByEntry.put("filemanager_home", homeEvent);
    }

    /**
     * Collects user_type, ev_ct, log_type and autobackup_status. Any exception stops the filling
     * and returns the keys put so far, so the map can be partial. Example: a logged-in VIP whose
     * backup setting has a user id and auto backup on gets user_type 1, log_type 1 and
     * autobackup_status 1.
     */
    private static HashMap<String, String> buildCommonParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (HashMap) surgeon.surgeon$dispatch("5", new Object[0]);
        }
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("user_type", getUserType());
            map.put("ev_ct", "clouddrive");
            map.put("log_type", AccountManager.getInstance().isLogin() ? "1" : "0");
            CDBackupSetting backupSetting = CDBackupModel.getInstance().getBackupSetting();
            // Auto backup is reported as 1 only when a setting exists with a non-empty user id and
            // its enabled flag set; a missing setting counts as 0.
            if (backupSetting != null && !TextUtils.isEmpty(backupSetting.getUserId())) {
                map.put("autobackup_status", (!backupSetting.isAutoBackupEnabled()) ? "0" : "1");
            } else {
                map.put("autobackup_status", "0");
            }
        } catch (Exception e) {
        }
        return map;
    }

    /**
     * Maps the member type to a code: VIP gives 1, SUPER_VIP 2, EXP_VIP 3 and EXP_SVIP 4. Any
     * other value, including null, gives 0, because TextUtils.equals accepts null.
     */
    private static String getUserType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[0]);
        }
        String member = MemberModel.getInstance().getMemberType();
        if (TextUtils.equals(member, "VIP")) {
            return "1";
        }
        if (TextUtils.equals(member, "SUPER_VIP")) {
            return "2";
        }
        if (TextUtils.equals(member, "EXP_VIP")) {
            return "3";
        }
        if (TextUtils.equals(member, "EXP_SVIP")) {
            return "4";
        }
        return "0";
    }

    /**
     * 入口名对应的统计事件，并附上入口和公共参数
     *
     * @param entryName 入口名
     * @param enter 上报的entry值
     */
    public static UtControlEvent getControlEvent(String entryName, String enter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (UtControlEvent) surgeon.surgeon$dispatch("3", new Object[]{entryName, enter});
        } else if (TextUtils.isEmpty(entryName)) {
            return null;
        }

        UtControlEvent event = eventsByEntry.get(entryName);

        if (event == null) {
            return null;
        }

        // Writes entry first and then the common parameters into the map from getArgs. It then
        // returns the event found by a second lookup of the same name, the static object shared by
        // every call with that entry name.
        Map<String, String> args = event.getArgs();
        args.put("entry", enter);
        args.putAll(buildCommonParams());

        return eventsByEntry.get(entryName);
    }

    /**
     * 从url解析入口名
     *
     * @param url 入口url
     */
    public static String resolveEntry(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{url});
        }
        // FlutterAdapter.getEntryName gives the first name. Only filemanager_separate_files,
        // compared ignoring case, is refined from the qk_params JSON.
        String entryName = FlutterAdapter.getEntryName(url);

        if ("filemanager_separate_files".equalsIgnoreCase(entryName)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                try {
                    String qk_params = uri.getQueryParameter("qk_params");
                    // A separate-files URL without qk_params returns an empty string at once,
                    // rather than the separate-files name.
                    if (TextUtils.isEmpty(qk_params)) {
                        return "";
                    }
                    JSONObject qkParams = new JSONObject(qk_params);
                    // sourceType 1 selects the wx entry and 2 selects the qq entry. Any other
                    // value, a missing key (optInt then gives 0) or invalid JSON leaves the name
                    // as filemanager_separate_files, which has no event.
                    int sourceType = qkParams.optInt("sourceType");
                    if (sourceType == 1) {
                        // 只来自微信
                        entryName = "filemanager_wx_files";
                    } else if (sourceType == 2) {
                        // 只来自qq
                        entryName = "filemanager_qq_files";
                    }
                } catch (JSONException ignore) {
                }
            }
        }

        // Turns an empty or null name from getEntryName into an empty string, so the local path
        // never returns null.
        if (!TextUtils.isEmpty(entryName)) {
            return entryName;
        } else {
            return "";
        }
    }

    /**
     * Parses qk_params as JSON and returns its statParams entry string, using optString, which
     * gives an empty string when entry is absent. A missing qk_params, a missing statParams or
     * invalid JSON also yield an empty string. Example: statParams holding entry home returns
     * home.
     */
    public static String getEntryFromUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{url});
        }

        Uri uri = Uri.parse(url);
        if (uri != null) {
            try {
                String fromParams = uri.getQueryParameter("qk_params");
                if (TextUtils.isEmpty(fromParams)) {
                    return "";
                }
                JSONObject paramsJson = new JSONObject(fromParams);
                JSONObject startParamsJson = paramsJson.optJSONObject("statParams");
                if (startParamsJson != null) {
                    return startParamsJson.optString("entry");
                }
            } catch (JSONException ignore) {
            }
        }

        return "";
    }
}

/*
 * Builds the server host, API paths and identifiers used by cloud sync uploads, all as static
 * values or methods. Each method first checks $surgeonFlag; if InstrumentAPI.support accepts the
 * method's index string, the result comes from surgeon$dispatch and the body below is skipped.
 * getServerHost chooses a host from a stored environment setting and a host-switch flag. The path
 * getters insert a business type into fixed templates. getSyncKey joins the device UUID,
 * UPLOAD_BIZ_ID and a time captured once when the class loads.
 */
package com.alrivik.sync.upload.internal.config;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.encrypt.EncryptModel;
import com.alrivik.base.hostswitch.QuarkHostSwitchHelper;
import com.alrivik.business.stat.UUIDProvider;
import com.alrivik.model.setting.SettingModel;

import java.net.URLEncoder;

public class CloudSyncConfig {
    /**
     * Read at the start of every method in this class, and passed to InstrumentAPI.support
     * together with that method's own index string.
     */
    private static transient ISurgeon $surgeonFlag;

    public static final String COMMON_TAG = "CloudSyncUpload";
    public static final String UPLOAD_BIZ_ID = "NewCloudSync";
    public static final String BIZ_TYPE_DEFAULT = "quark";
    public static final String BIZ_TYPE_NAVI = "quark_navi";

    public static final String UC_PARAM_STR_NORMAL = "frpfvepcntnwprutss";
    public static final String UC_PARAM_STR_XS = "frpfvexsntnwprutss";

    /**
     * Each template holds one %s that is filled with the business type, e.g. "quark_navi" gives
     * "/api/v1/quark_navi/file/upload/pre".
     */
    private static final String uploadPreApiPath = "/api/v1/%s/file/upload/pre";
    private static final String uploadAuthApiPath = "/api/v1/%s/file/upload/auth";
    private static final String uploadFinishApiPath = "/api/v1/%s/file/upload/finish";

    public static final String API_GET_FILE_INFO = "/api/v1/%s/file/download";

    public static final String KEY_BIZ_TYPE = "bizType";

    /**
     * Only getServerHost reads these five hosts. The dev host is the only one that ignores the
     * host-switch flag.
     */
    private static final String devHost = "http://sync-dev.example";
    private static final String defaultHost = "https://sync-a.example";
    private static final String switchedHost = "https://sync-b.example";
    private static final String preDefaultHost = "https://pre-sync-a.example";
    private static final String preSwitchedHost = "https://pre-sync-b.example";

    /**
     * Set once during class initialisation, so every getSyncKey call in the same process ends with
     * the same number.
     */
    private static final long launchTime;

    static {
        ReportUtil.addClassCallTime(1821429695);
        launchTime = getLaunchTimeMillis();
    }

    private static long getLaunchTimeMillis() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Long) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return System.currentTimeMillis();
    }

    public static String getEncodedEnvQuery() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[0]);
        }
        // Stays empty if encoding throws, because the catch below swallows the error. Otherwise
        // URLEncoder leaves "1" unchanged and the result is "ec=1".
        String query = "";
        try {
            query = "ec=" + URLEncoder.encode("1", "UTF-8");
        } catch (Throwable ignore) {
        }
        return query;
    }

    public static String getServerHost() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        // Defaults to 0 when the setting is absent. 1 selects the pre hosts, 2 the dev host, and
        // any other value the default hosts.
        int type = SettingModel.getInstance().getInt("setting_cloud_sync_env", 0);
        // Picks between the two hosts of the pre pair and of the default pair. For example, type 0
        // with the switch on returns switchedHost.
        boolean useSwitchedHost = QuarkHostSwitchHelper.isHostSwitched();
        if (type == 1) {
            return useSwitchedHost ? preSwitchedHost : preDefaultHost;
        } else if (type == 2) {
            return devHost;
        }
        return useSwitchedHost ? switchedHost : defaultHost;
    }

    public static String getUploadPrePath(String bizType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{bizType});
        }
        // A null or empty bizType falls back to "quark". The same rule is repeated in the three
        // path getters below.
        String type = TextUtils.isEmpty(bizType) ? BIZ_TYPE_DEFAULT : bizType;
        return String.format(uploadPreApiPath, type);
    }

    public static String getUploadAuthPath(String bizType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{bizType});
        }
        String type = TextUtils.isEmpty(bizType) ? BIZ_TYPE_DEFAULT : bizType;
        // For example, bizType null gives "/api/v1/quark/file/upload/auth".
        return String.format(uploadAuthApiPath, type);
    }

    public static String getUploadFinishPath(String bizType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{bizType});
        }
        String type = TextUtils.isEmpty(bizType) ? BIZ_TYPE_DEFAULT : bizType;
        return String.format(uploadFinishApiPath, type);
    }

    public static String getFileDownloadPath(String bizType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{bizType});
        }
        String type = TextUtils.isEmpty(bizType) ? BIZ_TYPE_DEFAULT : bizType;
        // Uses the public download template, so callers can also read API_GET_FILE_INFO directly,
        // but only this method applies the "quark" fallback.
        return String.format(API_GET_FILE_INFO, type);
    }

    public static String getSignatureKeyName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[0]);
        }
        // Passes false to the key-name lookup in EncryptModel and returns its answer unchanged.
        return EncryptModel.getQuarkSignatureKeyName(false);
    }

    public static String getSyncKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[0]);
        }
        // String concatenation turns a null UUID into the text "null". For example, UUID "abc" and
        // launchTime 1000 give "abcNewCloudSync1000".
        return UUIDProvider.getUuid() + UPLOAD_BIZ_ID + launchTime;
    }
}

/*
 * Defines the crash-recovery statistics events and sends two of them through StatAgent.onEvent.
 * The public close, click and exposure events share one page name and spm, while the auto, prepare
 * and info events carry empty page fields. reportRestoreResult sends the prepare event at once
 * with the restored window count and a CrashType string. reportRecoveryInfo passes its input to
 * sendRecoveryInfo through ThreadManager.execute, and sendRecoveryInfo builds and sends the info
 * event. CrashType holds the string stored for each restore choice and parses that string back.
 */
package com.alrivik.feature.crashrecovery;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;
import java.util.Map;

/**
 * CrashRecoveryStatDef ut数据定义类
 */
public class CrashRecoveryStatDef {

    /**
     * Passed as the last argument of every event defined below.
     */
    public static final String RECOVERY_EV_CT = "recovery";
    public static final String UT_PAGE_SPM_B = "8937521";
    public static final String UT_PAGE_NAME = "Page_home_default";

    static {
        ReportUtil.addClassCallTime(1566719509);
    }

    /**
     * 点击关闭
     */
    public static final UtControlEvent CRASH_RECOVERY_CLOSE = UtControlEvent.create(
            UT_PAGE_NAME, "crash_recovery_close_click", Spm.create(UT_PAGE_SPM_B, "crash", "recovery"),
            RECOVERY_EV_CT
    );
    /**
     * 点击
     */
    public static final UtControlEvent CRASH_RECOVERY_CLICK = UtControlEvent.create(
            UT_PAGE_NAME, "crash_recovery_click", Spm.create(UT_PAGE_SPM_B, "crash", "recovery"),
            RECOVERY_EV_CT
    );
    /**
     * 曝光
     */
    public static final UtControlEvent CRASH_RECOVERY_EXPO = UtControlEvent.create(
            UT_PAGE_NAME, "crash_recovery_expo", Spm.create(UT_PAGE_SPM_B, "crash", "recovery"),
            RECOVERY_EV_CT
    );
    /**
     * 自动恢复
     */
    public static final UtControlEvent CRASH_RECOVERY_AUTO = UtControlEvent.create(
            "", "auto_crash_recovery", Spm.create("", "", ""),
            RECOVERY_EV_CT
    );
    /**
     * 恢复前
     */
    private static final UtControlEvent prepareEvent = UtControlEvent.create(
            "", "prepare_crash_recovery", Spm.create("", "", ""),
            RECOVERY_EV_CT
    );

    /**
     * 恢复信息上报
     */
    private static final UtControlEvent crashRecoveryInfoEvent = UtControlEvent.create(
            "", "crash_recovery_info", Spm.create("", "crash_recovery_info", "crash_recovery"),
            RECOVERY_EV_CT
    );

    /**
     * Package-private, so code outside the package reaches this class only through its static
     * members.
     */
    CrashRecoveryStatDef() {
    }

    /**
     * Returns without sending for a null input or an empty list. recovery_count counts every list
     * entry, including null entries and entries without a URL, while info holds only the non-empty
     * URLs after URLUtil.formatUrl, each followed by ", ". For example, three entries where one
     * has no URL give recovery_count "3" and info "a, b, ", with the trailing separator kept.
     */
    private static void sendRecoveryInfo(RecoveryInfo recoveryInfo) {
        if (recoveryInfo == null || CollectionUtil.isEmpty(recoveryInfo.recoveryDataList)) {
            return;
        }
        Map recoverInfo = new HashMap();
        recoverInfo.put("recovery_count", recoveryInfo.recoveryDataList.size() + "");

        StringBuilder windowUrls = new StringBuilder();
        for (RecoveryData data : recoveryInfo.recoveryDataList) {
            if (data != null && StringUtils.isNotEmpty(data.getUrl())) {
                windowUrls.append(URLUtil.formatUrl(data.getUrl())).append(", ");
            }
        }
        recoverInfo.put("info", windowUrls.toString());
        StatAgent.onEvent(19999, crashRecoveryInfoEvent, recoverInfo);
    }

    /**
     * The send runs through ThreadManager.execute, so this method returns before the event is
     * built, and recoveryInfo is read only then; changes made to its list in the meantime are seen
     * by the send.
     */
    public static void reportRecoveryInfo(RecoveryInfo recoveryInfo) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{recoveryInfo});
            return;
        }
        ThreadManager.execute(() -> {
            sendRecoveryInfo(recoveryInfo);
        });
    }

    /**
     * Each static method first checks this with InstrumentAPI.support; when support is reported,
     * the arguments are boxed into surgeon$dispatch and the normal body is skipped.
     */
    private transient static ISurgeon $surgeonFlag;


    /**
     * Sends on the caller's thread. type must not be null, because toTypeString reads its field
     * directly; size is stored as a decimal string.
     */
    public static void reportRestoreResult(CrashType type, int size) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{type, size});
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("restore_windows", String.valueOf(size));
        map.put("restore_type", CrashType.toTypeString(type));
        StatAgent.onEvent(19999, prepareEvent, map);
    }

    /**
     * Each constant carries the string written to restore_type.
     */
    public enum CrashType {
        /**
         * 弹窗询问
         */
        Ask("ask"),
        /**
         * 忽略
         */
        Ignore("ignore"),
        /**
         * 立即恢复
         */
        Auto("immediately"),
        /**
         * 未选择
         */
        Uncheck("unchecked");

        private final String type;

        CrashType(String type) {
            this.type = type;
        }

        /**
         * Static form used by reportRestoreResult; it returns the same value as type().
         */
        static String toTypeString(CrashType type) {
            return type.type;
        }

        /**
         * Matches the stored strings exactly and case-sensitively. Null, unknown or differently
         * cased input such as "Ignore" yields Uncheck instead of throwing, and "unchecked" also
         * maps to Uncheck.
         */
        public static CrashType parseFrom(String str) {
            for (CrashType t : CrashType.values()) {
                if (t.type.equals(str)) {
                    return t;
                }
            }
            return Uncheck;
        }

        public String type() {
            return type;
        }
    }
}

/*
 * Gathers fixed keys for the form-password feature: preference file and key names, a remote switch
 * name, the identifiers passed to the UCipher SDK, a cancel result code, and an enum pairing
 * system authentication error codes with Chinese messages shown to the user.
 */
package com.alrivik.feature.saveform;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @descrption 站点表单保存密码常量
 */
public class SaveFormConstants {

    public static final String FILE_NAME = "FORM_DATA_MANUAL_BLACK_LIST_FILE";
    public static final String FORM_DATA_MANUAL_ENABLE_KEY = "FORM_DATA_MANUAL_ENABLE_KEY";
    /**
     * This is a prefix, not a full key, so other text is appended to it to form a distinct key per
     * entry.
     */
    public static final String FORM_DATA_MANUAL_BLACK_LIST_KEY_PREFIX = "FORM_DATA_MANUAL_BLACK_LIST_KEY";
    public static final String FORM_DATA_MANUAL_IS_FIRST_TIME_KEY = "FORM_DATA_MANUAL_IS_FIRST_TIME_KEY";
    public static final String FORM_DATA_MIGRATION_FIRST_TIME_KEY = "FORM_DATA_MIGRATION_FIRST_TIME_KEY";
    public static final String FORM_DATA_BLACKLIST_FIRST_SYNC_KEY_PREFIX = "FORM_DATA_BLACKLIST_FIRST_SYNC_KEY_PREFIX";
    public static final String FORM_DATA_BLACK_LIST_ADD_ON_LOCAL_MODEL = "FORM_DATA_BLACK_LIST_ADD_ON_LOCAL_MODEL";

    public static final String CMS_FORM_DATA_SYNC_ULOG_ENABLE = "cms_form_data_sync_ulog_enable";

    // UCipher相关
    public static final String BIZ_ID = "quark_pwd";
    /**
     * BIZ_ID and LOCAL_ALIAS are passed together, with the account uid, to every UCipherSDK
     * encrypt and decrypt call in CloudFormDataStorageHandler.
     */
    public static final String LOCAL_ALIAS = "LOCAL_FORM_ALIAS";

    /**
     * Negative, so it cannot be mistaken for a count or index of zero or more.
     */
    public static final int FILL_FORM_DATA_CANCEL = -1;

    static {
        ReportUtil.addClassCallTime(1486984035);
    }

    /**
     * The codes are the values of the same-named Android biometric error constants;
     * ERROR_USER_CANCELED is worded as a device password check being cancelled.
     */
    public enum AuthenticationErrorType {
        ERROR_HW_UNAVAILABLE("手机系统生物识别硬件不可用,稍后再试", 1),
        ERROR_UNABLE_TO_PROCESS("手机系统无法处理当前图像", 2),
        ERROR_CANCELED("手机系统生物识别硬件不可用,操作被取消,稍后再试", 5),
        ERROR_LOCKOUT("锁屏密码已被锁定，稍后再试", 7),
        ERROR_USER_CANCELED("设备密码校验已取消", 10),
        ERROR_HW_NOT_PRESENT("手机系统生物识别硬件无法使用", 12);

        private final String mDesc;
        private final int mCode;

        /**
         * Each code appears once, but the type itself does not enforce that.
         */
        AuthenticationErrorType(String desc, int code) {
            this.mDesc = desc;
            this.mCode = code;
        }

        public int getCode() {
            return mCode;
        }

        public String getDesc() {
            return mDesc;
        }
    }
}

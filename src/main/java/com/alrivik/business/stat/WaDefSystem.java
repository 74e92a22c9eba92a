/*
 * Holds String constants that name the keys of system-level stat fields: one category value, a
 * large set of head keys, and a smaller set of body keys under the existing group comments. The
 * class has no methods or state. Callers use these names in place of raw literals, so a record's
 * keys come from the string values here, not from the constant names. Every value in the file is
 * distinct, so no two constants resolve to the same key.
 */
package com.alrivik.business.stat;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class WaDefSystem {

    static {
        // Runs once at class initialization. Every field is a compile-time String constant that
        // javac inlines into callers, so reading a constant does not initialize this class, and
        // this call may not run when only the keys are used.
        ReportUtil.addClassCallTime(579868942);
    }

    /**
     * The only constant outside the head and body groups; its value is a category name, not a
     * field key.
     */
    public static final String CATEGORY_STRATEGY = "strategy";
    public static final String KEY_SYSTEM_HEAD_CH = "ch";
    public static final String KEY_SYSTEM_HEAD_FR = "fr";
    public static final String KEY_SYSTEM_HEAD_BTYPE = "btype";
    public static final String KEY_SYSTEM_HEAD_UTDID = "utdid";
    /**
     * This constant and the next pair with the o_ keys further down, and each pair differs only by
     * its prefix, so swapping the values would exchange the two keys without any compile error.
     */
    public static final String KEY_SYSTEM_HEAD_LAST_SUB_VERSION = "l_subver";
    public static final String KEY_SYSTEM_HEAD_LAST_VERSION_NAME = "l_vname";
    public static final String KEY_SYSTEM_HEAD_VERSION_CODE = "vcode";

    public static final String KEY_SYSTEM_HEAD_PFID = "pfid";
    public static final String KEY_SYSTEM_HEAD_IMEI = "imei";
    public static final String KEY_SYSTEM_HEAD_IMSI = "imsi";
    public static final String KEY_SYSTEM_HEAD_LANG = "lang";
    public static final String KEY_SYSTEM_HEAD_CC = "cc";
    public static final String KEY_SYSTEM_HEAD_ROM = "rom";
    public static final String KEY_SYSTEM_HEAD_HEIGHT = "height";
    public static final String KEY_SYSTEM_HEAD_WIDTH = "width";
    public static final String KEY_SYSTEM_HEAD_BMODE = "bmode";
    public static final String KEY_SYSTEM_HEAD_ISP = "isp";
    public static final String KEY_SYSTEM_HEAD_MAC = "mac";
    /**
     * From here several names and values diverge, such as BRAND giving bd and MODEL giving ml, so
     * search by value when matching a key seen in data.
     */
    public static final String KEY_SYSTEM_HEAD_BRAND = "bd";
    public static final String KEY_SYSTEM_HEAD_MODEL = "ml";
    public static final String KEY_SYSTEM_HEAD_SN = "sn";
    public static final String KEY_SYSTEM_HEAD_UA = "ua";
    public static final String KEY_SYSTEM_HEAD_BID = "bid";
    public static final String KEY_SYSTEM_HEAD_BIDFIX = "bidfix";
    public static final String KEY_SYSTEM_HEAD_CHFIX = "chf";
    public static final String KEY_SYSTEM_HEAD_BSEQ = "bseq";
    public static final String KEY_SYSTEM_HEAD_AID = "aid";
    public static final String KEY_SYSTEM_HEAD_UCUID = "ucuid";
    public static final String KEY_SYSTEM_HEAD_SID = "sid";
    /**
     * These two begin with a lowercase k and must be referenced by that exact spelling, as must
     * KEY_SYETEM_HEAD_START_UP_COUNT_ONE_DAY below.
     */
    public static final String kEY_SYSTEM_HEAD_PRE_VER_DAY = "p_ver_d";
    public static final String kEY_SYSTEM_HEAD_PRE_SVER_DAY = "p_sver_d";
    public static final String KEY_SYSTEM_HEAD_VER = "ver";
    public static final String KEY_SYSTEM_HEAD_SVER = "sver";
    public static final String KEY_SYSTEM_HEAD_PVER = "pver";
    public static final String KEY_SYSTEM_HEAD_CUR_VERSION = "c_ver";
    public static final String KEY_SYSTEM_HEAD_CUR_SUB_VERSION = "c_sver";
    public static final String KEY_SYSTEM_HEAD_DAYS_AFTER_ACTIVED = "actgap";
    public static final String KEY_SYSTEM_HEAD_USER_ACTIVER_DAYS = "actday";
    public static final String KEY_SYSTEM_HEAD_DAYS_AFTER_LAST_STARTUP = "stupgap_d";
    public static final String KEY_SYETEM_HEAD_START_UP_COUNT_ONE_DAY = "stup_c_d";
    public static final String KEY_SYSTEM_HEAD_CPU_ARCH = "cpu";
    public static final String KEY_SYSTEM_HEAD_ACTIVE_TAG = "sv_act_tag";
    public static final String KEY_SYSTEM_HEAD_PROCESS = "sv_proc";
    public static final String KEY_SYSTEM_HEAD_USER_TAG = "visco";
    public static final String KEY_SYSTEM_HEAD_BUILD_LEVEL = "sv_bl";
    // 功能开关
    public static final String KEY_SYSTEM_HEAD_STAT_SERVICE_ABILITY = "stse_ena";
    public static final String KEY_SYSTEM_HEAD_UTDID_SRC = "utdid_src";
    public static final String KEY_SYSTEM_HEAD_SV_BIDF = "sv_bidf";
    public static final String KEY_SYSTEM_HEAD_RUNNING_ARCH = "browser_arch";
    public static final String KEY_SYSTEM_HEAD_PRD = "prd";
    public static final String KEY_SYSTEM_HEAD_CITY = "city";
    public static final String KEY_SYSTEM_HEAD_PROV = "prov";
    public static final String KEY_SYSTEM_HEAD_ORIGIN_SUB_VERSION = "o_subver";
    public static final String KEY_SYSTEM_HEAD_ORIGIN_VERSION_NAME = "o_vname";
    public static final String KEY_SYSTEM_HEAD_TOTAL_MEMORY = "tmem";
    public static final String KEY_SYSTEM_HEAD_RMS_SIZE = "rms_size";
    public static final String KEY_SYSTEM_HEAD_SMS_NO = "sms_no";
    public static final String KEY_SYSTEM_HEAD_ANDROID_SDK_VERSION = "asdk";

    // 节点数据
    public static final String KEY_SYSTEM_BODY_KERNEL_TYPE = "kt";
    public static final String KEY_SYSTEM_BODY_TIME = "tm";
    public static final String KEY_SYSTEM_BODY_SSID = "ssid";
    public static final String KEY_SYSTEM_BODY_BSSID = "bssid";
    public static final String KEY_SYSTEM_BODY_FREE_MEM = "mem";
    public static final String KEY_SYSTEM_BODY_MAX_MEM = "mmem";
    public static final String KEY_SYSTEM_BODY_ACCESS_POINT_NAME = "apn";
    public static final String KEY_SYSTEM_BODY_ACCESS_POINT = "ap";
    public static final String KEY_SYSTEM_BODY_BOOT_SRC = "srce";
}

/*
 * Holds the string keys for stored settings: the subbid and language choice, UBI identity values,
 * screen size, location fields and system-info entries. The class has only constants and a static
 * initializer that reports the class to ReportUtil. The string value of each constant is the
 * stored name, so callers match on the value and not on the constant's name.
 */
package com.alrivik.business.us.setting;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 设置相关的 key 定义
 */
public class UsSettingKeysDef {
    public static final String SUBBID = "subbid";

    public static final String CHOOSED_LANG = "ChoosedLang";

    /**
     * The constant's name and its stored key differ, and lookups use "JoinUeImprovement". Renaming
     * the constant keeps stored data, but changing the string does not.
     */
    public static final String AdvancedEnableUserExperienceStats = "JoinUeImprovement";

    public static final String UBIDn = "UBIDn";
    public static final String UBISn = "UBISn";
    public static final String UBISn2 = "UBISn2";
    public static final String UBIUtdId = "UBIUtdId";
    public static final String UBIAid = "UBIAid";
    public static final String UBIEnAid = "UBIEnAid";
    public static final String UBIEnUtdId = "UBIEnUtdId";
    public static final String UBICpParam = "UBICpParam";

    public static final String UBIMiScreenWidth = "UBIMiScreenWidth";
    public static final String UBIMiScreenHeight = "UBIMiScreenHeight";
    /**
     * The stored key is "MxKeyRand", without the UBI prefix that the other keys in this group
     * carry.
     */
    public static final String UBIMX_Rand = "MxKeyRand";

    /**
     * Location keys are plain lowercase words such as "city" and "country", not prefixed names, so
     * they are generic names that other code could also use.
     */
    public static final String LOCATION_INFO_KEY_LONGITUDE = "longitude";
    public static final String LOCATION_INFO_KEY_LATITUDE = "latitude";
    public static final String LOCATION_INFO_KEY_DISTRICT = "district";
    public static final String LOCATION_INFO_KEY_CITY = "city";
    public static final String LOCATION_INFO_KEY_PROVINCE = "province";
    public static final String LOCATION_INFO_KEY_COUNTRY = "country";

    /**
     * System-info keys share the "UBISi" prefix, except SUBPUB, whose value is "UBISubpub" without
     * the "Si".
     */
    public static final String SYS_INFO_TYPE_UBI_SI_PVER = "UBISiPver";
    public static final String SYS_INFO_TYPE_UBI_SI_PRD = "UBISiPrd";
    public static final String SYS_INFO_TYPE_UBI_SI_BTYPE = "UBISiBtype";
    public static final String SYS_INFO_TYPE_UBI_SI_VERSION = "UBISiVersion";
    public static final String SYS_INFO_TYPE_UBI_SI_CH = "UBISiCh";
    public static final String SYS_INFO_TYPE_UBI_SI_SUBPUB = "UBISubpub";
    public static final String SYS_INFO_TYPE_UBI_SI_BMODE = "UBISiBmode";
    public static final String SYS_INFO_TYPE_UBI_SI_LANG = "UBISiLang";
    public static final String SYS_INFO_TYPE_UBI_SI_BUILD_SEQ = "UBISiBuildSeq";
    public static final String SYS_INFO_TYPE_UBI_SI_BRAND_ID = "UBISiBrandId";
    public static final String SYS_INFO_TYPE_UBI_SI_BRAND_ID_FILE = "UBISiBrandIdFile";
    public static final String SYS_INFO_TYPE_UBI_SI_BRAND_ID_RECORD = "UBISiBrandIdRecord";
    public static final String SYS_INFO_TYPE_UBI_SI_PLATFORM = "UBISiPlatform";
    public static final String SYS_INFO_TYPE_UBI_SI_PROFILE_ID = "UBISiProfileId";

    /**
     * This string is the same as UsConstDef.US_REQ_KEY_DEVICE_ID, and SUBBID likewise equals
     * UsConstDef.US_REQ_KEY_SUBBID, so both classes name the same key.
     */
    public static final String SYS_INFO_TYPE_DEVICE_ID = "device_id";

    static {
        // Runs when the class is initialized. Under Java rules, reading a static final String
        // constant does not initialize the class, so callers that only read keys may never trigger
        // it.
        ReportUtil.addClassCallTime(1814273424);
    }
}

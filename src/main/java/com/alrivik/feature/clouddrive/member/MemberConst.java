/*
 * Holds the shared keys for member-related values (quota uses and remains, capacity, expiry and
 * start times, member type and status, subscription state, server time, download range size,
 * identity info) and the member type and status values those entries can hold. Every field is a
 * compile-time constant, so apart from constants the class only has the static block that reports
 * its loading.
 */
package com.alrivik.feature.clouddrive.member;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MemberConst {

    public static final String KEY_VIDEO_SAVE_TO_USES = "video_save_to_uses";
    public static final String KEY_VIDEO_SAVE_TO_REMAINS = "video_save_to_remains";
    public static final String KEY_TOTAL_CAPACITY = "total_capacity";
    public static final String KEY_USE_CAPACITY = "use_capacity";
    public static final String KEY_EXP_AT = "exp_at";
    public static final String KEY_MEMBER_TYPE = "member_type";
    public static final String KEY_MEMBER_STATUS = "member_status";
    public static final String KEY_MEMBER_STATUS_SVIP = "member_status_svip";
    public static final String KEY_IS_LIMITED_TIME_SVIP = "is_limited_time_svip";
    public static final String KEY_SUBSCRIBE_STATUS_MAP = "subscribe_status_map";
    public static final String KEY_SUBSCRIBE_STATUS_SVIP = "subscribe_status_svip";
    public static final String KEY_EXP_VIP_EXP_AT = "exp_vip_exp_at";
    public static final String KEY_EXP_SVIP_EXP_AT = "exp_svip_exp_at";
    public static final String KEY_VIP_EXP_AT = "vip_exp_at";
    public static final String KEY_SUPER_VIP_EXP_AT = "super_vip_exp_at";
    /**
     * Holds the same text as MEMBER_TYPE_SVIP, so comparing a value against either constant gives
     * the same result.
     */
    public static final String KEY_SUPER_VIP = "SUPER_VIP";
    public static final String KEY_VIP_START_AT = "vip_start_at";
    public static final String KEY_META_DATA = "metadata";
    public static final String KEY_USER_DOWNLOAD_RANGE_SIZE = "range_size";
    public static final String KEY_IS_NEW_USER = "is_new_user";
    public static final String KEY_SERVER_CUR_TIME = "server_cur_time";
    /**
     * Same string as KEY_USER_DOWNLOAD_RANGE_SIZE, so reading or writing through either name
     * reaches one and the same entry.
     */
    public static final String KEY_RANGE_SIZE = "range_size";
    public static final String KEY_MEMBER_INFO = "member_info";
    public static final String KEY_MEMBER_IDENTITY = "identity"; //用于保存用户身份信息
    /**
     * An int marker, not a key string; -1 lies outside the non-negative values a size can take, so
     * it cannot be mistaken for a real range size.
     */
    public static final int KEY_USER_DOWNLOAD_RANGE_SIZE_UNKNOWN = -1;

    /**
     * 使用VIP会员
     */
    public static final String MEMBER_TYPE_VIP = "VIP";
    /**
     * 使用SVIP会员
     */
    public static final String MEMBER_TYPE_SVIP = "SUPER_VIP";
    /**
     * 使用VIP会员，但是已经过期
     */
    public static final String MEMBER_TYPE_EXP_VIP = "EXP_VIP";
    /**
     * 使用SVIP会员，但是已经过期
     */
    public static final String MEMBER_TYPE_EXP_SVIP = "EXP_SVIP";
    /**
     * 未知
     */
    public static final String MEMBER_TYPE_UNKNOWN = "UNKNOWN";
    /**
     * 普通会员
     */
    public static final String MEMBER_TYPE_NORMAL = "NORMAL";
    /**
     * 使用SVIP会员+特权
     */
    public static final String MEMBER_TYPE_SVIP_PLUS = "Z_VIP";
    /**
     * 该账号从未付费过
     */
    public static final String MEMBER_STATUS_UNPAID = "UNPAID";


    public static final String TAG = "CloudDriveMember";

    static {
        // Runs once, when the class is first initialized. Because every field is a static final
        // constant, Java inlines references to them at compile time, and using them does not by
        // itself trigger this block.
        ReportUtil.addClassCallTime(2031178882);
    }
}

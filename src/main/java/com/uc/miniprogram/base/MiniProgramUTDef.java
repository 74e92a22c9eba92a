/*
 * String constants for tracking: VIP load sources, a placeholder for unknown values, and the short
 * names of each ad SDK.
 */
package com.uc.miniprogram.base;

public interface MiniProgramUTDef {
    public static final String VIP_LOAD_FROM_BANNER="banner";   // vip加载来源：banner广告
    public static final String VIP_LOAD_FROM_REWARD_VIDEO="jili";   // vip加载来源：激励视频
    public static final String VALUE_UNKNOWN="unknown";
    //所有sdk名称
    public static final String SDK_NAME_GDT="txgdt";
    public static final String SDK_NAME_TT="tt";
    public static final String SDK_NAME_HONGSHUN="hongshun";
    public static final String SDK_NAME_HC="hc";
}

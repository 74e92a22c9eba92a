/*
 * Shared string values for statistics: an unknown placeholder, where a VIP load came from, and
 * short names of the ad SDK vendors.
 */
package com.uc.minigame.base;

public interface MiniGameUTDef {

    /** 统计分类及参数名 */
    
    
    String VALUE_UNKNOWN = "unknown"; 
    
    
    /**
     * 激励视频相关
     */
    
    String VIP_LOAD_FROM_REWARD_VIDEO = "jili"; //激励视频
    
    String VIP_LOAD_FROM_BANNER = "banner"; //banner
    
    /**
     * 广告  厂商
     */
    String SDK_NAME_GDT = "txgdt"; 

    String SDK_NAME_HC = "hc";
    
    String SDK_NAME_TT = "tt";
    
    String SDK_NAME_HONGSHUN = "hongshun";
}

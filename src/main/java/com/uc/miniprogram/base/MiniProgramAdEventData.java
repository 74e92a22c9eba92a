/*
 * Event data for an ad action inside a mini program: SDK and placement, banner or reward ids,
 * error text, ad type, and whether a reward video played to the end.
 */
package com.uc.miniprogram.base;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MiniProgramAdEventData extends BaseMiniProgramEventData
{
    public String adSDK;   // 广告SDK名称
    public String placementId;   // 广告ID
    public int adAction;  // 广告行为
    public String bannerId; // banner广告ID
    public String rewardId; // 激励视频广告rewardId
    public String errMsg;   //错误信息

    public int adType; // 广告类型
    public boolean isEnded; // 激励视频是否完整播放

    static {
        ReportUtil.addClassCallTime(1973264656);
    }
}

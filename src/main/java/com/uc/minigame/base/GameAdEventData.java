/*
 * Event payload for ads, adding ad-specific fields to the common game fields that parseFromGameInf
 * fills from the game info.
 */
package com.uc.minigame.base;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @description: 广告事件数据
 */
public class GameAdEventData extends BaseGameEventData {
    public String rewardId;
    public int adType;
    public String bannerId;
    public boolean isEnded;
    public String placementId;
    public int adAction;
    public String adSDK;
    public String errMsg;

    static {
        ReportUtil.addClassCallTime(1582249269);
    }
}

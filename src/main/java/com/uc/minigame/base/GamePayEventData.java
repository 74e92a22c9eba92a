/*
 * Event payload for payments, adding a pay code and a price to the common game fields.
 */
package com.uc.minigame.base;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @description: 支付事件数据
 */
public class GamePayEventData extends BaseGameEventData {
    public int payCode;
    public int price;

    static {
        ReportUtil.addClassCallTime(713081707);
    }
}

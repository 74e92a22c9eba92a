/*
 * Event data for a payment in a mini program, adding a price and a pay code.
 */
package com.uc.miniprogram.base;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MiniProgramPayEventData extends BaseMiniProgramEventData
{
    public int price;
    public int payCode;

    static {
        ReportUtil.addClassCallTime(1655878655);
    }
}

/*
 * Has no members; loading it only calls ReportUtil.addClassCallTime.
 */
package com.bririlin.qieditor.action;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ActionHandlerFactory {
    static {
        ReportUtil.addClassCallTime(1531397984);
    }
}

/*
 * Empty final class whose only behavior is a call to ReportUtil.addClassCallTime once, when the
 * class is initialized.
 */
package com.aliyun.tongyi.notification.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class CreationUpdateEvent
{
    static
    {
        ReportUtil.addClassCallTime(1683194410);
    }
}

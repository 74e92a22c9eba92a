/*
 * Final class with no members whose static initializer only calls ReportUtil.addClassCallTime
 * once.
 */
package com.aliyun.tongyi.personal.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class SessionRefreshEvent
{
    static
    {
        ReportUtil.addClassCallTime(605752187);
    }
}

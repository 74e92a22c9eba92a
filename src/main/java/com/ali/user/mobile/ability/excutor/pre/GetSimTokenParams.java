/*
 * Executor input holding a single scene string as its only field.
 */
package com.ali.user.mobile.ability.excutor.pre;

import com.ali.user.mobile.ability.excutor.ExecutorParams;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class GetSimTokenParams extends ExecutorParams{
    public String scene;

    static {
        ReportUtil.addClassCallTime(480388059);
    }
}

/*
 * Input for the registration executors: registration parameters plus a type string that both
 * executors require to be non-empty.
 */
package com.ali.user.mobile.ability.excutor.reg;

import com.ali.user.mobile.ability.excutor.ExecutorParams;
import com.ali.user.mobile.model.OceanRegisterParam;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RegExecutorParams extends ExecutorParams{

    public OceanRegisterParam params;
    public String type;

    static {
        ReportUtil.addClassCallTime(296599180);
    }
}

/*
 * Executor input that carries a single set of base login parameters and no other fields.
 */
package com.ali.user.mobile.ability.excutor.pre;

import com.ali.user.mobile.ability.excutor.ExecutorParams;
import com.ali.user.mobile.model.LoginBaseParam;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class GetFacescanTokenParams extends ExecutorParams{
    public LoginBaseParam params;

    static {
        ReportUtil.addClassCallTime(2100404329);
    }
}

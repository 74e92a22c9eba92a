/*
 * Declares an executor with no behaviour of its own beyond what BaseExecutor provides.
 */
package com.ali.user.mobile.ability.excutor.pre;

import com.ali.user.mobile.ability.excutor.BaseExecutor;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BioAuthExecutor extends BaseExecutor{

    static {
        ReportUtil.addClassCallTime(1486125077);
    }
}

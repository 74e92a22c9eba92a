/*
 * Subclass of MemberRequestBase that adds no fields or methods, only a class-load report in its
 * static block.
 */
package com.ali.user.mobile.rpc.register.model;

import com.ali.user.mobile.rpc.login.model.MemberRequestBase;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RegisterRequestBase extends MemberRequestBase {
    static {
        ReportUtil.addClassCallTime(951562200);
    }
}

/*
 * Supplies one delegate on demand; its type argument selects the registration key.
 */
package com.uc.ubox.delegate;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class UBoxDelegateCreater<T> {
    static {
        ReportUtil.addClassCallTime(360003);
    }

    public abstract T getUBoxDelegate();
}

/*
 * Abstract base that keeps the Context it was built with for subclasses and leaves a string lookup
 * and a two-string update to them.
 */
package com.uc.channelsdk.base.export;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class AbsManager {
    protected final Context mContext;

    static {
        ReportUtil.addClassCallTime(2123946871);
    }

    protected AbsManager(Context context) {
        this.mContext = context;
    }

    public abstract String getPackageInfo(String str);

    public abstract void updatePackageInfo(String str, String str2);
}

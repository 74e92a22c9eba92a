/*
 * A single IAssertFail that reports a failed assertion by writing it to the Android error log
 * under the tag UsAssertUtil, prefixed with "fail:". It only logs, so callers carry on after the
 * failure.
 */
package com.alrivik.business.us.adapter.asserts;

import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.business.IAssertFail;

public class UsAssertUtil implements IAssertFail {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1955205669);
        ReportUtil.addClassCallTime(784088653);
    }

    /**
     * The constructor is private, so this shared instance is the only one.
     */
    public static final UsAssertUtil INSTANCE = new UsAssertUtil();

    private UsAssertUtil() {
    }

    @Override
    public void assertFail(String message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, message});
            return;
        }
        Log.e("UsAssertUtil", "fail:" + message);
    }
}

/*
 * Singleton front for novel reader interception. In the local bodies getInterceptInfo returns null
 * and intercept reports false, both to the callback and as its return value. Only a call taken by
 * $surgeonFlag can give another answer.
 */
package com.alrivik.feature.novel.boost;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class NovelReaderInterceptor {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1898673093);
    }

    private static final NovelReaderInterceptor INSTANCE = new NovelReaderInterceptor();

    public static NovelReaderInterceptor getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (NovelReaderInterceptor) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return INSTANCE;
    }

    public JSONObject getInterceptInfo(String data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (JSONObject) surgeon.surgeon$dispatch("2", new Object[]{this, data});
        }
        return null;
    }

    /**
     * In the local path the result is delivered twice: first to a non-null callback, then as the
     * return value. A caller that listens to both sees false twice.
     */
    public boolean intercept(String data, int isFromWeb, Object referer, NovelReaderInterceptCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, data, isFromWeb, referer, callback});
        }
        if (callback != null) {
            callback.onNovelReaderInterceptResult(false);
        }
        return false;
    }

    /**
     * Receives the interception result; in the local path this is always false and arrives on the
     * caller's thread before intercept returns.
     */
    public interface NovelReaderInterceptCallback {
        void onNovelReaderInterceptResult(boolean result);
    }
}

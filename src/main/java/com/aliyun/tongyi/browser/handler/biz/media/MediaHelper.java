/*
 * Reads a protocol version number from a JSON string and falls back to 1.
 */
package com.aliyun.tongyi.browser.handler.biz.media;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class MediaHelper {

    private static transient ISurgeon $surgeonFlag;

    @NotNull
    public static final MediaHelper INSTANCE;

    static {
        ReportUtil.addClassCallTime(1017580164);
        INSTANCE = new MediaHelper();
    }

    private MediaHelper() {
    }

    /**
     * Returns the integer "v" field of a JSON object string. Null, empty or unparseable input, or
     * a missing or non-numeric "v", all yield 1. For example, {"v":2} gives 2, {"x":5} gives 1,
     * and "[1]" fails to parse as an object and gives 1.
     */
    public final int getProtocolVersion(@Nullable String json) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this, json});
        }

        int pVersion = 1;
        if (json != null && json.length() != 0) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                pVersion = jsonObj.optInt("v", 1);
            } catch (JSONException e) {
            }
        }
        return pVersion;
    }

}

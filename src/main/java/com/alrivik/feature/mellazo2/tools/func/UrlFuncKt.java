/*
 * Decodes a URL-encoded string with URLCodec, turning null input and any failure into null.
 */
package com.alrivik.feature.mellazo2.tools.func;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.common.util.codec.URLCodec;

import org.jetbrains.annotations.Nullable;

public final class UrlFuncKt {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1202519655);
    }

    @Nullable
    public static final String decodeUrl(@Nullable String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{url});
        }
        // isSuccess is set only after the try body finishes, so any Throwable from decode, errors
        // included, leaves it false and the method returns null.
        Object result;
        boolean isSuccess = false;
        try {
            // Null input skips decoding and still counts as success, returning null.
            if (url == null) {
                result = null;
            } else {
                result = URLCodec.decode(url);
            }
            isSuccess = true;
        } catch (Throwable throwable) {
            result = null;
        }
        return (String) (isSuccess ? result : null);
    }
}

/*
 * Holds quote MIME-type strings for quoted plain text and recorded audio. They can be reached
 * statically or through INSTANCE, and the private constructor stops any other instance from being
 * made.
 */
package com.alrivik.chat_native.input.model.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class QuoteMimeType {

    static {
        ReportUtil.addClassCallTime(191047463);
    }

    private QuoteMimeType() {
    }

    @NotNull
    public static final QuoteMimeType INSTANCE = new QuoteMimeType();

    @NotNull
    public static final String REF_TEXT_PLAIN = "ref_text/plain";

    @NotNull
    public static final String REF_AUDIO_RECORD = "ref_audio/record";

}

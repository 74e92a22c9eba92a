/*
 * Holds the image_compress extra key as a public compile-time constant in a holder class with no
 * methods.
 */
package com.alrivik.chat.upload;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class FileInputKt {

    @NotNull
    public static final String EXTRA_KEY_IMAGE_COMPRESS = "image_compress";

    static {
        ReportUtil.addClassCallTime(267515828);
    }
}

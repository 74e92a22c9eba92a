/*
 * Static helpers for a video API. requestVideoBatch passes both strings to fetchResponse, which
 * builds a SimpleResponse from false and an empty JSON object without reading its arguments.
 * safeString turns null into an empty string and returns any other value as is.
 */
package com.alrivik.feature.solvirex.model.novel;

import org.jetbrains.annotations.NotNull;

public final class NovelVideoApiKt {

    @NotNull
    private static final String REFRESH_URL_PATH = "/app/novel/api/v1/client/video/url/refresh";

    @NotNull
    private static final String BATCH_GET_PATH = "/app/novel/api/v1/client/video/batchGet";

    public static final SimpleResponse requestVideoBatch(String str, String str2) {
        return fetchResponse(str, str2);
    }

    public static final String safeString(String value) {
        return nullToEmpty(value);
    }

    private static final String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    private static final SimpleResponse fetchResponse(String str, String str2) {
        return new SimpleResponse(false, "{}");
    }
}

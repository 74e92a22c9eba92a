/*
 * Constants for the uploader's request environments: ENV_ONLINE is 0, ENV_PUBLISH 1 and ENV_PRE 2,
 * so the ids do not follow declaration order. The three base URLs are private and readable only
 * inside this class.
 */
package com.bririlin.kmp.kmp_clouddrive.upload.search.http;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class UploaderRequestApiKt {
    public static final int ENV_ONLINE = 0;
    public static final int ENV_PRE = 2;
    public static final int ENV_PUBLISH = 1;
    @NotNull
    private static final String PRE_API_BASE_URL = "https://pre-search-express.example/";
    @NotNull
    private static final String PRE_PUBLISH_API_BASE_URL = "https://pre-publish-search-express.example/";
    @NotNull
    private static final String EXP_API_BASE_URL = "https://exp.example/";


    static {
        ReportUtil.addClassCallTime(980874680);
    }

}

/*
 * Lists eight API request paths as String constants on a class with a single INSTANCE, with no
 * logic.
 */
package com.bririlin.dorvebex.feature.asset.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class IdentifyApiPath {

    /**
     * Each path starts with "/" and shares the same segment after /api, differing only in the last
     * segment. Changing the shared segment means editing all eight constants.
     */
    @NotNull
    public static final String ADD_FILE_PATH = "/api/jW4oyhOdjJaGjLS/nPyMwRx0IOWzoAz";

    @NotNull
    public static final String MULTI_PIC_LIST_PATH = "/api/jW4oyhOdjJaGjLS/t3We67SKX1h6cZ8";

    @NotNull
    public static final String MODIFY_FILE_PATH = "/api/jW4oyhOdjJaGjLS/z7ZCwGmctYx4qN2";

    @NotNull
    public static final String DELETE_FILE_PATH = "/api/jW4oyhOdjJaGjLS/PFYCXLLQGGOJLMd";

    @NotNull
    public static final String QUERY_ASSET_PATH = "/api/jW4oyhOdjJaGjLS/OVQrBXIxdSmobJk";

    @NotNull
    public static final String QUERY_DETAIL_PATH = "/api/jW4oyhOdjJaGjLS/VGJN543pFXV0J6U";

    @NotNull
    public static final String MULTI_QUERY_PATH = "/api/jW4oyhOdjJaGjLS/FFQoYR7Wp3GsOJu";

    @NotNull
    public static final String MODIFY_PIC_PATH = "/api/jW4oyhOdjJaGjLS/u7PeGpb1gikXvEZ";

    static {
        ReportUtil.addClassCallTime(1190776645);
    }

    @NotNull
    public static final IdentifyApiPath INSTANCE = new IdentifyApiPath();

    private IdentifyApiPath() {

    }
}

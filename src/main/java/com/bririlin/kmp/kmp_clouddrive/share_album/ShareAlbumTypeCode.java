/*
 * Holds the two share-to-album type codes, "share" and "dialog", as static constants, with one
 * instance created in the static block.
 */
package com.bririlin.kmp.kmp_clouddrive.share_album;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class ShareAlbumTypeCode {
    @NotNull
    public static final ShareAlbumTypeCode INSTANCE;
    @NotNull
    public static final String SHARE = "share";
    @NotNull
    public static final String DIALOG = "dialog";

    static {
        ReportUtil.addClassCallTime(1057696223);
        INSTANCE = new ShareAlbumTypeCode();
    }

    private ShareAlbumTypeCode() {
    }
}

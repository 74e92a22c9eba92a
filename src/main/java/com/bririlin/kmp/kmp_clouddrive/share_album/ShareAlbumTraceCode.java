/*
 * Holds the string codes for share-to-album trace events as static constants. A single instance is
 * created during class initialization, and the private constructor blocks any other instance.
 */
package com.bririlin.kmp.kmp_clouddrive.share_album;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 分享到相册TraceCode
 */
public final class ShareAlbumTraceCode {
    @NotNull
    public static final ShareAlbumTraceCode INSTANCE;
    @NotNull
    public static final String SHARE_LAUNCHED = "share_launched";
    @NotNull
    public static final String SHARE_START = "share_start";
    @NotNull
    public static final String SHARE_END = "share_end";
    @NotNull
    public static final String SHARE_DIALOG_START = "share_dialog_start";
    @NotNull
    public static final String SHARE_DIALOG_DISPLAY = "share_dialog_display";
    @NotNull
    public static final String SHARE_DIALOG_AUTO_JUMP = "share_dialog_auto_jump";
    @NotNull
    public static final String SHARE_DIALOG_END = "share_dialog_end";

    static {
        ReportUtil.addClassCallTime(776896874);
        INSTANCE = new ShareAlbumTraceCode();
    }

    private ShareAlbumTraceCode() {
    }
}

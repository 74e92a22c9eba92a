/*
 * Custom video playback error codes, each carrying an int from getCode; the single entry,
 * VIDEO_NO_DEFAULT_URL_PLAY, has code 10001, and getEntries returns the list built once from
 * values().
 */
package com.bririlin.kmp.kmp_clouddrive.video;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 自定义视频播放错误码
 */
public enum CustomVideoErrorCode {
    /**
     * 没有默认地址可播放
     */
    VIDEO_NO_DEFAULT_URL_PLAY(10001)
    ;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int code;

    CustomVideoErrorCode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    @NotNull
    public static EnumEntries<CustomVideoErrorCode> getEntries() {
        return $ENTRIES;
    }
}

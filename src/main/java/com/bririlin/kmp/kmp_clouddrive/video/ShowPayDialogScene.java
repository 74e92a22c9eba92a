/*
 * Scenes in which a pay dialog is shown. Entries carry no value of their own, so ordinal() shifts
 * if entries are reordered or inserted while name() stays fixed; getEntries returns the list built
 * once from values().
 */
package com.bririlin.kmp.kmp_clouddrive.video;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ShowPayDialogScene {
    /**
     * 分辨率切换
     */
    RESOLUTION_SWITCH_CHANGE,
    /**
     * 音效Pay提示
     */
    AUDIO_EFFECT_PAY,

    /**
     * 视频AI字幕
     */
    VIDEO_AI_SUBTITLE,

    /**
     * 视频AI字幕plus
     */
    VIDEO_AI_SUBTITLE_PLUS,

    /**
     * KK倍数切换
     */
    KKVIDEO_PLAY_SPEED,

    /**
     * KK超清vip
     */
    KKVIDEO_SVIP,

    /**
     * 云端极速视频AI分辨率
     */
    KKVIDEO_AI_QUALITY_ENTRY,

    /**
     * 信息流引导svip
     */
    CLOUD_DRIVE_GUIDE_SVIP_ENTRY,

    /**
     * 特权面板引导黄钻plus
     */
    PRIVILEGE_PANEL_SVIP_PLUS_GUIDE,

    /**
     * 云端极速
     */
    KKVIDEO_CLOUD_SPEED,

    /**
     * 云端极速+（黄钻plus）
     */
    KKVIDEO_CLOUD_SPEEDPLUS,
    /**
     * KKVIDEO_SPACE and KKVIDEO_DOLBY_COMPAT are declared last, so their ordinals are 11 and 12.
     */
    KKVIDEO_SPACE,
    KKVIDEO_DOLBY_COMPAT;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ShowPayDialogScene> getEntries() {
        return $ENTRIES;
    }
}

/*
 * Lists the two choices for what a vertical swipe on the player does, each with an int value, a
 * longer Chinese description (text) and a short Chinese label (title).
 */
package com.bririlin.kmp.kmp_clouddrive.video.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DownUpScrollWay {

    /**
     * Value 0: swipes on the left side set brightness and swipes on the right side set volume,
     * while the title is the short form of the same choice.
     */
    VolumeLight(0, "左侧上下滑调节亮度，右侧上下滑调节音量","调节亮度和音量"),
    ChangeVideo(1, "中间上下滑切换视频","切换视频");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String text;
    @NotNull
    private final String title;

    private final int value;

    DownUpScrollWay(int value, @NotNull String text, @NotNull String title) {
        this.value = value;
        this.text = text;
        this.title = title;
    }

    @NotNull
    public final String getText() {
        return text;
    }

    @NotNull
    public final String getTitle() {
        return title;
    }

    public final int getValue() {
        return value;
    }

    @NotNull
    public static EnumEntries<DownUpScrollWay> getEntries() {
        return $ENTRIES;
    }

}

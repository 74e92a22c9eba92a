/*
 * Describes the picture viewer's animation kinds, each with a flag for waiting on the first image
 * and a wait time. All three constants are built with false and 0L, so both getters return those
 * values for every constant.
 */
package com.alrivik.feature.picviewer;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum Anim {
    NONE(false,0L),
    Translate(false, 0L),
    P2P(false, 0L);

    /**
     * Built once from values() in declaration order, so getEntries hands back the same list of
     * NONE, Translate and P2P on every call.
     */
    private static final EnumEntries<Anim> ENTRIES = EnumEntriesKt.enumEntries(values());

    private final boolean waitForFirstImage ;

    private final long waitTime ;

    Anim(boolean waitForFirstImage, long waitTime) {
        this.waitForFirstImage = waitForFirstImage;
        this.waitTime = waitTime;
    }

    public final boolean getWaitForFirstImage() {
        return waitForFirstImage;
    }

    public final long getWaitTime() {
        return waitTime;
    }

    @NotNull
    public static EnumEntries<Anim> getEntries() {
        return ENTRIES;
    }
}

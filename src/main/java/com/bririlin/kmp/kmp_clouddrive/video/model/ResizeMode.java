/*
 * Lists scale factors, each a float returned by getValueData; the digits in each name are the
 * factor times 100, so R_125 holds 1.25.
 */
package com.bririlin.kmp.kmp_clouddrive.video.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ResizeMode {

    /**
     * Declared out of numeric order: R_0 comes first, then the factors fall from 1.5 to 0.5, and
     * getEntries keeps this order.
     */
    R_0(0.0f),
    R_150(1.5f),
    R_125(1.25f),
    R_100(1.0f),
    R_75(0.75f),
    R_50(0.5f);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final float valueData;

    ResizeMode(float valueData) {
        this.valueData = valueData;
    }

    public final float getValueData() {
        return valueData;
    }

    @NotNull
    public static EnumEntries<ResizeMode> getEntries() {
        return $ENTRIES;
    }

}

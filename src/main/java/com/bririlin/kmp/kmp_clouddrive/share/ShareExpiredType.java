/*
 * Each share lifetime option carries three values: an integer type code, a Chinese title such as
 * "1天有效" ("valid for 1 day"), and a Chinese tip that explains when the share expires. The type
 * codes run from 1 to 4 in declaration order, one more than each ordinal, so FOREVER has ordinal 0
 * and type 1. Use getType() rather than ordinal() whenever a code is needed.
 */
package com.bririlin.kmp.kmp_clouddrive.share;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ShareExpiredType {
    /**
     * FOREVER's tip says the share stays valid until it is cancelled by hand, rather than giving a
     * number of days.
     */
    FOREVER(1, "永久有效", "在手动取消前，分享持续有效"),
    ONE_DAY(2, "1天有效", "分享将在1天后失效，无法继续访问"),
    SEVEN_DAYS(3, "7天有效", "分享将在7天后失效，无法继续访问"),
    THIRTY_DAYS(4, "30天有效", "分享将在30天后失效，无法继续访问");

    /**
     * The list of entries is made once from values(), and getEntries() returns that same list.
     */
    private static final EnumEntries<ShareExpiredType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final int type;
    @NotNull
    private final String title;
    @NotNull
    private final String tips;

    ShareExpiredType(int type, String title, String tips) {
        this.type = type;
        this.title = title;
        this.tips = tips;
    }

    @NotNull
    public final String getTips() {
        return this.tips;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    public final int getType() {
        return this.type;
    }

    @NotNull
    public static EnumEntries<ShareExpiredType> getEntries() {
        return $ENTRIES;
    }
}

/*
 * Lists the picture viewer's actions, each paired with a fixed lower camel-case string that
 * getFuncName returns; multi-word constants join their words, so ALL_DOWNLOAD maps to
 * "allDownload" and CLOUD_COLLECT to "cloudCollect".
 */
package com.alrivik.feature.picviewer;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum Func {
    CLOSE("close"),
    SHARE("share"),
    DOWNLOAD("download"),
    ALL_DOWNLOAD("allDownload"),
    CLOUD_COLLECT("cloudCollect"),
    EXTRACT("extract"),
    ERASER("eraser"),
    CROP("crop"),
    DELETE("delete"),
    SAVE("save"),
    EDIT("edit"),
    EXPORT("export");

    /**
     * Created once in declaration order, so getEntries returns the twelve constants from CLOSE to
     * EXPORT.
     */
    private static final EnumEntries<Func> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull private final String funcName;

    Func(String funcName) {
        this.funcName = funcName;
    }

    @NotNull
    public final String getFuncName() {
        return funcName;
    }

    @NotNull
    public static EnumEntries<Func> getEntries() {
        return ENTRIES;
    }
}

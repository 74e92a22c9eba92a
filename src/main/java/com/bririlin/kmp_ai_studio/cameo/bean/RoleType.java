/*
 * Lists the role entry kinds, from self and other roles to divider, placeholder and picture-upload
 * items, with getEntries returning a list built once from values().
 */
package com.bririlin.kmp_ai_studio.cameo.bean;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum RoleType {
    ME, CREATE_ME, DELETE_ME,
    OTHER, INVITE_OTHER,
    DIVIDER, INVITE_PLACEHOLDER, PIC_UPLOAD;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<RoleType> getEntries() {
        return $ENTRIES;
    }
}

/*
 * Two capsule states, ENABLED and DISABLED, each carrying its lowercase string form through
 * getValue; getEntries returns the same prebuilt list of both constants on every call.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum InputViewCapsuleStatusEnum {
    ENABLED("enabled"),
    DISABLED("disabled");

    // Kotlin-style immutable list of all constants
    private static final EnumEntries<InputViewCapsuleStatusEnum> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String value;

    /**
     * For example, DISABLED stores "disabled".
     */
    InputViewCapsuleStatusEnum(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return value;
    }

    @NotNull
    public static EnumEntries<InputViewCapsuleStatusEnum> getEntries() {
        return $ENTRIES;
    }
}

/*
 * Replaces null with a default: an empty string, an empty list, false, 0 or 0L.
 */
package com.aliyun.tongyi.kit.utils;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NullableExtensionKt {

    @NotNull
    public static final String orEmpty(@Nullable String value) {
        return value == null ? "" : value;
    }

    @NotNull
    public static final <T> List<T> orEmptyList(@Nullable List<? extends T> value) {
        // A non-null list comes back as the same object, only cast, so later changes to it show
        // through.
        return value == null ? CollectionsKt.emptyList() : (List<T>) value;
    }

    public static final boolean orFalse(@Nullable Boolean value) {
        return value == null ? false : value;
    }

    public static final int orZeroInt(@Nullable Integer value) {
        return value == null ? 0 : value.intValue();
    }

    public static final long orZeroLong(@Nullable Long value) {
        return value == null ? 0L : value.longValue();
    }
}

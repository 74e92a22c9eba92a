package com.bririlin.qieditor.utils;

import java.util.UUID;

/** Ids of the editor's layers, images and cache files: unique, usable in a file name. */
public final class IDUtils {
    private IDUtils() {
    }

    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

/*
 * Two question sub-scenes, the plain chat one and the deep-think one, each with its request
 * string.
 */
package com.bririlin.qc.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum QcQuestionSubScene {
    // 普通子场景
    CHAT("chat"),

    // 深度思考（R1 Lite）子场景
    DEEP_THINK_R1LITE("deep_think_r1lite");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Never null, and CHAT uses "chat", the same string as QcQuestionScene.NORMAL.
     */
    @NotNull
    private final String subScene;

    QcQuestionSubScene(String subScene) {
        this.subScene = subScene;
    }

    @NotNull
    public final String getSubScene() {
        return this.subScene;
    }

    @NotNull
    public static EnumEntries<QcQuestionSubScene> getEntries() {
        return $ENTRIES;
    }
}

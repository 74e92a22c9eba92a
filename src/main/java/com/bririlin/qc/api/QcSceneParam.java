/*
 * Lists the four values of the scene request parameter, from the first turn through to recommend.
 */
package com.bririlin.qc.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 请求的场景参数：scene
 */
public enum QcSceneParam {
    // 首轮提问
    FIRST_TURN("first_turn"),

    // 多轮对话中的追问
    CONTINUE_CHAT("continue_chat"),

    // 重试
    RETRY("retry"),

    // 推荐
    RECOMMEND("recommend");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Lowercase with underscores, and continue_chat, retry and recommend equal strings in
     * QcQuestionScene, while first_turn has no match there.
     */
    @NotNull
    private final String sceneParam;

    QcSceneParam(String sceneParam) {
        this.sceneParam = sceneParam;
    }

    @NotNull
    public final String getSceneParam() {
        return this.sceneParam;
    }

    @NotNull
    public static EnumEntries<QcSceneParam> getEntries() {
        return $ENTRIES;
    }
}

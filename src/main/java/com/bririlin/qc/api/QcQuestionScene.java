/*
 * Lists the twelve scenes a question can come from, each carrying the scene string returned by
 * getScene.
 */
package com.bririlin.qc.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * NORMAL sends "chat" and HISTORY_RECOVER sends "history", while the other ten use their names in
 * lowercase.
 */
public enum QcQuestionScene {
    // 普通对话
    NORMAL("chat"),

    // 历史恢复
    HISTORY_RECOVER("history"),

    // 文件上传
    FILE_UPLOAD("file_upload"),

    // 重试
    RETRY("retry"),

    // 推荐
    RECOMMEND("recommend"),

    // 继续对话
    CONTINUE_CHAT("continue_chat"),

    // 推荐 query 点击
    QUERY_RECOMMEND_CLICK("query_recommend_click"),

    // 欢迎语
    WELCOME("welcome"),

    // 指令卡片
    INSTRUCTION_CARD("instruction_card"),

    // 指令 query
    INSTRUCTION_QUERY("instruction_query"),

    // 语音转文本
    ASR("asr"),

    // 快捷指令
    SHORTCUTS("shortcuts"),
    ;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Some strings overlap other enums: retry, recommend and continue_chat also appear in
     * QcSceneParam, and chat in QcQuestionSubScene.
     */
    @NotNull
    private final String scene;

    QcQuestionScene(String scene) {
        this.scene = scene;
    }

    @NotNull
    public final String getScene() {
        return this.scene;
    }

    @NotNull
    public static EnumEntries<QcQuestionScene> getEntries() {
        return $ENTRIES;
    }
}

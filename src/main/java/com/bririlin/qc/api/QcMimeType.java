package com.bririlin.qc.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Several types share a suffix: four end in "/url" and three in "/iframe"; LIVE_RECORD also starts
 * with "text/", so only whole-string matches tell constants apart.
 */
public enum QcMimeType {
    // 普通文本消息
    TEXT("text/plain"),

    // 文件消息
    FILE("doc/url"),

    // 文档类 iframe 消息
    DOC("biz/scan_iframe"),

    // 图片消息
    IMAGE("image/url"),

    // 视频消息
    VIDEO("video/url"),

    // 混合资源消息
    MIXED("resource/url"),

    // 多段加载 iframe 消息
    MULTI_LOAD("multi_load/iframe"),

    // 录音消息
    LIVE_RECORD("text/live_record"),

    // 推荐 query
    PAA("recommend/query"),

    // paa iframe 消息
    PAA2("paa/iframe"),

    // functions 的问答回复类型
    FUNCTIONS("functions/iframe");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String type;

    QcMimeType(String type) {
        this.type = type;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }

    @NotNull
    public static EnumEntries<QcMimeType> getEntries() {
        return $ENTRIES;
    }
}

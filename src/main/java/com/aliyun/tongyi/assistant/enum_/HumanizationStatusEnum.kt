/*
 * Lists the states of humanized content generation, each carrying the lowercase string key held in
 * value.
 */
package com.aliyun.tongyi.assistant.enum_

enum class HumanizationStatusEnum(val value: String) {
    /** 由智能体触发的人味生成 */
    AGENT("agent"),

    /** 已经触发生成过的人味内容 */
    ALREADY_GENERATED("already_generated"),

    /** 人味生成中 */
    PROCESSING("processing"),

    /** 人味生成完成 */
    FINISHED("finished"),

    /** 人味生成失败 */
    FAILED("failed"),
}

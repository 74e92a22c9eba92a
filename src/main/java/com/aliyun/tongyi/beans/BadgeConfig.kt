/*
 * Serializable badge configuration that keeps its settings as raw strings and offers methods that
 * turn those strings into enums or numbers for callers. Each enum mapping falls back to a default
 * constant when the text is not recognized. The two time methods parse their strings to Long and
 * throw on non-numeric input.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

/**
 * 消息角标配置 类型定义
 */
class BadgeConfig : Serializable {

    /**
     * 控制展示在哪些页面，mainChat：对话页；agentList：智能体页；appSquare：应用广场
     */
    var type: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }

    /**
     * 图片或文字会对用户可见的消失方式，click 表示点击可消失
     */
    var disappearMode: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }

    /**
     * 开始时间
     */
    var beginTime: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }

    /**
     * 结束时间
     */
    var endTime: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }

    /**
     * 用于客户端区别上报信息
     */
    var key: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }
    /**
     * 图片或文字内容
     */
    var data: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }

    /**
     * 角标类型：number、dot、text 或 image
     */
    var badgeType: String = ""

    /**
     * 实现导航栏相应的枚举
     */
    enum class Tab {
        MainChat, Agent, AppSquare
    }

    /**
     * 实现消息消失方式的枚举
     */
    enum class DisappearMode {
        Click, //点击后消失
        Sustain, // 持续展示
    }

    /**
     * 数据类型
     */
    enum class BadgeType {
        Dot, Text, Number, Image, Error
    }

    /**
     * Unknown or empty type maps to MainChat, for example "settings" -> MainChat.
     */
    fun tabType(): Tab {
        return when (type) {
            "mainChat" -> Tab.MainChat
            "agentList" -> Tab.Agent
            "appSquare" -> Tab.AppSquare
            else -> Tab.MainChat
        }
    }

    /**
     * Only the exact lowercase strings "click" and "sustain" match; anything else, including the
     * empty default, yields Click.
     */
    fun disappearMode(): DisappearMode {
        return when (disappearMode) {
            "click" -> DisappearMode.Click
            "sustain" -> DisappearMode.Sustain
            else -> DisappearMode.Click
        }
    }

    /**
     * Unrecognized values, including "", resolve to Image, so the Error constant is never returned
     * here.
     */
    fun badgeType(): BadgeType {
        return when (badgeType) {
            "number" -> BadgeType.Number
            "dot" -> BadgeType.Dot
            "text" -> BadgeType.Text
            "image" -> BadgeType.Image
            else -> BadgeType.Image
        }
    }

    /**
     * toLong() throws NumberFormatException for the empty default or any non-digit text, so the
     * string must be numeric, for example "12345" -> 12345L.
     */
    fun beginTime(): Long {
        return beginTime.toLong()
    }

    /**
     * Follows the same parsing rule as beginTime(): an empty string throws instead of returning
     * zero.
     */
    fun endTime(): Long {
        return endTime.toLong()
    }

}

/*
 * Serializable bean of welcome page and theme settings; each field is a nullable String that stays
 * null until assigned.
 */
package com.aliyun.tongyi.chatcard.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class Theme : Serializable {
    /**
     * 欢迎页面的主题色
     */
    var themeColor: String? = null

    /**
     * 系统主题背景图
     */
    var bgImg: String? = null

    /**
     * 欢迎页面的语音欢迎语 URL
     */
    var welcomeAudioUrl: String? = null

    /**
     * 欢迎页面的视频or图片
     */
    var welcomeUrl: String? = null

    /**
     * 触发欢迎页时机和频次
     */
    var invokeOpportunity: String? = null
}

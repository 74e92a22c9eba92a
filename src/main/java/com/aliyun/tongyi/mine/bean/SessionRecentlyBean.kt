/*
 * Carries one recent session's fields. Everything is nullable except canShare (false) and status
 * (0), so callers must null-check ids, timestamps and text before use.
 */
package com.aliyun.tongyi.mine.bean

import java.io.Serializable

class SessionRecentlyBean : Serializable {
    var bizScene: String? = null

    var bizSceneInfo: String? = null

    /**
     * 是否可以分享
     */
    var canShare: Boolean = false

    /**
     * 会话创建时间戳
     */
    var createTime: Long? = null

    /**
     * 错误信息
     */
    var errorMsg: String? = null

    var header: String? = null

    /**
     * 会话修改时间戳
     */
    var modifiedTime: Long? = null

    /**
     * 会话ID
     */
    var sessionId: String? = null

    /**
     * 会话类型
     */
    var sessionType: String? = null

    /**
     * 会话状态
     */
    var status: Int = 0

    /**
     * 摘要
     */
    var summary: String? = null

    /**
     * 摘要类型
     */
    var summaryType: String? = null

    /**
     * userId
     */
    var userId: String? = null

}

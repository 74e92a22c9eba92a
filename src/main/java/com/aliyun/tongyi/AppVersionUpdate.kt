/*
 * Serializable holder for an app update description, filled from JSON by fastjson through
 * @JSONField names that match the property names. It has no logic. Every field is nullable except
 * size, which stays 0 when the JSON omits it. remindNum and timestamp arrive as strings, so
 * callers parse them themselves.
 */
package com.aliyun.tongyi

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

class AppVersionUpdate : Serializable {
    /**
     * Explicit names keep the JSON keys fixed even if the properties are renamed.
     */
    @JSONField(name = "bundleId")
    var bundleId: String? = null

    @JSONField(name = "platform")
    var platform: String? = null

    /**
     * 最新的 app 版本号
     */
    @JSONField(name = "appVersion")
    var appVersion: String? = null

    /**
     * app 版本变更日志
     */
    @JSONField(name = "changeLog")
    var changeLog: String? = null

    /**
     * 弹框标题
     */
    @JSONField(name = "title")
    var title: String? = null

    /**
     * 弹框内容
     */
    @JSONField(name = "content")
    var content: String? = null

    /**
     * apk 下载路径
     */
    @JSONField(name = "url")
    var url: String? = null

    /**
     * apk 文件 md5
     */
    @JSONField(name = "md5")
    var md5: String? = null

    /**
     * apk 文件 大小
     */
    @JSONField(name = "size")
    var size = 0L

    /**
     * 强制更新
     */
    @JSONField(name = "forceUpdate")
    var forceUpdate: Boolean? = null

    /**
     * 存储桶url是否为自定义域名
     */
    @JSONField(name = "isCustomUrl")
    var isCustomUrl: Boolean? = null

    /**
     * 自动弹窗
     */
    @JSONField(name = "autoPopupEnabled")
    var autoPopupEnabled: Boolean? = null

    /**
     * 提示提醒次数
     */
    @JSONField(name = "remindNum")
    var remindNum: String? = null

    /**
     * 时间戳
     */
    @JSONField(name = "timestamp")
    var timestamp: String? = null
}

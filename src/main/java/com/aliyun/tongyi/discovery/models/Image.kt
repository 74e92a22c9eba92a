/*
 * A serializable image record whose URL variants and security flag all start null and are set one
 * by one after construction.
 */
package com.aliyun.tongyi.discovery.models

import java.io.Serializable

/**
 * With no constructor parameters, every field is filled through its setter.
 */
class Image : Serializable {
    /**
     * 下载链接
     */
    var downloadUrl: String? = null
        get() = field

    /**
     * 类似水印图下载链接
     */
    var downloadUrlWithLogo: String? = null
        get() = field

    /**
     * 是否安全
     */
    var isSecurity: Boolean? = null
        get() = field

    /**
     * 缩略图
     */
    var resizeUrl: String? = null
        get() = field

    /**
     * 图源链接
     */
    var url: String? = null
        get() = field

    /**
     * 图片的模糊链接
     */
    var vagueUrl: String? = null
        get() = field
}

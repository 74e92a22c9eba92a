/*
 * Serializable record of one generated file's id, name and text content.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class NativeTranslateGenFileInfo : Serializable {
    var fileId: String? = null

    var filename: String? = null

    var content: String? = null
}

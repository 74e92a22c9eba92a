/*
 * Serializable response wrapping an error code string and nullable check data.
 */
package com.aliyun.tongyi.airetouch.entity

import java.io.Serializable

class ImageFilterCheckResp: Serializable  {
        var errorCode: String? = null
        var data: ImageFilterCheckData? = null
}

/*
 * Response whose JSON "data" field fastjson reads into taskId.
 */
package com.aliyun.tongyi.airetouch.entity

import com.alibaba.fastjson.annotation.JSONField

class ImageFilterGenResp {
        @JSONField(name = "data")
        var taskId: String? = null
}

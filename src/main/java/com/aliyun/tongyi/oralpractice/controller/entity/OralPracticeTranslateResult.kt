package com.aliyun.tongyi.oralpractice.controller.entity

import com.alibaba.fastjson.annotation.JSONField

/**
 * 说明：语音结果数据
 */
data class OralPracticeTranslateResult(
    @JSONField(name = "text")
    var text: String? = null,

    @JSONField(name = "language")
    var language: String? = null,

    @JSONField(name = "isSentenceEnd")
    var isSentenceEnd: Boolean = false,
    /**
     * 是否为新段落
     */
    @JSONField(name = "newParagraph")
    var newParagraph: Boolean = false,

    )

/*
 * Serializable action settings: a nullable list of button code strings and a nullable options
 * object holding regenerate settings.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

/**
 * @description: 操作信息
 */
class AnswerFeatureAction : Serializable {
    /**
     * The six codes are the expected entries of btnCodes; the list is plain strings, so unknown or
     * duplicate codes are not rejected here.
     */
    companion object {
        /**
         * 点赞
         */
        const val BTN_CODE_APPROVE = "approve"

        /**
         * 点踩
         */
        const val BTN_CODE_DISLIKE = "dislike"

        /**
         * 重新生成
         */
        const val BTN_CODE_REGENERATE = "regenerate"

        /**
         * 复制
         */
        const val BTN_CODE_COPY = "copy"

        /**
         * 分享
         */
        const val BTN_CODE_SHARE = "share"

        /**
         * 编辑
         */
        const val BTN_CODE_EDIT = "edit"
    }

    /**
     * 操作码:
     * approve-点赞、dislike-点踩、regenerate-重新生成、copy-复制、share-分享、edit-编辑
     */
    var btnCodes: List<String>? = null

    /**
     * 选项
     */
    var options: AnswerFeatureOption? = null
}

/*
 * Immutable attachment description: every field is nullable, and all but type default to null.
 */
package com.aliyun.tongyi.voicechatv1.controller.caption

data class Attachment(
    val type: String?,
    val thumbUrl: String?=null,
    val fileName: String?=null,
    val fileType: String?=null,
    val fileSize: String?=null,
    val fileUrl: String?=null,
) {
}

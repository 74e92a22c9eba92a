/*
 * Holds a fixed lookup from batch error codes returned for file uploads to the Chinese message
 * text shown for each.
 */
package com.aliyun.tongyi.widget.inputview.ossfile.constants

object OSSFileConstants {

    /**
     * Looking up a code missing from this map returns null, so callers need their own fallback
     * text.
     */
    val batchErrorMap: Map<String, String> = mapOf(
        "NOT_SUPPORT_FILE_SUFFIX" to "文档后缀不支持",
        "NOT_MATE_FILE_SUFFIX_AND_TYPE" to "后缀与格式不匹配",
        "EXCEEDED_FILE_UPLOAD_LIMIT" to "超过最大上传数目",
        "FILE_ANALYSIS_FAIL" to "文档解析失败",
        "SYS_ERROR" to "系统错误",
        "NOT_SECURITY_FILE_NAME" to "文件名或内容不安全"
    )
}

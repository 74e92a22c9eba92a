/*
 * Callback contract for one file's upload-and-parse lifecycle; every method has an empty default
 * body, so an implementer overrides only the events it cares about.
 */
package com.aliyun.tongyi.widget.inputview

interface UploadAndParseListener {
    /**
     * 不支持该文件
     */
    fun notSupport() {}

    /**
     * 文件上传进行中
     */
    fun uploadProgress(progress: Int) {}

    /**
     * 文件上传完成
     */
    fun uploadSuccess() {}

    /**
     * 文件上传失败
     */
    fun uploadFail(errorCode: String?, errorMsg: String?) {}

    /**
     * 文件解析进行中
     */
    fun parseProgress() {}

    /**
     * 文件解析完成
     */
    fun parseSuccess() {}

    /**
     * 文件解析失败
     */
    fun parseFail(errorCode: String?, errorMsg: String?) {}

    /**
     * 获取link地址成功
     */
    fun getLinkSuccess(result: String?) {}
}

/*
 * Receives the outcome of ImageCompressor.compress on the UI thread.
 */
package com.aliyun.tongyi.glide

import java.io.File

interface OnImageCompressorCallback {
    //压缩成功后执行
    fun onSuccess(compressFile: File)
    //压缩失败后执行
    fun onFailure(e: Exception?)
}

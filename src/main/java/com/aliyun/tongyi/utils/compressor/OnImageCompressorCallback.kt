/*
 * Receives the result of ImageCompressor.compress on the UI thread.
 */
package com.aliyun.tongyi.utils.compressor

import java.io.File

interface OnImageCompressorCallback {
    fun onSuccess(compressFile: File)
    fun onFailure(e: Exception?)
}

/*
 * Callbacks for uploads: media reports a start and a success with the source URI, the URL and a
 * thumbnail URL, files report a start and a success, and onUploadError takes no arguments.
 */
package com.aliyun.tongyi.voicechat

import android.net.Uri

import com.aliyun.tongyi.beans.FileBean

interface VoiceChatUploadListener {
    fun onUploadMediaStart(fileBean: FileBean, uri: Uri)
    fun onUploadMediaSuccess(fileBean: FileBean, sourceUri: Uri, url: String, thumbnailUrl: String)
    fun onUploadFileStart(fileBean: FileBean)
    fun onUploadFileSuccess(fileBean: FileBean)
    fun onUploadError()
}

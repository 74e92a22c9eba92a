/*
 * File upload progress: Idle with no file, or Uploading or Success, each holding its FileBean.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.beans.FileBean

sealed class FileUploadState {
    object Idle : FileUploadState()
    class Uploading(val fileBean: FileBean) : FileUploadState()
    class Success(val fileBean: FileBean) : FileUploadState()
}

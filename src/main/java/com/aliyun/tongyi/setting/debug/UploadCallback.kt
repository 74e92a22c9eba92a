/*
 * Receives the result of an OSS PutObject upload of one file. On success it logs the file name and
 * applies UploadSuccessUpdate to the activity state. On failure it logs the client-side and
 * service-side exception messages, either of which may be null, and applies UploadFailureUpdate
 * carrying the failed file.
 */
package com.aliyun.tongyi.setting.debug

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

import java.io.File

/**
 * 上传文件的结果回调
 */
class UploadCallback(private val activity: DebugAudioDataCollectActivity, private val uploadFile: File) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
        activity.print("文件上传成功: ${uploadFile.name}")
        activity.updateState(UploadSuccessUpdate)
    }

    override fun onFailure(
        request: PutObjectRequest?,
        clientException: ClientException?,
        serviceException: ServiceException?
    ) {
        activity.print("文件上传失败: ${uploadFile.name}, client 异常：${clientException?.localizedMessage}, " +
                "server 异常: ${serviceException?.localizedMessage}")
        activity.updateState(UploadFailureUpdate(uploadFile))
    }
}

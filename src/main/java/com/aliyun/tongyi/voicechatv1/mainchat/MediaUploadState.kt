/*
 * Holds media upload progress: idle, uploading a media type, or succeeded with a thumbnail URL.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

sealed class MediaUploadState {
    object Idle : MediaUploadState()
    data class Uploading(val mediaType: EnumUploadMultiModelType) : MediaUploadState()
    data class Success(val mediaType: EnumUploadMultiModelType, val thumbnailUrl: String) : MediaUploadState()
}

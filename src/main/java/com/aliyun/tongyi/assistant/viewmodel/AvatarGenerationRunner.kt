/*
 * Starts progress polling, uploads the image only when no OSS URL is cached, stores the URL back,
 * then starts cutout with it.
 */
package com.aliyun.tongyi.assistant.viewmodel

import kotlin.jvm.internal.Ref

/**
 * 形象生成流程：先启动图片处理进度轮询，ossUrl 有值则直接抠图，
 * 无值则先上传图片再抠图；上传失败时直接返回。
 */
private suspend fun runAvatarGeneration(
    currentStyleTask: Ref.ObjectRef<AssistantAvatarGenerateManager.Task>,
    avatarTaskData: AssistantAvatarGenerateManager.TaskData,
) {
    AssistantAvatarGenerateManager.startImageProcessing(currentStyleTask.element)

    var ossUrl = avatarTaskData.ossUrl
    if (ossUrl == null) {
        // 图片没有上传 oss 过，需要将图片上传 oss
        ossUrl = AssistantAvatarGenerateManager.uploadImg(avatarTaskData.filePath, currentStyleTask.element)
    }

    // A null upload result ends the run before cutout; storing the URL lets later runs skip
    // uploading.
    val ossUrlVal = ossUrl ?: return
    avatarTaskData.ossUrl = ossUrlVal

    AssistantAvatarGenerateManager.stepCut(currentStyleTask.element, ossUrlVal, avatarTaskData.helperId ?: "", "")
}

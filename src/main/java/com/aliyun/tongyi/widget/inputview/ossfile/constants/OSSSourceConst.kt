/*
 * Defines the string tags that name the feature a file upload or request comes from. Each is a
 * compile-time constant, so it can be used in when branches and annotations.
 */
package com.aliyun.tongyi.widget.inputview.ossfile.constants

object OSSSourceConst {

    /**
     * Empty tag used when no specific source is set.
     */
    const val DEFAULT = ""

    // 图片编辑
    const val IMAGE_EDIT = "imageEdit"

    // 音频课程
    const val PODCAST = "podcast"

    // 图片生视频
    const val AI_VIDEO = "AIVideo"

    const val FOOD = "food"

    const val TRANSLATE = "translate"

    // 用户头像
    const val USER_AVATAR = "userAvatar"

    // 普通会话 会话类
    const val DIALOGUE = "dialogue"

    // PPT
    const val PPT = "ppt"

    const val SMART_WRITING = "smartWriting"

    const val AI_VISUAL = "aiVisual"
    const val VIDEO_STREAM_CHAT_NEW = "videoStreamChatNew"

    const val SHARE = "share"

    const val AGENT_CREATE = "agentCreate"

    const val AGENT_DIALOG = "agentDialog"

}

/*
 * A plain holder of nullable fields for the AI video scene's starting state, with the two frame
 * addresses grouped in FrameImg. It has no logic.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model.param

import java.io.Serializable

/**
 * AI 视频场景的初始化参数（JSON）：首帧图（img，或 frameImg.head）、尾帧图、本地图、是否自动润色、
 * 比例与时长的选项 code、预填文本，以及来源
 */
class AIVideoParam : Serializable {
    var img: String? = null
    var frameImg: FrameImg? = null
    var localImg: String? = null
    /**
     * Nullable, so an absent value stays apart from an explicit false.
     */
    var enableAutoDecorate: Boolean? = null
    var ratio: String? = null
    var duration: String? = null
    var inputText: String? = null
    var source_from: String? = null
    var source_type: String? = null

    /** 首尾帧图片地址 */
    class FrameImg : Serializable {
        var head: String? = null
        var tail: String? = null
    }
}

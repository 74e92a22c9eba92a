/*
 * Mutable holder for an optional image Uri and template id.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base.widget.videoeffect

import android.net.Uri

/**
 * 视频特效图片校验页面的配置数据model
 */
class VideoEffectCheckConfig {
   var uri: Uri? = null
    var templateId:String? = null
}

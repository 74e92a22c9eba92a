/*
 * Result callback: onSuccess receives a url and a task id, and onFail receives nothing.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base.widget.videoeffect

/**
 * 视频特效图片校验页面结果回调接口
 */
interface VideoEffectCheckResultListener {
    fun onSuccess(url: String, taskId: String)

    fun onFail()
}

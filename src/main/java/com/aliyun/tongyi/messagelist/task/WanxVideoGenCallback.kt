package com.aliyun.tongyi.messagelist.task

import com.aliyun.tongyi.messagelist.task.model.WanxVideoGenResult

/**
 * 图生视频
 */
interface WanxVideoGenCallback {
    /**
     * 生成中
     */
    fun onLoading(resp: WanxVideoGenResult)

    /**
     * 生成失败
     */
    fun onFailure(resp: WanxVideoGenResult?, e: Exception)

    /**
     * 生成取消-通常是指页面销毁
     */
    fun onCancel()

    /**
     * 生成成功
     */
    fun onSuccess(resp: WanxVideoGenResult)
}

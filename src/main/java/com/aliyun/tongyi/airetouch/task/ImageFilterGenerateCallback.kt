package com.aliyun.tongyi.airetouch.task

/**
 * 图片生成过程的回调
 */

interface ImageFilterGenerateCallback {
    
    /**
     * 成功回调
     */
    fun onSuccess(imageUrl: String)
    
    /**
     * 失败回调
     * 
     * @param e 异常
     */
    fun onFailure(e: Exception)

    /**
     * 任务已取消
     */
    fun onCancel()
}

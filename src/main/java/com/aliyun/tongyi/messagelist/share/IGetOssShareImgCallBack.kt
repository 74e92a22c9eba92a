/*
 * Lets the share-image flow close the share dialog and update its title.
 */
package com.aliyun.tongyi.messagelist.share

/**
 * render/capture会调用到的内部功能接口，用于获取oss分享图数据
 */
interface IGetOssShareImgCallBack {
    fun dismissShareDialog()

    // 更新分享title
    fun updateShareTitle(title: String)
}

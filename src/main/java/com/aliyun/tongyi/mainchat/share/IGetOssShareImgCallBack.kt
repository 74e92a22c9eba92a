/*
 * Callback contract with two hooks: close the share dialog and update its title.
 */
package com.aliyun.tongyi.mainchat.share

interface IGetOssShareImgCallBack {
    fun dismissShareDialog()

    fun updateShareTitle(title: String)
}

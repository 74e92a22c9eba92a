/*
 * Share-image callbacks: update the title, close the dialog, request permissions and receive the
 * grant or permanent-denial result.
 */
package com.aliyun.tongyi.mainchat.popup

interface IGetOssShareImgCallBack {
    // 更新share数据
    fun updateShareTitle(shareTitle: String)

    // 销毁分享dialog
    fun dismissShareDialog()

    fun onPermissionsResult(granted: Boolean, permanentlyDenied: Boolean)

    fun requestPermissions(permissions: Array<String>)
}

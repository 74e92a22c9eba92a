/*
 * Defines two integer style codes for returning album or camera images.
 */
package com.aliyun.tongyi.widget

/**
 * 打开相册/相机的样式
 */
class UiConfig {
    companion object {
        const val STYLE_V1 = 0   //base64图片格式
        const val STYLE_V2 = 1    //路径
    }
}

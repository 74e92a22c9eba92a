/*
 * Holds the display labels for share targets and share actions as compile-time string constants in
 * a companion object, so callers use them without creating an instance.
 */
package com.aliyun.midware.share.bean

class ShareNameConstants {
    /**
     * Every value is a Chinese label except NONE, which is the lowercase ASCII string "none".
     */
    companion object {
        //生成图片
        const val BUILD_IMAGE = "生成图片"

        //生成链接
        const val BUILD_LINK = "生成链接"

        //灵感广场
        const val INSPIRATION_SQUARE = "灵感广场"

        //保存图片
        const val SAVE_IMAGE = "保存图片"

        //微信
        const val WECHAT = "微信"

        //朋友圈
        const val WXCIRCLE = "朋友圈"

        //微博
        const val WEIBO = "微博"

        //QQ
        const val QQ = "QQ好友"

        //QQ空间
        const val QZONE = "QQ空间"

        //支付宝
        const val ALIPAY = "支付宝"

        //钉钉
        const val DING = "钉钉"

        //更多
        const val MORE = "更多"

        //None
        const val NONE = "none"
    }
}

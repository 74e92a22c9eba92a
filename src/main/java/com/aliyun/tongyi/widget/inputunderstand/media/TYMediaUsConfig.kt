/*
 * Holds the limits on picked images and videos, and the item button action, which defaults to
 * crop.
 */
package com.aliyun.tongyi.widget.inputunderstand.media

/**
 * 媒体文件输入理解配置
 */
class TYMediaUsConfig {

    /**
     * 最大图片张数
     */
    var imageMaxSize = 10

    /**
     * 最大视频数
     */
    var videoMaxSize = 1

    var buttonAction = TYMediaUsButtonAction.CROP

}

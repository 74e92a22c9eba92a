package com.aliyun.tongyi.beans

import com.aliyun.tongyi.camerax.constants.TYAlbumSelectTypeEnum

/**
 * What the gallery may pick and how it opens: the media type, crop support, single or multiple
 * picks and the counts allowed for images and videos.
 */
class TYAlbumConfig private constructor() {

    companion object {
        /**
         * The constructor is private, so this is the only way to create an instance. Each default
         * equals the matching property's initial value. A maxSelectNum above zero caps the total
         * pick count over both image and video counts.
         */
        fun build(
            selectType: TYAlbumSelectTypeEnum = TYAlbumSelectTypeEnum.SELECT_ALL,
            supportCrop: Boolean = true,
            isSelectOne: Boolean = false,
            maxImageSelectCount: Int = 10,
            maxVideoSelectCount: Int = 1,
            activityEnterAnimation: Int? = null,
            firstPageUsePreload: Boolean = false,
            isGif: Boolean = false,
            isHeic: Boolean = false,
            maxSelectNum: Int = 0
        ): TYAlbumConfig {
            val albumConfig = TYAlbumConfig()
            albumConfig.selectType = selectType
            albumConfig.supportCrop = supportCrop
            albumConfig.isSelectOne = isSelectOne
            albumConfig.maxImageSelectCount = maxImageSelectCount
            albumConfig.maxVideoSelectCount = maxVideoSelectCount
            albumConfig.activityEnterAnimation = activityEnterAnimation
            albumConfig.firstPageUsePreload = firstPageUsePreload
            albumConfig.isGif = isGif
            albumConfig.isHeic = isHeic
            albumConfig.maxSelectNum = maxSelectNum
            return albumConfig
        }
    }

    // 可选择的媒体类型
    var selectType: TYAlbumSelectTypeEnum = TYAlbumSelectTypeEnum.SELECT_ALL
    // 是否支持裁剪
    var supportCrop = true
    // 是否单选
    var isSelectOne = false
    var maxImageSelectCount = 10
    var maxVideoSelectCount = 1
    // 相册页进入动画
    var activityEnterAnimation: Int? = null
    // 首页是否使用预加载的数据
    var firstPageUsePreload = false
    var isGif = false
    var isHeic = false
    // 总数上限，0 表示按图片、视频各自的上限
    var maxSelectNum = 0
}

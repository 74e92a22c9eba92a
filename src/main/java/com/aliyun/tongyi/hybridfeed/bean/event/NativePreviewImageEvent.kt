/*
 * Holds image preview arguments as mutable nullable fields, all null until set.
 */
package com.aliyun.tongyi.hybridfeed.bean.event

class NativePreviewImageEvent {
    var imageUrls: List<String>? = null
    var imageUrl: String? = null // null代表含有多张图片
    var useArrayParameter: Boolean? = null // 是否补充传递了imageUrls
    var selectIndex: String? = null
}

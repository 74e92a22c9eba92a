/*
 * Holds search image preview arguments: URLs, ImageBean items, one URL and a selected index kept
 * as String.
 */
package com.aliyun.tongyi.hybridfeed.bean.event

import com.aliyun.tongyi.beans.ImageBean

class NativePreviewSearchImageEvent {
    var imageUrls: List<String>? = null
    var imageItems: ArrayList<ImageBean>? = null
    var imageUrl: String? = null
    var useArrayParameter: Boolean? = null // 是否补充传递了imageUrls
    var selectIndex: String? = null

}

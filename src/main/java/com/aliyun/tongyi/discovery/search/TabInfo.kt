/*
 * Holds a tab's icon images for light and dark modes, plus its URL.
 */
package com.aliyun.tongyi.discovery.search

data class TabInfo(
    var darkImage: String,
    var darkSelectedImage: String,
    var iconName: String,
    var image: String,
    var selectedImage: String,
    var url: String
)

/*
 * Contract for edit and retouch taps, receiving the tapped item and the pixel width and height
 * computed for its column.
 */
package com.aliyun.tongyi.hybridfeed.vh.text2image

import com.aliyun.tongyi.hybridfeed.bean.entity.NativeText2ImagePluginResultItem

/**
 * 编辑、重绘按钮的点击监听器
 */
interface Text2imageButtonClickListener {
    fun onEditClick(item: NativeText2ImagePluginResultItem, width: Int, height: Int)
    fun onRetouchClick(item: NativeText2ImagePluginResultItem, width: Int, height: Int)
}

/*
 * Picks the image view variant from the number of images, inflating layouts for the double, triple
 * and quad cases and hiding titles on search cards. The optional is3in1 flag only matters for
 * search cards with four or more images.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark.view

import android.content.Context
import android.view.LayoutInflater
import com.aliyun.tongyi.markwon.R

object MDImageHelper {

    /**
     * 根据数量返回对应的view
     * @param isSearch 是否为搜索结果卡片，如果是则不显示标题
     */
    fun createViewFromData(context: Context, isSearch: Boolean, imageData: MutableList<*>, is3in1: Boolean = false): MDImageView {
        // An empty list still gets a single-image view, so callers always receive a view.
        if (imageData.isEmpty()) {
            return MDSingleImageView(context)  // 有可能为空
        }
        return when (imageData.size) {
            1 -> MDSingleImageView(context).apply { if (isSearch) showTitleTV = false }
            // Inflating with a null root drops the layout root's layout_* attributes until the
            // view is added to a parent, and the cast expects that root to be MDDoubleImageView.
            2 -> (LayoutInflater.from(context).inflate(R.layout.chat_md_double_image_view, null) as MDDoubleImageView).apply { if (isSearch) showTitleTV = false }
            else -> {
                // Non-search cards with three or more images always use the triple layout with
                // titles kept; search cards use it for exactly three images or when is3in1 is set,
                // otherwise the quad layout, so a search card with five images and is3in1 false
                // gets the quad view.
                if (isSearch.not()) {
                    (LayoutInflater.from(context).inflate(R.layout.chat_md_triple_image_view, null) as MDMultiTripleImageView)
                } else if (imageData.size == 3) {
                    (LayoutInflater.from(context).inflate(R.layout.chat_md_triple_image_view, null) as MDMultiTripleImageView).apply { showTitleTV = false }
                } else if (is3in1) {
                    (LayoutInflater.from(context).inflate(R.layout.chat_md_triple_image_view, null) as MDMultiTripleImageView).apply { showTitleTV = false }
                } else {
                    (LayoutInflater.from(context).inflate(R.layout.chat_md_quad_image_view, null) as MDMultiQuadImageView).apply { showTitleTV = false }
                }
            }
        }
    }
}

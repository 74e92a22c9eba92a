/*
 * Callback for a tap on an image card, reporting the tapped image's position.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark.view

interface MDImageClickListener {

    /**
     * 点击卡片，图片position下标
     */
    fun onClick(index: Int);
}

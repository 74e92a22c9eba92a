/*
 * Common contract for the image card variants that MDImageHelper returns, letting callers bind an
 * image list, wire click handling and refresh colors without knowing which layout was chosen.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark.view

import android.view.View
import com.aliyun.tongyi.markwon.quark.block.QuarkWaterfallBlock

interface MDImageView {

    val view: View;

    fun onCreate();

    fun bind(imageData: MutableList<QuarkWaterfallBlock.MDImageModel>)

    fun setIVLongClick(longClick: View.OnLongClickListener)

    fun setClickDelegater(delegate: MDImageClickListener?)

    fun setClickViewMore(click: View.OnClickListener?)

    fun onThemeChange()
}

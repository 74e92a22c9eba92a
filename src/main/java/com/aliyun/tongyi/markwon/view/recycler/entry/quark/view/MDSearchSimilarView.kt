/*
 * Shows an optional title above a grid of search-result images in a vertical LinearLayout.
 * bindData chooses between the same-image and similar-image lists, falling back to the other list
 * when the preferred one is empty. An empty choice produces a notice text instead of images.
 * Otherwise it replaces the image view built by MDImageHelper. Taps on an image are passed to
 * clickDelegate with the mapped image models and the tapped index.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.markwon.R
import com.aliyun.tongyi.markwon.quark.block.QuarkWaterfallBlock
import com.aliyun.tongyi.markwon.quark.iquark.MDPictureSearch
import com.aliyun.tongyi.markwon.quark.iquark.MDPictureSearchItem

class MDSearchSimilarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Starts at -1, which no list size can equal, so the first non-empty bind always builds
     * images.
     */
    private var lastSize = -1
    /**
     * Added in init before any image view, so the title always stays at the top.
     */
    private val tv = TextView(context).apply {
        textSize = 16f
        gravity = Gravity.START
        setPadding(0, 0, 0, 16.getDp())
        id = View.generateViewId()
    }

    /**
     * Null until the first non-empty bind; holds the one image view currently attached.
     */
    private var iv: MDImageView? = null

    init {
        orientation = LinearLayout.VERTICAL
        addView(tv)
    }

    var clickDelegate: ((List<QuarkWaterfallBlock.MDImageModel>, Int) -> Unit)? = null
    fun onThemeChange() {
        tv.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
    }

    fun bindData(data: MDPictureSearch, isSame: Boolean, is3in1: Boolean = false) {
        onThemeChange()
        tv.text = data.title
        tv.isVisible = !data.title.isNullOrBlank()

        // take data, falling back to the other list when the preferred one is empty
        val selectedList: List<MDPictureSearchItem> = (if (isSame) {
            // Example: isSame true, same list empty, similar list of 3 items: the similar list is
            // used. If both are null, the result becomes emptyList().
            if (data.same_image_list.isNullOrEmpty()) data.similar_image_list else data.same_image_list
        } else {
            if (data.similar_image_list.isNullOrEmpty()) data.same_image_list else data.similar_image_list
        }) ?: emptyList()

        // The notice forces the text visible even when the title was blank.
        if (selectedList.isEmpty()) {
            iv?.view?.isVisible = false
            tv.text = "抱歉，当前未获取到相关图片 / 文件"
            tv.isVisible = true
            return
        }

        // Only the size is compared, so a new list with the same count keeps the old images.
        if (lastSize == selectedList.size) {
            return
        }

        //refresh layout
        if (iv != null) {
            // Removing the old view first keeps only one image view under the title.
            removeView(iv?.view)
        }

        iv = MDImageHelper.createViewFromData(
            context,
            true,
            selectedList,
            is3in1
        )

        iv?.addImageView()
        iv?.onCreate()
        iv?.setClickDelegater(object : MDImageClickListener {
            override fun onClick(index: Int) {
                // Uses the same mapping and null-URL filter as bind, so the models passed out
                // match the bound ones.
                clickDelegate?.invoke(selectedList.map { i ->
                    i.toMDImageModel()
                }.filter { j -> j.image_url != null }, index)
            }
        })
        iv?.bind(selectedList.map { e ->
            e.toMDImageModel()
        }.filter {
            it.image_url != null
        })

    }

    /**
     * Caps the width only when the root is a ConstraintLayout, then appends the view below the
     * title.
     */
    private fun MDImageView.addImageView() {
        (view as? ConstraintLayout)?.setMaxWidth(resources.getDimensionPixelSize(R.dimen.chat_message_image_max_width))
        addView(view)
    }
}

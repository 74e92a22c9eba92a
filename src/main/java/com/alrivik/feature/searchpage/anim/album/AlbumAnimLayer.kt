/*
 * Full-size frame layer that hosts one InputEnhanceAnimView and passes reset and the input-enhance
 * view straight on to it.
 */
package com.alrivik.feature.searchpage.anim.album

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alrivik.feature.inputenhance.InputEnhanceView
import com.alrivik.feature.searchpage.anim.layer.InputEnhanceAnimView

/**
 * 图库交互动画层
 */
class AlbumAnimLayer(context: Context) : FrameLayout(context) {

    val inputEnhanceAnimView = InputEnhanceAnimView(context)

    init {
        // Matching the parent lets the animation view cover the whole layer.
        addView(inputEnhanceAnimView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun reset() {
        inputEnhanceAnimView.reset()
    }

    fun setInputEnhanceView(view: InputEnhanceView) {
        inputEnhanceAnimView.setInputEnhanceView(view)
    }
}

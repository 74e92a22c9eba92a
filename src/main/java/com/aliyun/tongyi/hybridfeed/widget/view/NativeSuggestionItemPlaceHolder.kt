/*
 * Loading placeholder for a suggestion item: it inflates a loading layout into itself when
 * constructed, and on every attach to a window starts an image animation on that layout's
 * ivLoading view from a bundled asset image.
 */
package com.aliyun.tongyi.hybridfeed.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.AssetsUtils
import com.aliyun.tongyi.chatfeeds.R

class NativeSuggestionItemPlaceHolder @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
    /**
     * With attachToRoot set to true, inflate returns this FrameLayout, so itemView is the
     * placeholder itself and ivLoading is looked up among its new children.
     */
    private val itemView = LayoutInflater.from(context).inflate(
        R.layout.layout_new_guide_topic_prompt_loading, this, true
    )
    override fun onAttachedToWindow() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-583275129")) {
            surgeon!!.`surgeon$dispatch`("-583275129", arrayOf<Any?>(this))
            return
        }
        super.onAttachedToWindow()
        // Runs after super on each attach, so a view that is detached and attached again gets the
        // animation set once more.
        AssetsUtils.setAnimationForImageView(
            itemView.findViewById(R.id.ivLoading),
            context,
            "images/icon_suggest_loading_light.png"
        )
    }

}

/*
 * Inflates a layout that holds two banner groups, largeBanner and smallBanner. setLargeMode shows
 * one group and sets the other to GONE. Until setLargeMode is called, both groups keep the
 * visibility set in the layout.
 */
package com.aliyun.tongyi.setting.assistant.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

import com.aliyun.tongyi.setting.R

/**
 * Banner that shows either a large or a small layout
 */
class CreateAssistantBanner @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(mContext, attrs, defStyleAttr) {

    init {
        inflate(mContext, R.layout.layout_assistant_create_button, this)
    }

    /**
     * Each call looks both groups up again with findViewById.
     */
    fun setLargeMode(isLarge: Boolean) {
        if (isLarge) {
            findViewById<ViewGroup>(R.id.largeBanner).visibility = VISIBLE
            findViewById<ViewGroup>(R.id.smallBanner).visibility = GONE
        } else {
            findViewById<ViewGroup>(R.id.largeBanner).visibility = GONE
            findViewById<ViewGroup>(R.id.smallBanner).visibility = VISIBLE
        }
    }

}

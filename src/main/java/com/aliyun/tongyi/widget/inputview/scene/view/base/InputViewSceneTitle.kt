/*
 * A header made of a title and a subtitle. Both texts and colours are set by callers. The subtitle
 * becomes visible the first time its text is set and can take its own click listener.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.ColorInt

import com.aliyun.tongyi.databinding.LayoutInputViewSceneTitleBinding

class InputViewSceneTitle  @JvmOverloads constructor(  context: Context, attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0
) :  LinearLayout(context, attrs, defStyleAttr) {


    private val binding =
        LayoutInputViewSceneTitleBinding.inflate(LayoutInflater.from(context), this, true)

    fun updateTitle(title: String) {
        binding.tvTitle.text = title
    }
    /**
     * The value is passed straight to setTextColor, so it must be a resolved colour int, not a
     * resource id.
     */
    fun updateTitleColor(color:Int){
        binding.tvTitle.setTextColor(color)
    }

    /**
     * This forces the subtitle visible on every call. Nothing in this class hides it again, even
     * if the text is empty.
     */
    fun updateSubtitle(title: String) {
        binding.tvSubtitle.visibility = VISIBLE
        binding.tvSubtitle.text = title
    }

    fun updateSubtitleColor(@ColorInt color:Int){
        binding.tvSubtitle.setTextColor(color)
    }

    /**
     * The listener is attached only to the subtitle view, not to the whole header.
     */
    fun setOnSubtitleClickListener(listener: View.OnClickListener){
        binding.tvSubtitle.setOnClickListener(listener)
    }
}

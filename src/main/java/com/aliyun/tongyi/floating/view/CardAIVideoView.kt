/*
 * An Epoxy card that reuses the CardAIBaseView layout and only sets its title to the AI video
 * string.
 */
package com.aliyun.tongyi.floating.view

import android.content.Context
import android.util.AttributeSet
import com.airbnb.epoxy.ModelView
import com.aliyun.tongyi.R

@ModelView(autoLayout = ModelView.Size.MANUAL)
class CardAIVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardAIBaseView(context, attrs, defStyleAttr) {
    init {
        // Set once at construction, not as an Epoxy prop.
        binding.tvTitle.setText(R.string.floating_view_ai_video_title)
    }
}

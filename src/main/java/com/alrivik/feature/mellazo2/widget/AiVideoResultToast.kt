package com.alrivik.feature.mellazo2.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alrivik.feature.mellazo2.tools.func.dp
import com.alrivik.feature.mellazo2.tools.func.themeColor
import com.alrivik.ui.resource.ResHelper

/**
 * The AI video result page's bar at the bottom of a view: an icon, a text and a button ("返回",
 * "重新生成"), or a text that is itself the action ("继续创作"). One at a time per view.
 */
class AiVideoResultToast private constructor(context: Context) : LinearLayout(context) {

    private val iconView = ImageView(context)
    private val textView = TextView(context).apply {
        textSize = 14f
        setTextColor(themeColor("Text_Grey1"))
    }
    private val buttonView = TextView(context).apply {
        textSize = 14f
        setTextColor(themeColor("Button_Blue"))
        setPadding(16.dp, 6.dp, 0, 6.dp)
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(16.dp, 12.dp, 16.dp, 12.dp)
        background = ResHelper.createRoundRectDrawable(20.dp.toFloat(), themeColor("OnPage_Bg_White1"))
        addView(iconView, LayoutParams(20.dp, 20.dp).apply { marginEnd = 8.dp })
        addView(textView, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(buttonView, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /** A tap on the whole bar. */
    fun setToastClickListener(listener: () -> Unit) {
        setOnClickListener { listener() }
    }

    /** A tap on the bar's button. */
    fun setBtnClickListener(listener: () -> Unit) {
        buttonView.setOnClickListener { listener() }
    }

    companion object {
        private const val TAG = "ai_video_result_toast"

        /**
         * Shows the bar at the bottom of parent (a view group), in place of the one it shows: the
         * text, the button's text (none when empty), the theme icon's name (none when empty); with
         * clickable the whole bar is the action. Null where parent takes no child view.
         */
        @JvmStatic
        fun showToastAt(parent: View, text: String, btnText: String, icon: String, clickable: Boolean): AiVideoResultToast? {
            val group = parent as? ViewGroup ?: return null
            hideToastAt(parent, false)
            val toast = AiVideoResultToast(parent.context).apply {
                tag = TAG
                textView.text = text
                buttonView.text = btnText
                buttonView.visibility = if (btnText.isEmpty()) View.GONE else View.VISIBLE
                val drawable = if (icon.isEmpty()) null else ResHelper.getDrawable(icon)
                iconView.setImageDrawable(drawable)
                iconView.visibility = if (drawable == null) View.GONE else View.VISIBLE
                isClickable = clickable
            }
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply {
                bottomMargin = 32.dp
            }
            group.addView(toast, params)
            return toast
        }

        /** Takes parent's bar away, fading out when animated. */
        @JvmStatic
        fun hideToastAt(parent: View, animated: Boolean) {
            val group = parent as? ViewGroup ?: return
            val toast = group.findViewWithTag<View>(TAG) ?: return
            if (animated) {
                toast.animate().alpha(0f).setDuration(200).withEndAction { group.removeView(toast) }.start()
            } else {
                group.removeView(toast)
            }
        }
    }
}

/*
 * Builds a horizontal row of equal-width function buttons for the input field, one for each type
 * key passed to config, taking each icon and label from TYInputFunction. config must run first: it
 * inflates the items and keeps references to the record, call-type and camera items, which
 * disableByRecording and updateCameraItemName act on later. A click runs the caller's check
 * callback first and calls the selection callback only if the check returns true. expandPanel and
 * foldPanel only toggle this view's visibility, and showing is delayed briefly while the keyboard
 * is up.
 */
package com.aliyun.tongyi.widget.inputview

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.LayoutTyInputFieldBottomItemBinding
import com.aliyun.tongyi.kit.utils.UiKitUtils

class TYInputFieldBottomPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private var btnRecord:LayoutTyInputFieldBottomItemBinding? = null
    private var btnVoiceChat:LayoutTyInputFieldBottomItemBinding? = null
    private var btnChat:LayoutTyInputFieldBottomItemBinding? = null
    private var btnVideoChat:LayoutTyInputFieldBottomItemBinding? = null
    private var itemCameraTextView:TextView? = null

    /**
     * The transparent divider spaces the items apart; the row gets 12dp side padding, 16dp top
     * padding and no bottom padding.
     */
    init {
        orientation = HORIZONTAL
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable = ContextCompat.getDrawable(context, R.drawable.divider_width_7_transparent)
        val padding = UiKitUtils.dp2px(context, 12.0f)
        setPadding(padding, UiKitUtils.dp2px(context, 16.0f), padding, 0)
    }

    /**
     * Each call appends new items without removing earlier ones and overwrites the stored item
     * references.
     */
    fun config(
        items:List<String>,
        isImmersive:Boolean,
        itemSelectedListener: (type:String, view: View) -> Unit,
        itemClickCheckListener: (type:String) -> Boolean,
    ) {
        // One colour serves both the label text and the icon tint: white when immersive, the
        // primary text colour otherwise.
        val fontColor = ContextCompat.getColor(
            context,
            if (isImmersive) {
                R.color.white
            } else {
                R.color.text_primary
            }
        )

        val itemBgRes = if (isImmersive) {
            R.drawable.bg_radius_16_gray
        } else {
            R.drawable.bg_radius_16_input_bottom_panel_item
        }
        val fontColorList = ColorStateList.valueOf(fontColor)

        items.forEach { key ->
            val binding = LayoutTyInputFieldBottomItemBinding.inflate(LayoutInflater.from(context))
            // Only these four types are kept for disableByRecording. If a key repeats, the later
            // binding replaces the earlier one, so only that later item is toggled. Unknown keys
            // still get an item, with the fallback icon and the raw key as the label.
            when(key){
                TYInputFunction.TYPE_TRANSCRIBE -> btnRecord = binding
                TYInputFunction.TYPE_VOICE_CHAT -> btnVoiceChat = binding
                TYInputFunction.TYPE_CHAT -> btnChat = binding
                TYInputFunction.TYPE_VIDEO_CHAT -> btnVideoChat = binding
            }

            binding.flBg.setBackgroundResource(itemBgRes)
            binding.ivIcon.setImageResource(TYInputFunction.getIconResource(key))
            binding.ivIcon.imageTintList = fontColorList
            binding.tvName.text = TYInputFunction.getItemName(key)
            // The camera label is kept so updateCameraItemName can change it after the item is
            // built.
            if (key == TYInputFunction.TYPE_CAMERA) {
                itemCameraTextView = binding.tvName
            }
            binding.tvName.setTextColor(fontColor)
            // item点击
            binding.root.setOnClickListener {
                // The selection callback receives the background frame, not the item root.
                if (itemClickCheckListener.invoke(key)){
                    itemSelectedListener.invoke(key,binding.flBg)
                }
            }
            // Zero width with weight 1 gives every item an equal share of the row's width.
            addView(binding.root,LayoutParams(0,LayoutParams.WRAP_CONTENT,1f))
        }

    }

    /**
     * Returns unchanged when rootView is null and does nothing if the panel is already visible.
     * While the keyboard is shown, the reveal is posted 100 ms later instead of happening at once.
     */
    fun expandPanel(rootView: ViewGroup?, isKeyboardShow: Boolean) {
        if (rootView == null) {
            return
        }
        val isShow = this.visibility == View.VISIBLE
        if (!isShow) {
            if (isKeyboardShow) {
                this.postDelayed(
                    {
                        this.visibility = View.VISIBLE
                    }, 100
                )
            } else {
                this.visibility = View.VISIBLE
            }
        }
    }

    fun foldPanel(rootView: ViewGroup?, isKeyboardShow: Boolean) {
        if (rootView == null) {
            return
        }
        val isShow = this.visibility == View.VISIBLE
        if (isShow) {
            // GONE, not INVISIBLE, so the row stops taking layout space.
            this.visibility = View.GONE
        }
    }

    /**
     * 录音时item禁用
     */
    fun disableByRecording(disable: Boolean){
        // Disabled items are dimmed to 0.3 alpha and their roots stop accepting clicks. Camera,
        // image and file items are not stored, so they stay active.
        val disableAlpha = if (disable) 0.3f else 1f
        listOfNotNull(btnRecord,btnChat,btnVideoChat,btnVoiceChat).forEach { binding->
            binding.root.isEnabled = !disable
            binding.ivIcon.setAlpha(disableAlpha)
            binding.tvName.setAlpha(disableAlpha)
        }
    }

    fun updateCameraItemName(isUseAgain: Boolean) {
        // Does nothing when no camera item was configured.
        itemCameraTextView?.text = if (isUseAgain) "再拍一题" else "拍照"
    }
}

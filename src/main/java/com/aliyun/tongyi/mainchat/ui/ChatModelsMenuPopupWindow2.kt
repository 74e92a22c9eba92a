/*
 * A popup panel with rounded corners that lists chat models as rows and reports taps on rows that
 * can be selected through onItemClick. config rebuilds the list. It inflates one row per item,
 * fills in the title, description and optional tag, and then styles the row as picked or unpicked.
 * Only unpicked rows get a click listener, so a tap on the picked row never reaches the callback.
 */
package com.aliyun.tongyi.mainchat.ui

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.LayoutChatPopupMenuBinding
import com.aliyun.tongyi.databinding.LayoutChatPopupMenuItem2Binding
import com.aliyun.tongyi.mainchat.bean.ChatModelItem

class ChatModelsMenuPopupWindow2 
@JvmOverloads 
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    // The binding is inflated and attached to this view at construction, so linearLayout exists
    // before config is ever called.
    private val viewBinding = LayoutChatPopupMenuBinding.inflate(LayoutInflater.from(context), this, true)

    var onItemClick: ((ChatModelItem) -> Unit)? = null

    init {
        setBackgroundResource(R.drawable.bg_radius_16_background_pop)
        // The outline shadow color setters only exist from API 28 onward, so older devices keep
        // the default shadow color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            outlineAmbientShadowColor = ContextCompat.getColor(context, R.color.background_floating)
            outlineSpotShadowColor = ContextCompat.getColor(context, R.color.background_floating)
        }
    }

    fun config(models: List<ChatModelItem>) {
        // Clearing first makes each call replace the rows rather than append to them. An empty
        // list leaves the panel with no rows.
        viewBinding.linearLayout.removeAllViews()

        // Each row is inflated with this view supplying layout params but without being attached.
        // It is added to linearLayout at the end of the loop.
        models.forEachIndexed { _, item ->

            val viewBinding = LayoutChatPopupMenuItem2Binding.inflate(LayoutInflater.from(context),this, false)

            viewBinding.tvTitle.text = item.modelCode
            viewBinding.tvSubtitle.text = item.describe

            if (!item.changeType.isNullOrEmpty()) {
                viewBinding.tvNewTag.text = item.changeType
                viewBinding.tvNewTag.visibility = View.VISIBLE
            } else {
                viewBinding.tvNewTag.visibility = View.GONE
            }

            if (item.picked) {
                viewBinding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.text_theme))
                viewBinding.tvSubtitle.setTextColor(ContextCompat.getColor(context, R.color.text_theme50))
                viewBinding.ivSelect.visibility = View.VISIBLE
                // The listener is cleared so that tapping the current model does nothing.
                viewBinding.root.setOnClickListener (null)

            } else {
                viewBinding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
                viewBinding.tvSubtitle.setTextColor(ContextCompat.getColor(context, R.color.text_caption))
                viewBinding.ivSelect.visibility = View.INVISIBLE


                viewBinding.root.setOnClickListener {
                    onItemClick?.invoke(item)
                }
            }
            // Using this.viewBinding selects the outer panel binding, because the row binding's
            // local variable has the same name.
            this.viewBinding.linearLayout.addView(viewBinding.root)
        }

    }
}

/*
 * Epoxy row view for one agent in the history list. Each model property updates one part of the
 * inflated binding: the name, the visibility of the recommend tag and pin icon, the background
 * colour for the selected state, and the click handlers. The avatar loads asynchronously through
 * Coil's shared image loader.
 */
package com.aliyun.tongyi.personal.models

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ItemMineAgentHistoryBinding
import com.aliyun.tongyi.kit.extension.dp2px

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class AgentItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val binding = ItemMineAgentHistoryBinding.inflate(LayoutInflater.from(context), this)

    init {
        val padding = context.dp2px(10f)
        setPadding(context.dp2px(20f), padding, context.dp2px(12f), padding)
    }

    @ModelProp
    fun setImage(url: String) {
        binding.ivAgentAvatar.run {
            val loader = Coil.imageLoader(context)
            // Targets the avatar view itself and rounds its corners by 8dp converted to pixels.
            // The same placeholder shows while loading and after a failure.
            val request = ImageRequest.Builder(context)
                .data(url)
                .target(this)
                .transformations(RoundedCornersTransformation(this@AgentItemView.context.dp2px(8f).toFloat()))
                .placeholder(R.drawable.ic_headimg_placeholder)
                .error(R.drawable.ic_headimg_placeholder)
                .build()
            // Returns immediately, and the image is set on the view when loading finishes.
            loader.enqueue(request)
        }
    }

    @TextProp
    fun setTitle(title: CharSequence) {
        binding.tvAgentName.text = title
    }

    @ModelProp
    fun isRecommend(recommend: Boolean) {
        // GONE instead of INVISIBLE, so a hidden tag takes no space in the row.
        binding.tvAgentRecommend.visibility = if (recommend) View.VISIBLE else View.GONE
    }

    @ModelProp
    fun isPinTop(isPin: Boolean) {
        binding.ivTopPin.visibility = if (isPin) View.VISIBLE else View.GONE
    }

    @ModelProp
    fun isSelected(isSelected: Boolean) {
        // Selected rows get the tag background colour. Other rows are transparent, which also
        // resets a recycled row that was selected before.
        binding.root.setBackgroundColor(
            if (isSelected) {
                context.getColor(R.color.background_tag)
            } else {
                context.getColor(R.color.transparent)
            }
        )

    }

    /**
     * The listener is nullable: null clears the click handler, and Epoxy also passes null on
     * recycle.
     */
    @ModelProp(options = [ModelProp.Option.NullOnRecycle, ModelProp.Option.IgnoreRequireHashCode])
    fun onItemClickListener(listener: View.OnClickListener?) {
        binding.root.setOnClickListener(listener)
    }

    /**
     * Same recycle and hash-code handling as the click listener, applied to long presses.
     */
    @ModelProp(options = [ModelProp.Option.NullOnRecycle, ModelProp.Option.IgnoreRequireHashCode])
    fun onItemLongClickListener(listener: View.OnLongClickListener?) {
        binding.root.setOnLongClickListener(listener)
    }
}

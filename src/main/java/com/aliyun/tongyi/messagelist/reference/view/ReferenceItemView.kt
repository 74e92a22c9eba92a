/*
 * Renders one reference row as a vertical LinearLayout that Epoxy drives through the generated
 * ReferenceItemViewModel_. Each annotated setter becomes a model property that Epoxy calls while
 * binding. Because autoLayout is MANUAL, the padding, rounded background and bottom-margin layout
 * params set in init stay in effect. Text setters hide their view when given empty text, and
 * setLinkIcon picks between a tinted local drawable and a Glide-loaded remote icon.
 */
package com.aliyun.tongyi.messagelist.reference.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ItemReferenceLinkBinding
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import androidx.core.content.ContextCompat

@ModelView(autoLayout = ModelView.Size.MANUAL)
class ReferenceItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as the parent attaches the layout's views directly into this row.
     */
    private val binding: ItemReferenceLinkBinding = ItemReferenceLinkBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        val padding = context.dp2px(12f)
        setPadding(padding, padding, padding, padding)
        setBackgroundResource(R.drawable.bg_radius_16_background_setting)
        layoutParams = MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            bottomMargin = context.dp2px(8f)
        }

        // Link text width is capped once at construction; for example, a 1080px screen at density
        // 3 gives 1080 - 540 = 540px.
        binding.tvLinkContent.maxWidth = ScreenUtils.getScreenWidth(context) - context.dp2px(180f)
    }

    @TextProp
    fun setTitle(title: CharSequence) {
        binding.tvTitle.text = title
    }

    @TextProp
    fun setContent(content: CharSequence) {
        binding.tvContent.apply {
            isVisible = content.isNotEmpty()
            text = content
        }
    }

    @TextProp
    fun setLinkContent(content: CharSequence) {
        binding.tvLinkContent.text = content
    }

    @ModelProp
    fun setLinkIcon(iconResIdTintUrl: Triple<Int, Int?, String?>) {
        val (iconResId, tintId, imageUrl) = iconResIdTintUrl
        // A null tint id leaves the local icon untinted.
        val tintColorStateList = tintId?.let { ColorStateList.valueOf(ContextCompat.getColor(context, it)) }
        binding.ivLink.run {
            if (imageUrl.isNullOrEmpty()) {
                // Clearing cancels any pending Glide load from a recycled row, so a late result
                // cannot replace the local icon.
                Glide.with(this).clear(this)
                imageTintList = tintColorStateList
                setImageResource(iconResId)
            } else {
                // Remote icons are shown without tint.
                imageTintList = null
                Glide.with(this)
                    .load(imageUrl)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // On failure the tinted local icon is shown, and returning true tells
                            // Glide the failure is handled, so it sets no error drawable of its
                            // own.
                            imageTintList = tintColorStateList
                            setImageResource(iconResId)
                            return true
                        }

                        // Returning false lets Glide place the loaded drawable into the view as
                        // usual.
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean = false
                    })
                    .into(this)
            }
        }
    }

    @TextProp
    fun setLinkTag(tag: CharSequence) {
        binding.tvLinkTag.apply {
            isVisible = tag.isNotEmpty()
            text = tag
        }
    }

    /**
     * NullOnRecycle makes Epoxy pass null when the view is recycled, which removes the listener;
     * IgnoreRequireHashCode allows lambdas that have no stable hashCode.
     */
    @ModelProp(options = [ModelProp.Option.NullOnRecycle, ModelProp.Option.IgnoreRequireHashCode])
    fun setRootClickListener(listener: OnClickListener?) {
        binding.root.setOnClickListener(listener)
    }
}

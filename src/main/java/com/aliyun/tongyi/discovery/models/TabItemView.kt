/*
 * A horizontally padded tab view that shows a name and an icon loaded by Glide. setTabImage loads
 * the URL straight into the icon and keeps the fetched source data in the disk cache.
 * setTabPreloadImage only fills Glide's cache at the icon's current size. It defers that work with
 * a post so the icon is measured first.
 */
package com.aliyun.tongyi.discovery.models

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.aliyun.tongyi.databinding.ItemDiscoveryTabItemBinding
import com.aliyun.tongyi.uikit.extension.dp2px
import com.aliyun.tongyi.kit.utils.isActivityActive
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class TabItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val binding = ItemDiscoveryTabItemBinding.inflate(LayoutInflater.from(context), this)

    var tabName: CharSequence
        get() = binding.tvName.text
        set(value) {
            binding.tvName.text = value
        }

    init {
        // Children may draw into the 6dp side padding rather than being clipped at it.
        clipToPadding = false
        val padding = dp2px(6f)
        this.setPadding(padding, 0, padding, 0)
    }

    companion object {
        const val TAG = "TabItemView"
        fun builder(context: Context): TabItemView {
            return TabItemView(context)
        }
    }

    fun setTabImage(imageUrl: String?) {
        with(binding) {
            Glide.with(ivIcon)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .centerCrop()
                .into(ivIcon)
        }
    }

    fun setTabPreloadImage(imageUrl: String?) {
        with(binding) {
            ivIcon.post {
                // The posted task can run after the activity has gone, so the preload is skipped
                // then.
                if (!this@TabItemView.context.isActivityActive()) return@post

                val width = ivIcon.width
                val height = ivIcon.height
                // A zero width or height means the icon has no size yet; in that case nothing is
                // preloaded and no retry is scheduled.
                if (width > 0 && height > 0) {
                    // 预加载图片
                    Glide.with(this@TabItemView.context)
                        .load(imageUrl)
                        .centerCrop()
                        .preload(width, height)
                }
            }
        }
    }

    fun setTabClickListener(listener: View.OnClickListener?) {
        binding.root.setOnClickListener(listener)
    }
}

/*
 * Binds one search agent into a recycler row: its title, description, official badge, avatar and
 * an optional operation tag. The constructor starts a typeface load for the tag text once per
 * holder. bindData runs on every bind and sets the visibility of the placeholders and the tag
 * layout each time. Clicking the row opens the agent's chat and then passes the item to the
 * caller's listener.
 */
package com.aliyun.tongyi.discovery.search

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ItemSearchGuessBinding
import com.aliyun.tongyi.font.FontManager
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch

class SearchAgentViewHolder(val binding: ItemSearchGuessBinding) : RecyclerView.ViewHolder(binding.root) {
    val context: Context = binding.root.context

    /**
     * This runs only when the row's context is a FragmentActivity. The font binding runs as a
     * coroutine in that activity's lifecycle scope, so it ends with the activity. Any other
     * context gets no font binding here.
     */
    init {
        if (context is FragmentActivity) {
            context.lifecycleScope.launch {
                with(FontManager) { binding.tagText.bindTypeface(
                    "https://cdn.example/resources/0.0.11/fonts/AlimamaShuHeiTi-Bold.ttf?spm=defwork.home.0.0.56416a0ad0rOCn&file=AlimamaShuHeiTi-Bold.ttf"
                ) }
            }
        }
    }

    fun bindData(data: SearchAgentBean, position: Int, onItemClickListener: Consumer<SearchAgentBean>) {
        // Every bind hides both loading placeholders and shows the real views, so a reused holder
        // that showed placeholders switches to data.
        binding.contentLoading.visibility = View.GONE
        binding.descriptionLoading.visibility = View.GONE
        binding.content.visibility = View.VISIBLE
        binding.description.visibility = View.VISIBLE
        binding.title.text = data.nameAsSpanned
        binding.description.text = data.descriptionAsSpanned
        binding.officialIcon.isVisible = data.isOfficial()
        val profilePictureUrl: String? = data.profilePictureUrl
        Glide.with(context)
            .load(profilePictureUrl)
            .into(binding.image)
        // The click handler is replaced on each bind so that it captures this item. It opens the
        // chat before notifying the listener.
        binding.root.onDebounceClick {
            data.jumpToChat(context)
            onItemClickListener.accept(data)
        }
        // A null anywhere in this chain makes the tag null, which takes the else branch and hides
        // the tag layout.
        val operationTag = data.config?.displayConfig?.banner?.operationTag
        // The tag is shown only when both its text and its color are set
        if (!operationTag?.text.isNullOrEmpty() && !operationTag?.color.isNullOrEmpty()) {
            binding.tagLayout.visibility = View.VISIBLE
            operationTag?.text?.apply {
                binding.tagText.text = this
            }
            operationTag?.color?.apply {
                // A color value other than these three leaves the text color, background and image
                // width as an earlier bind of this holder set them. For example, "--TY-YellowTag"
                // sets a fixed text color, a solid yellow background and a 16 dp image width.
                when (this) {
                    "--TY-DeepthinkGradient" -> {
                        binding.tagText.setTextColor(ContextCompat.getColor(context, R.color.text_white))
                        binding.tagLayout.setBackgroundResource(R.drawable.bg_radius_5_gradient_blue_green)
                        binding.tagImage.updateLayoutParams {
                            width = UiKitUtils.dp2px(context, 10f)
                        }
                    }
                    "--TY-MarketingGradient" -> {
                        binding.tagText.setTextColor(ContextCompat.getColor(context, R.color.text_white))
                        binding.tagLayout.setBackgroundResource(R.drawable.bg_radius_5_gradient_orange_red)
                        binding.tagImage.updateLayoutParams {
                            width = UiKitUtils.dp2px(context, 10f)
                        }
                    }
                    "--TY-YellowTag" -> {
                        binding.tagText.setTextColor(Color.parseColor("#ffAF7C24"))
                        binding.tagLayout.setBackgroundResource(R.drawable.bg_radius_5_solid_yellow)
                        binding.tagImage.updateLayoutParams {
                            width = UiKitUtils.dp2px(context, 16f)
                        }
                    }
                }
            }
            binding.tagImage.visibility = View.GONE
        } else {
            binding.tagLayout.visibility = View.GONE
        }
    }
}

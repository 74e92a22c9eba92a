package com.aliyun.tongyi.discovery.square

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.PlayerView
import com.aliyun.tongyi.databinding.InspirationSquareItemBannerBinding
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.ut.tracker.UTTrackerHelper

@OptIn(UnstableApi::class)
class SquareBannerViewHolder(
    val binding: InspirationSquareItemBannerBinding, // View binding for banner item.
    private var enableAutoCache: Boolean = true, // Enable auto caching of banner player.
    private var enableAutoPlay: Boolean = true // Enable auto play of banner player.
) : TYSquareBannerViewHolder(binding.root) {

    // Override to define the container for the player.
    override val playerContainer: ViewGroup get() = binding.layoutBanner

    // Override to define the player view for banner.
    override val playerView: PlayerView get() = binding.bannerPlayer

    // Override to define the cover image view for banner.
    override val coverImageView: ImageView get() = binding.ivBg

    // Set player data based on banner info; only mp4 videos are played.
    fun setPlayerData(
        bannerInfo: BannerInfo, // Banner info containing video data.
        enableAutoCache: Boolean // Flag to enable auto cache.
    ) {
        // Only a video banner whose URL contains ".mp4", in any letter case, gets its URL passed;
        // any other banner passes null.
        super.setPlayerData(bannerInfo.bannerUrl?.takeIf { bannerInfo.isVideo && it.contains(".mp4", ignoreCase = true) }, enableAutoCache)
    }

    // Update the loading state of the banner item.
    private fun updateLoading(binding: InspirationSquareItemBannerBinding, isLoading: Boolean, data: TYSquareItem? = null) {
        // INVISIBLE keeps the author row's space while loading, but GONE removes the buttons from
        // layout.
        if (isLoading) {
            binding.authorContainerLoading.visibility = View.VISIBLE // Show loading view.
            binding.authorContainer.visibility = View.INVISIBLE // Hide author container.
            binding.buttonContainer.visibility = View.GONE // Hide button container.
            return
        }
        binding.authorContainerLoading.visibility = View.GONE // Hide loading view.
        binding.authorContainer.visibility = View.VISIBLE // Show author container.
        binding.buttonContainer.visibility = View.VISIBLE // Show button container.
    }

    // Bind data to the banner item.
    fun bindData(
        holder: SquareBannerViewHolder, // Current ViewHolder.
        item: TYSquareItem, // Square item to bind.
        position: Int, // Position in the adapter.
        listener: TYInspirationSquareRecyclerAdapter.OnItemClickListener // Item click listener.
    ) {
        val bannerBean = item.bannerBean ?: return // Get banner bean or return if null.
        val context = holder.itemView.context ?: return // Get context or return if null.
        // Only the first banner entry is shown. A null or empty list leaves every view as it was.
        bannerBean.banner?.getOrNull(0)?.let { bannerInfo -> // Get banner info.
            updateLoading(binding, false, item) // Update loading state.

            val bgUrl = bannerInfo.coverUrl // Get cover URL.
            renderCover(context, bgUrl, holder.binding.ivBg) // Render cover image.

            // Gated by the constructor flags, not by any per-call value.
            if (enableAutoPlay) {
                // Set player data.
                holder.setPlayerData(bannerInfo, enableAutoCache)
            }

            // The listener is replaced on each bind, so it captures this bind's position and
            // action URL.
            holder.itemView.onDebounceClick {
                // Report the card click and open its action URL.
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.select_page.card.0",
                    "select_page",
                    "select_page_card_clk",
                    TYInspirationSquareRecyclerAdapter.utParamMap(bannerBean, position)
                )
                RouterUtils.routerNavigator(context, bannerInfo.actionUrl)
            }

            binding.tvButton.text = bannerInfo.btnText // Set button text.

            val topTag = bannerInfo.topTag
            // Null and empty tags are both hidden. Visibility is set both ways because a reused
            // holder may still carry the previous item's state.
            if (topTag.isNullOrEmpty()) {
                binding.layoutTag.visibility = View.GONE // Hide tag layout.
            } else {
                binding.layoutTag.visibility = View.VISIBLE // Show tag layout.
                binding.tvTag.text = topTag // Set tag text.
            }

            applyThemeColor(
                bannerInfo.themeColor,
                null,
                binding.layoutItem,
                binding.layoutTag
            )

            renderAuthorInfo(binding.contentAuthorIcon, binding.contentAuthorName, bannerBean.avatar, bannerBean.name)
            renderLikeIcon(binding.contentLikeIcon, bannerBean.isLike)
            renderLikeNum(bannerBean.isLike, bannerBean.likeCnt, binding.contentLikeNum)

            // This listener replaces any earlier one and, unlike the item click, has no debounce.
            binding.contentLikeContainer.setOnClickListener {
                likeClick(
                    bannerBean, position, context, binding.contentLikeIcon, binding.contentLikeNum
                )
            }
        }
    }
}

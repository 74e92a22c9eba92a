/*
 * Shows a native loading placeholder card in the hybrid feed. A companion mapper claims cards that
 * are native, have sender type append and content type append-loading, and newInstance inflates
 * the item layout for the holder. On bind, the holder loads a loading drawable into its image view
 * through Glide, and recycling clears that request. getContent returns an empty string.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.bumptech.glide.Glide

class NativeLoadingVH(itemView: View, parentWidth: Int, eventHandler: IEventHandler) : IViewHolder(itemView, eventHandler) {
    private val loadingView: ImageView = itemView.findViewById(R.id.ivLoading)
    override fun onViewRecycled() {
        // Clears the Glide request started in updateContent, so a recycled view stops loading and
        // showing the animation.
        Glide.with(loadingView).clear(loadingView)
    }
    override fun updateContent(cardData: BaseCardData) {
        Glide.with(loadingView).load(R.drawable.img_first_msg_loading).into(loadingView)
    }
    override fun getContent(cardData: BaseCardData): String {
        return ""
    }

    companion object {
        private val nativeLoadingMapperInstance = object : CardTypeMapper.IMapper {
            // All three fields must match; any other card gets null and is not claimed as
            // LOADING_NATIVE.
            override fun map(card: BaseCardData): CardType? {
                val isMatch = card.renderType == RenderType.NATIVE.type
                        && card.senderType == SenderType.APPEND.type
                        && card.contentType == ContentType.APPEND_LOADING.type
                return if (isMatch) {
                    CardType.LOADING_NATIVE
                } else null
            }
        }

        @JvmStatic
        val nativeLoadingMapper: CardTypeMapper.IMapper get() {
            return nativeLoadingMapperInstance
        }

        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IEventHandler): NativeLoadingVH {
            // The parent only supplies layout params here; attachToRoot is false so the adapter
            // can attach the view itself.
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_native_loading, parent, false)
            // The width is read when the holder is created, so it is 0 if the parent has not been
            // laid out yet.
            return NativeLoadingVH(itemView, parent.width, eventHandler)
        }
    }
}

/*
 * Shows a user's voice message as a native bubble whose text is the recording length. The
 * companion mapper picks this holder for natively rendered, user-sent cards whose content type is
 * voice bubble. newInstance inflates the layout that the constructor then binds. updateContent
 * parses the card content as JSON on every bind.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.VhNativeVoiceBubbleBinding
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeVoiceBubbleEntity
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.kit.utils.GsonUtil
import com.aliyun.tongyi.utils.TimeUtils
import kotlin.jvm.JvmStatic

class NativeVoiceBubbleVH: IViewHolder {

    constructor(itemView: View, eventHandler: IViewHolder.IEventHandler) : super(itemView, eventHandler) {
        // binding is assigned in the only constructor, so the non-null property declared below is
        // always set.
        binding = VhNativeVoiceBubbleBinding.bind(itemView)
    }

    private var binding: VhNativeVoiceBubbleBinding

    companion object {
        private const val TAG = "NativeVoiceBubbleVH"

        @JvmStatic
        val nativeVoiceBubbleMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                // Any exception thrown by these checks is swallowed, and the card falls through to
                // null, so mapping never throws.
                try {
                    if (card.renderType == RenderType.NATIVE.type 
                        && card.senderType == SenderType.USER.type 
                        && card.contentType == ContentType.VOICE_BUBBLE.type) {
                        return CardType.VOICE_BUBBLE
                    }
                } catch (e: Exception) {
                    
                }
                return null
            }
        }
        
        /**
         * 创建VoiceBubbleVH实例
         */
        fun newInstance(
            parent: ViewGroup,
            eventHandler: IViewHolder.IEventHandler
        ): NativeVoiceBubbleVH {
            val inflater = LayoutInflater.from(parent.context)
            val root = inflater.inflate(R.layout.vh_native_voice_bubble, parent, false)
            return NativeVoiceBubbleVH(root, eventHandler)
        }
    }
    
    override fun updateContent(cardData: BaseCardData) {
            val nativeVoiceBubbleEntity = GsonUtil.fromJson(cardData.getContent(), NativeVoiceBubbleEntity::class.java)
            // A missing entity or duration shows as 0 seconds. secondsToClockFormat turns the
            // duration into clock form before it fills the voice_chat_duration string.
            binding.ctvContent.text = itemView.resources.getString(R.string.voice_chat_duration, TimeUtils.secondsToClockFormat(nativeVoiceBubbleEntity?.totalVoiceDuration ?: 0))
    }
}

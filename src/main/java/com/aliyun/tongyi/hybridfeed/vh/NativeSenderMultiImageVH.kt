/*
 * Binds a user-sent, natively rendered card whose content is a JSON array of image strings into a
 * horizontal image button list. The companion mapper selects this holder when the render, sender
 * and content types all match. updateContent parses the array and passes it, with an event
 * callback, to the list view. updateListUI then sets the list margin from the screen width left
 * over. buildViewBitmap supplies a card snapshot narrower than its container.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.util.dp2px
import com.aliyun.tongyi.hybridfeed.widget.view.multiimage.NativeMultiImageButtonListView
import com.aliyun.tongyi.kit.extension.drawToBitmap
import com.aliyun.tongyi.uikit.extension.updateMargin
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.ScreenUtils

/**
 * 用户侧Card Content多图(Native)
 */
class NativeSenderMultiImageVH(layoutResId: Int, parent: ViewGroup, eventHandler: IViewHolder.IEventHandler) : ISelectedViewHolder(layoutResId, parent, eventHandler) {

    companion object {
        private const val TAG = "NativeSenderMultiImageVH"

        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeSenderMultiImageVH {
            return NativeSenderMultiImageVH(R.layout.vh_native_sender_multi_image, parent, eventHandler)
        }

        @JvmStatic
        val nativeSenderMultiImageMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            // Same rule as the multi-file mapper but for MULTI_IMAGE content; exceptions while
            // reading the card fall through to null.
            override fun map(card: BaseCardData): CardType? {
                try {
                    if (card.renderType == RenderType.NATIVE.type &&
                        card.senderType == SenderType.USER.type &&
                        card.contentType == ContentType.MULTI_IMAGE.type) {
                        return CardType.SENDER_MULTI_IMAGE_NATIVE
                    }
                } catch (e: Exception) {
                }
                return null
            }
        }
    }

    override fun updateContent(cardData: BaseCardData) {
        val imageListView = itemView.findViewById<NativeMultiImageButtonListView>(R.id.multi_image_list)

        val imageList = JsonUtil.parseArray<String>(getContent(cardData))

        // A null or empty array leaves the list view unbound and no callback set.
        if(imageList == null || imageList.size <= 0) return

        val imageSize = imageList.size

        imageListView.setButtonData(imageList)
        // The position is read when the event fires, not at bind time.
        imageListView.setEventCallback { event ->
            eventHandler.handleEvent(event, bindingAdapterPosition)
        }

        //多图的位移适配
        updateListUI(imageSize, imageListView)
    }


    /**
     * Each image takes 100dp plus a 4dp gap. On a 360dp screen, 360 − 56 − n×104 + 4 gives 204dp
     * for one image, 100dp for two and −4dp for three, which is clamped to 0.
     */
    private fun updateListUI(imageSize: Int, imageListView: NativeMultiImageButtonListView){
        //当个文件的总宽度=ItemView的宽度+item之间的间距(4dp)
        val singleImageTotalWidth = 100.dp2px(itemView.context) + 4.dp2px(itemView.context)
        val leftTextPadding = 16.dp2px(itemView.context)
        val rightTextPadding = 24.dp2px(itemView.context)
        val leftBarPadding = 16.dp2px(itemView.context)

        val screenWidth = ScreenUtils.getScreenWidth(itemView.context)
        val remainSpace = screenWidth - rightTextPadding - leftBarPadding - leftTextPadding - imageSize*singleImageTotalWidth +  4.dp2px(itemView.context)

        if (remainSpace > 0) {
            imageListView.updateMargin(remainSpace)
        } else{
            imageListView.updateMargin(0)
        }
    }

    /**
     * The width subtracts the horizontal feed padding from the container width while keeping the
     * full height, so the capture is narrower than the container by that padding.
     */
    override fun buildViewBitmap(viewCardContainer: View): Bitmap? {
        return viewCardContainer.drawToBitmap(viewCardContainer.width - viewCardContainer.resources.getDimensionPixelSize(R.dimen.chat_feeds_padding_horizontal), viewCardContainer.height)
    }

    override fun onViewRecycled() {
    }
}

/*
 * Shows a horizontal strip of image-search results inside a native plugin card and lets the user
 * open a preview of them. The card body is a JSON entity with two embedded JSON strings, a plugin
 * call and a plugin result. When the call is present, three blank placeholder items are shown. A
 * parseable result list then replaces them. Tapping an image sends a preview event for the whole
 * strip to the shared event handler. The companion mapper decides which cards use this holder.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.beans.ImageBean
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeSearchByImageEntity
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeSearchByImagePluginCall
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeSearchByImagePluginResultItem
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.PluginCodeType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.NativePreviewSearchImageEvent
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.widget.recyclerview.HorizontalSpacingItemDecoration
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils

class NativeSearchByEntityVH(
    layoutResourceId: Int, parent: ViewGroup, eventHandler: IViewHolder.IEventHandler,
) : ISelectedViewHolder(layoutResourceId, parent, eventHandler) {


    private val rvImage: RecyclerView = itemView.findViewById(R.id.rv_image)
    /**
     * Built in init and reused for every bind, so the click handler always sees the adapter's
     * current list.
     */
    private var imageAdapter: ImageSearchByEntityAdapter

    init {
        imageAdapter = ImageSearchByEntityAdapter()
        // Builds the preview list from every adapter item, not just the tapped one, and passes the
        // tapped position as the start index. With three items and a tap on the second,
        // selectIndex is "1".
        imageAdapter.setOnItemClickListener { _, position ->
            val data = imageAdapter.getData()
            val bean = data[position]
            if (null != bean) {
                val list: ArrayList<ImageBean> = ArrayList()
                for (imageBean in imageAdapter.getData()) {
                    val b = ImageBean()
                    // The result's url becomes the preview link and its img becomes the displayed
                    // image.
                    b.link = imageBean.url
                    b.imageUrl = imageBean.img
                    list.add(b)
                }
                val event = NativePreviewSearchImageEvent()
                event.useArrayParameter = true
                event.imageItems = list
                event.selectIndex = position.toString()
                // bindingAdapterPosition is this card's position in the feed, not the image's
                // position in the strip.
                eventHandler.handleEvent(
                    Event(
                        EventType.NATIVE_PREVIEW_IMAGE, JSON.toJSONString(event)
                    ), bindingAdapterPosition
                )
            }
        }
        rvImage.layoutManager =
            LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        rvImage.addItemDecoration(
            HorizontalSpacingItemDecoration(
                UiKitUtils.dp2px(
                    itemView.context,
                    2f
                )
            )
        )
        // Without an animator, swapping placeholders for results redraws the items directly, with
        // no change animation.
        rvImage.itemAnimator = null
        rvImage.adapter = imageAdapter
    }


    /**
     * Each step can replace the adapter data. If parsing fails partway, the adapter keeps whatever
     * was set before the exception, for example the placeholders.
     */
    override fun updateContent(cardData: BaseCardData) {

        val content = getContent(cardData)
        try {
            val nativeSearchImageEntity = JSON.parseObject(
                content, NativeSearchByImageEntity::class.java
            )
            if (null != nativeSearchImageEntity) {
                val pluginCall = JSON.parseObject(
                    nativeSearchImageEntity.pluginCall,
                    NativeSearchByImagePluginCall::class.java
                )
                if (null != pluginCall) {
                    // show placeholders until the plugin result arrives
                    imageAdapter.setData(EMPTY_IMAGE_LIST)
                }
                // Runs even when no plugin call parsed, so a result alone still fills the strip.
                val nativeSearchImagePluginResultItems = JSON.parseArray(
                    nativeSearchImageEntity.pluginResult,
                    NativeSearchByImagePluginResultItem::class.java
                )
                // Null elements are dropped, so "[{..}, null, {..}]" shows two images. An empty
                // array clears the strip, including any placeholders.
                if (null != nativeSearchImagePluginResultItems) {
                    val oldItems: MutableList<NativeSearchByImagePluginResultItem> =
                        ArrayList()
                    nativeSearchImagePluginResultItems.forEach {
                        it?.let { item ->
                            oldItems.add(item)
                        }
                    }

                    val items = oldItems.toList()
                    imageAdapter.setData(items)
                }

            }

        } catch (e: Exception) {
            // The raw content is logged with the failure.
            TLogger.error(
                TAG,
                "error: content {$content}  failure:{${e.message}}"
            )
        }


    }

    override fun onViewRecycled() {

    }

    companion object {
        const val TAG = "NativeSearchByEntityVH"
        /**
         * Three default items shared by all instances and passed to the adapter as placeholder
         * cells.
         */
        private val EMPTY_IMAGE_LIST: List<NativeSearchByImagePluginResultItem> = listOf(
            NativeSearchByImagePluginResultItem(),
            NativeSearchByImagePluginResultItem(),
            NativeSearchByImagePluginResultItem()
        )

        @JvmStatic
        val nativeSearchByEntityImageMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            // A card is claimed only when it is natively rendered, has plugin content and has the
            // entity image-search plugin code. Otherwise it returns null, meaning this mapper does
            // not claim the card.
            override fun map(card: BaseCardData): CardType? {

                if (card.renderType == RenderType.NATIVE.type
                    && card.contentType == ContentType.PLUGIN.type
                    && card.extParams[ExtParamType.PLUGIN_CODE.type] == PluginCodeType.IMAGE_SEARCH_BY_ENTITY.type
                ) {
                    return CardType.SEARCH_BY_ENTITY_NATIVE
                }
                return null
            }
        }

        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler) =
            NativeSearchByEntityVH(
                R.layout.vh_native_search_entity,
                parent,
                eventHandler,
            )

    }

}

/*
 * Renders non-user text cards as a Markwon-driven recycler of markdown blocks and turns taps and
 * long presses on those blocks into Event objects for the event handler. The init block builds one
 * Markwon instance with reference plugins and a Quark card plugin that calls back into
 * getMetaDataByKey. It then registers the bind, click and touch callbacks, each of which attaches
 * bindingAdapterPosition at the moment it fires. bind and bindWithPayload refresh the two
 * reference containers those plugins were given. updateContent hands the text to the adapter's
 * shared TypewriterController, and its updates reach the recycler only while this holder still
 * shows the same card id.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeMarkdownRecyclerviewBinding
import com.aliyun.tongyi.hybridfeed.HybridFeedListAdapter
import com.aliyun.tongyi.hybridfeed.TypewriterController
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.card.NativeMultiTextCardData
import com.aliyun.tongyi.hybridfeed.bean.card.NativeTextCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentExpandStatus
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.NativePreviewImageEvent
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.reference.ReferenceMarkwonHelper
import com.aliyun.tongyi.hybridfeed.reference.TyReferenceMetadataDocContainer
import com.aliyun.tongyi.hybridfeed.reference.TyReferenceSearchResultContainer
import com.aliyun.tongyi.hybridfeed.util.CardFinder
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.widget.view.CodeViewHelper
import com.aliyun.tongyi.hybridfeed.widget.view.ContentViewHelper
import com.aliyun.tongyi.kit.extension.drawToBitmap
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.markwon.node.HtmlReferenceImageListCustomBlock
import org.commonmark.ext.tongyi.list.HtmlReferenceCustomBlock as HtmlReferenceSourcesCustomBlock
import org.commonmark.ext.tongyi.list.HtmlReferenceNodeCustomBlock as HtmlReferenceThinkCustomBlock
import com.aliyun.tongyi.infra.util.MarkwonUtil
import com.aliyun.tongyi.markwon.view.InterceptTouchEventWatcher
import com.aliyun.tongyi.markwon.view.recycler.MarkwonRecyclerView
import com.aliyun.tongyi.markwon.view.recycler.entry.HtmlImageListEntry
import io.noties.markwon.recycler.html.HtmlTitleEntry as HtmlReferenceSourceEntry
import io.noties.markwon.recycler.html.HtmlCardEntry as HtmlThinkEntry
import com.aliyun.tongyi.markwon.view.recycler.entry.QuarkImageInlineEntry
import com.aliyun.tongyi.markwon.view.recycler.entry.QuarkRefSourceInlineEntry
import com.aliyun.tongyi.markwon.quark.block.QuarkImageInlineBlock
import com.aliyun.tongyi.markwon.quark.block.QuarkImageTextListBlock
import com.aliyun.tongyi.markwon.quark.block.QuarkRefSourceInlineBlock
import com.aliyun.tongyi.markwon.quark.block.QuarkWaterfallBlock
import com.aliyun.tongyi.hybridfeed.widget.view.InnerNestedScrollView
import io.noties.markwon.Markwon
import io.noties.markwon.core.quark.QuarkCommonCardPlugin
import io.noties.markwon.core.quark.QuarkMetaData
import io.noties.markwon.recycler.MarkwonAdapter
import io.noties.markwon.recycler.MarkwonHolderCallback
import io.noties.markwon.recycler.OnItemLongClickListener
import io.noties.markwon.recycler.code.CodeEntry
import io.noties.markwon.recycler.list.IndentedFencedCodeBlockEntry
import io.noties.markwon.recycler.table.TableEntry
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference
import org.commonmark.node.Node
import kotlin.jvm.JvmStatic

/**
 * Markdown文本卡片渲染器
 *
 * 负责将Markdown格式文本渲染为原生界面组件
 */

@SuppressLint("ClickableViewAccessibility")
class NativeMarkdownRecyclerVH(
    layoutResourceId: Int,
    parent: ViewGroup,
    eventHandler: IViewHolder.IEventHandler
) : ISelectedViewHolder(layoutResourceId, parent, eventHandler), QuarkCommonCardPlugin.QuarkMultiDataHandler {

    /**
     * The layout passed as layoutResourceId must contain a root_container view whose children
     * match this binding; every later view access goes through it.
     */
    private val binding: ItemNativeMarkdownRecyclerviewBinding =
        ItemNativeMarkdownRecyclerviewBinding.bind(itemView.findViewById(R.id.root_container))

    /**
     * Property initializers run in textual order before the init block below, so both containers
     * already exist when init passes them to applyReferenceMarkwon; keep them declared above init.
     * bind and bindWithPayload update their contents rather than replacing them.
     */
    private var tyReferenceSearchResultContainer: TyReferenceSearchResultContainer = TyReferenceSearchResultContainer()
    private var tyReferenceMetadataDocContainer: TyReferenceMetadataDocContainer = TyReferenceMetadataDocContainer()

    /**
     * Assigned once in init, after all plugins are registered on the builder.
     */
    private lateinit var markwon: Markwon

    init {
        val context = parent.context
        val markwonRecyclerViewBuilder = MarkwonUtil.getMarkwonRecyclerViewBuilder(parent.context)
        // The three lambdas forward a URL, a single search reference and a reference list as
        // route, show-reference and list-detail events. bindingAdapterPosition is read when a
        // lambda runs, not when it is built, so the event carries the holder's current position.
        with(ReferenceMarkwonHelper) { markwonRecyclerViewBuilder.applyReferenceMarkwon(context,
            tyReferenceSearchResultContainer, tyReferenceMetadataDocContainer, { url ->
                eventHandler.handleEvent(Event(EventType.NATIVE_ROUTE_WEB_VIEW, url), bindingAdapterPosition)
            }, { tyReferenceSearchResult ->
                eventHandler.handleEvent(Event(EventType.NATIVE_SHOW_TY_REFERENCE_URL, tyReferenceSearchResult), bindingAdapterPosition)
            }, { tyReferenceList ->
                eventHandler.handleEvent(Event(EventType.NATIVE_SHOW_TY_REFERENCE_LIST_DETAIL, tyReferenceList), bindingAdapterPosition)
            }) }
        // The plugin receives this holder as its QuarkMultiDataHandler, so metadata lookups go to
        // getMetaDataByKey and resolve against whatever card is bound at that moment. It has to be
        // added before build() to be part of the Markwon instance.
        markwonRecyclerViewBuilder.usePlugin(QuarkCommonCardPlugin(this))
        markwon = markwonRecyclerViewBuilder.build()
        val markdownRecyclerView = binding.markdownRecyclerView
        markdownRecyclerView.setMarkwon(markwon)
        markdownRecyclerView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Adapts the two-argument handler to the single-argument interface the code helpers
        // expect, reading the position at call time; both the code-block click and bound code
        // holders share this one instance.
        val eventPositionHandler = object : IViewHolder.IEventPositionHandler {
            override fun handleEvent(event: Event): Boolean {
                return eventHandler.handleEvent(event, bindingAdapterPosition)
            }
        }
        markdownRecyclerView.setCodeEntryClick(with(CodeViewHelper) { eventPositionHandler.buildCodeEntryClick(context, null) })
        markdownRecyclerView.setHolderCallback(object : MarkwonHolderCallback {
            // Bind and update dispatch the same three holder types. The only difference is that
            // code holders get eventPositionHandler on bind and null on update. An indented fenced
            // block wraps a plain CodeEntry holder, so it goes through the same code path.
            override fun onBindViewHolder(holder: MarkwonAdapter.Holder, node: Node) {
                when (holder) {
                    is HtmlThinkEntry.Holder -> {
                        updateHtmlCardViewHolder(holder, node)
                    }

                    is CodeEntry.Holder -> {
                        updateCodeViewHolder(holder, node, true)
                    }

                    is IndentedFencedCodeBlockEntry.Holder -> {
                        updateCodeViewHolder(holder.codeEntryHolder, node, true)
                    }
                }
            }

            override fun onUpdateViewHolder(holder: MarkwonAdapter.Holder, node: Node) {
                when (holder) {
                    is HtmlThinkEntry.Holder -> {
                        updateHtmlCardViewHolder(holder, node)
                    }

                    is CodeEntry.Holder -> {
                        updateCodeViewHolder(holder, node, false)
                    }

                    is IndentedFencedCodeBlockEntry.Holder -> {
                        updateCodeViewHolder(holder.codeEntryHolder, node, false)
                    }
                }
            }

            // Only think blocks carry foldable state; any other node type on this holder is left
            // untouched. State is looked up by the hash of the block's literal as a string, so two
            // think blocks with identical text share one expand status.
            private fun updateHtmlCardViewHolder(holder: HtmlThinkEntry.Holder, node: Node) {
                if (node !is HtmlReferenceThinkCustomBlock) {
                    return
                }
                val contentStatus = with(ContentViewHelper) { currentCardData.getContentStatus(null, node.literal.hashCode().toString()) }
                updateContentView(contentStatus, holder.textView, holder.titleActionView)
                // Only the half-expanded state scrolls, so the fixed-height window shows the end
                // of the text; a collapsed block has zero height and nothing to scroll.
                if (contentStatus == ContentExpandStatus.HalfExpand) {
                    postSmoothBottomHtmlCard(holder.textView)
                }
                // Sent on every bind and every update of a think holder, so a block whose text
                // changes several times reports exposure several times.
                eventHandler.handleEvent(Event(EventType.UT_EXPOSURE, SpmEvent("chat_medicalscene_deep_think_foldablecard_exp",
                    spmEvent = "chat_medicalscene_deep_think_foldablecard_exp")), getBindingAdapterPosition())
            }

            // With isBind false the helper gets null in place of the click handler. After the
            // holder update, the card height adjustment is posted using the card's overall content
            // status type.
            private fun updateCodeViewHolder(holder: CodeEntry.Holder, node: Node, isBind: Boolean) {
                with(CodeViewHelper) { holder.updateCodeViewHolder(node, if (isBind) eventPositionHandler else null) }
                with(CodeViewHelper) { holder.postUpdateCodeCardHeight(with(ContentViewHelper) { currentCardData.getContentStatusType() }) }
            }

            // Lifecycle hooks required by MarkwonHolderCallback; this holder keeps no per-block
            // resources to attach or release.
            override fun onViewAttachedToWindow(holder: MarkwonAdapter.Holder) {
            }

            override fun onViewDetachedFromWindow(holder: MarkwonAdapter.Holder) {
            }

            override fun onViewRecycled(holder: MarkwonAdapter.Holder) {
            }
        })
        markdownRecyclerView.setTableEntryClick(object : MarkwonRecyclerView.TableEntryClick {
            override fun onTableCopyBtnClick(text: String) {
                // The copy flag is sent as the string "true", matching the string-valued map the
                // long-press path builds for table copies.
                eventHandler.handleEvent(Event(EventType.COPY_TABLE, mapOf("copyTable" to "true", "tableText" to text)), bindingAdapterPosition)
            }
        })
        markdownRecyclerView.setHtmlEntryClick(object : MarkwonRecyclerView.HtmlEntryClick {
            // Toggles the stored status of the tapped think block. The view is updated at once,
            // then PAYLOAD_CONTENT_UPDATE carries the new status name under a key built from the
            // same literal hash that getContentStatus reads, so the next bind restores it. The
            // click tracking argument c1 is "close" only when the new state is Collapse and "open"
            // for every other state.
            override fun onHtmlCardActionClick(holder: HtmlThinkEntry.Holder, node: Node) {
                if (node is HtmlReferenceThinkCustomBlock) {
                    val currentContentStatus = with(ContentViewHelper) { currentCardData.getContentStatus(null, node.literal.hashCode().toString()) }
                    val targetContentStatus = with(ContentViewHelper) { currentContentStatus.toggleContentStatus() }
                    updateContentView(targetContentStatus, holder.textView, holder.titleActionView)
                    eventHandler.handleEvent(Event(EventType.PAYLOAD_CONTENT_UPDATE, mapOf(ContentViewHelper.buildContentMoreStatusKey(node.literal.hashCode().toString()) to targetContentStatus.name)),
                        bindingAdapterPosition)
                    eventHandler.handleEvent(Event(EventType.UT_CLICK, SpmEvent("chat_medicalscene_deep_think_foldablecard_clk",
                        spmEvent = "chat_medicalscene_deep_think_foldablecard_clk", args = mapOf("c1" to if (targetContentStatus == ContentExpandStatus.Collapse) "close" else "open"))),
                        bindingAdapterPosition)
                }
            }

            override fun onHtmlTitleActionClick(holder: HtmlReferenceSourceEntry.Holder, node: Node) {
                if (node is HtmlReferenceSourcesCustomBlock) {
                    // The list is fetched by this fixed tag-prefix key rather than from the node,
                    // so every sources block on the card opens the same reference list.
                    eventHandler.handleEvent(Event(EventType.NATIVE_SHOW_TY_REFERENCE_LIST_DETAIL,
                        tyReferenceMetadataDocContainer.getTyReferenceList("<ty-reference-sources")), bindingAdapterPosition)
                }
            }

            override fun onHtmlImageListActionClick(holder: HtmlImageListEntry.Holder, node: Node, selectIndex: Int) {
                if (node is HtmlReferenceImageListCustomBlock) {
                    // Null URLs are mapped to empty strings, keeping positions aligned with
                    // selectIndex; a node without an image list yields null imageUrls.
                    val imageList = node.imageList?.map { it.url ?: "" }
                    val nativePreviewImageEvent = NativePreviewImageEvent()
                    nativePreviewImageEvent.useArrayParameter = true
                    nativePreviewImageEvent.imageUrls = imageList
                    nativePreviewImageEvent.selectIndex = selectIndex.toString()
                    eventHandler.handleEvent(Event(EventType.NATIVE_PREVIEW_IMAGE, JSON.toJSONString(nativePreviewImageEvent)), bindingAdapterPosition)
                }
            }
        })
        markdownRecyclerView.setQuarkEntryClick(object : MarkwonRecyclerView.QuarkEntryClick {
            override fun onQuarkImageListClick(content: List<QuarkWaterfallBlock.MDImageModel>, selectIndex: Int) {
                val nativePreviewImageEvent = NativePreviewImageEvent()
                nativePreviewImageEvent.useArrayParameter = true
                // Null URLs become empty strings, so positions still line up with selectIndex.
                nativePreviewImageEvent.imageUrls = ArrayList(content.map { it.image_url ?: "" })
                nativePreviewImageEvent.selectIndex = selectIndex.toString()
                eventHandler.handleEvent(Event(EventType.NATIVE_PREVIEW_IMAGE, JSON.toJSONString(nativePreviewImageEvent)), bindingAdapterPosition)
            }

            // The two node checks run independently. Each copies only non-null image_url values
            // into imageUrls and passes selectIndex through unchanged as a string; a node with no
            // content list sends an empty list.
            override fun onQuarkImageTextListActionClick(node: Node, selectIndex: Int) {
                if (node is QuarkImageTextListBlock) {
                    val content = node.content?.list
                    val nativePreviewImageEvent = NativePreviewImageEvent()
                    val imageList = ArrayList<String>()
                    if (content != null) {
                        for (quarkImageData in content) {
                            if (quarkImageData.image_url != null) {
                                imageList.add(quarkImageData.image_url!!)
                            }
                        }
                    }
                    nativePreviewImageEvent.useArrayParameter = true
                    nativePreviewImageEvent.imageUrls = imageList
                    nativePreviewImageEvent.selectIndex = selectIndex.toString()
                    eventHandler.handleEvent(Event(EventType.NATIVE_PREVIEW_IMAGE, JSON.toJSONString(nativePreviewImageEvent)), bindingAdapterPosition)
                }
                if (node is QuarkWaterfallBlock) {
                    val content = node.content?.list
                    val nativePreviewImageEvent = NativePreviewImageEvent()
                    val imageList = ArrayList<String>()
                    if (content != null) {
                        for (quarkImageData in content) {
                            if (quarkImageData.image_url != null) {
                                imageList.add(quarkImageData.image_url!!)
                            }
                        }
                    }
                    nativePreviewImageEvent.useArrayParameter = true
                    nativePreviewImageEvent.imageUrls = imageList
                    nativePreviewImageEvent.selectIndex = selectIndex.toString()
                    eventHandler.handleEvent(Event(EventType.NATIVE_PREVIEW_IMAGE, JSON.toJSONString(nativePreviewImageEvent)), bindingAdapterPosition)
                }
            }

            // Inline image blocks store their address in img_url rather than image_url. Null
            // entries are skipped, and selectIndex is passed through unchanged.
            override fun onQuarkImageInlineActionClick(holder: QuarkImageInlineEntry.Holder, node: Node, selectIndex: Int) {
                if (node is QuarkImageInlineBlock) {
                    val content = node.content?.list
                    val nativePreviewImageEvent = NativePreviewImageEvent()
                    val imageList = ArrayList<String>()
                    if (content != null) {
                        for (quarkImageData in content) {
                            if (quarkImageData.img_url != null) {
                                imageList.add(quarkImageData.img_url!!)
                            }
                        }
                    }
                    nativePreviewImageEvent.useArrayParameter = true
                    nativePreviewImageEvent.imageUrls = imageList
                    nativePreviewImageEvent.selectIndex = selectIndex.toString()
                    eventHandler.handleEvent(Event(EventType.NATIVE_PREVIEW_IMAGE, JSON.toJSONString(nativePreviewImageEvent)), bindingAdapterPosition)
                }
            }

            // Nothing is sent when the inline reference list is null or empty, so the detail view
            // never opens without entries.
            override fun onQuarkRefSourceInlineActionClick(holder: QuarkRefSourceInlineEntry.Holder, node: Node) {
                if (node is QuarkRefSourceInlineBlock) {
                    val content = node.content?.list
                    if (content == null || content.isEmpty()) {
                        return
                    }
                    eventHandler.handleEvent(Event(EventType.NATIVE_SHOW_QUARK_REFERENCE_SOURCE_INLINE_LIST_DETAIL, content), bindingAdapterPosition)
                }
            }
        })

        // Holds a copy of the most recent ACTION_DOWN for both long-press handlers below.
        // MotionEvent.obtain is needed because the framework recycles the original event after
        // dispatch. Until the first touch the reference holds null, and the menu event carries
        // null.
        val motionEvent = AtomicReference<MotionEvent>()
        binding.markdownRecyclerView.setInterceptTouchEventWatcher(object : InterceptTouchEventWatcher {
            override fun onInterceptTouchEvent(event: MotionEvent?) {
                if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                    motionEvent.set(MotionEvent.obtain(event))
                }
            }
        })
        // isTableCopy is true only when the entry type equals TableEntry's simple class name and
        // the params contain copyText; tableText falls back to an empty string. The click is
        // reported as consumed even when view is null and no event is sent.
        binding.markdownRecyclerView.setOnItemLongClickListener(object : OnItemLongClickListener {
            override fun onLongClick(view: View?, entryType: String, param: Map<String, String>?): Boolean {
                if (view != null) {
                    val isTableCopy = TableEntry::class.java.getSimpleName() == entryType && param != null && param.containsKey("copyText")
                    val copyText = param?.get("copyText") ?: ""
                    val map = mapOf("motionEvent" to motionEvent.get(), "view" to view, "copyTable" to isTableCopy.toString(), "tableText" to copyText)
                    eventHandler.handleEvent(Event(EventType.SHOW_POP_MENU, map), bindingAdapterPosition)
                }
                return true
            }
        })

        // Long press on the recycler itself rather than on one entry, so the menu event carries
        // only the touch and the view, without table copy keys.
        binding.markdownRecyclerView.setOnLongClickListener { v ->
            val map = mapOf("motionEvent" to motionEvent.get(), "view" to v)
            eventHandler.handleEvent(Event(EventType.SHOW_POP_MENU, map), bindingAdapterPosition)
            true
        }
    }

    /**
     * The bitmap spans the container's full height and its width minus one horizontal padding; for
     * example, a 1080 px container with a 48 px padding is drawn 1032 px wide.
     */
    override fun buildViewBitmap(viewCardContainer: View): Bitmap? {
        val padding = viewCardContainer.resources.getDimensionPixelSize(R.dimen.chat_feeds_padding_horizontal)
        val markdownRecyclerView = binding.markdownRecyclerView
        return markdownRecyclerView.drawToBitmap(viewCardContainer.width - padding, viewCardContainer.height)
    }

    /**
     * Only NativeTextCardData has metadata here, and any other card type returns null. For a
     * "shortcuts" entry, the last SENDER_IMAGE_NATIVE card among the related user cards is
     * serialized to JSON and written as the imageCard property of the stored metadata's content
     * object. That mutates the map entry in place, so repeated lookups overwrite the same
     * property. Any exception in that step is swallowed, and the metadata is returned as it
     * stands.
     */
    override fun getMetaDataByKey(key: String): QuarkMetaData? {
        var metaData: QuarkMetaData? = null
        if (currentCardData is NativeTextCardData) {
            val cardData = (currentCardData as NativeTextCardData)
            metaData = cardData.quarkMetaDataMap[key]
            if ("shortcuts" == metaData?.type) { // 获取图片数据
                try {
                    val data = CardFinder.findAllRelatedUserCardList(currentCardData).filter {
                        it.cardType == CardType.SENDER_IMAGE_NATIVE
                    }
                    val cardData = data.lastOrNull()
                    metaData?.content?.asJsonObject?.addProperty("imageCard", JSON.toJSONString(cardData))
                } catch (_: Exception) {
                }
            }
        }
        return metaData
    }

    /**
     * Assumes the text view sits in a ViewGroup whose parent is an InnerNestedScrollView, and the
     * casts throw otherwise. Collapse sets the scroll view's height to 0 and shows the down arrow.
     * HalfExpand sets it to card_think_min_height and clears the icon. Any other status leaves
     * both height and icon as they are.
     */
    private fun updateContentView(contentStatus: ContentExpandStatus, textView: TextView, titleActionView: View?) {
        val context = textView.context
        val containerLinearLayout = textView.parent as ViewGroup
        val contentLayout = containerLinearLayout.parent as InnerNestedScrollView
        val ivActionView = titleActionView as? ImageView
        if (contentStatus == ContentExpandStatus.Collapse) {
            val layoutParams = contentLayout.layoutParams
            layoutParams.height = 0
            contentLayout.layoutParams = layoutParams
            ivActionView?.setImageResource(R.drawable.ic_arrow_down)
        } else if (contentStatus == ContentExpandStatus.HalfExpand) {
            val layoutParams = contentLayout.layoutParams
            layoutParams.height = context.resources.getDimensionPixelSize(R.dimen.card_think_min_height)
            contentLayout.layoutParams = layoutParams
            ivActionView?.setImageDrawable(null)
        }
    }

    /**
     * Scrolls the think window down by the text view's full height so its last lines are visible.
     * If the view has been laid out with no layout pending, it scrolls at once. Otherwise it waits
     * for the next layout change and removes the listener first, so it runs only once.
     * canScrollVertically(1) skips the scroll when the text already fits.
     */
    private fun postSmoothBottomHtmlCard(textView: View) {
        val containerLinearLayout = textView.parent as ViewGroup
        val contentLayout = containerLinearLayout.parent as InnerNestedScrollView
        val currentCard = textView
        currentCard.post {
            if (ViewCompat.isLaidOut(currentCard) && !currentCard.isLayoutRequested) {
                val targetScrollY = currentCard.height
                if (contentLayout.canScrollVertically(1)) {
                    contentLayout.smoothScrollTo(0, targetScrollY)
                }
            } else {
                currentCard.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        val targetScrollY = currentCard.height
                        if (contentLayout.canScrollVertically(1)) {
                            contentLayout.smoothScrollTo(0, targetScrollY)
                        }
                    }
                })
            }
        }
    }

    /**
     * The base bind runs first, then both reference containers are refreshed with this card's
     * references for the plugins and click handlers to read.
     */
    override fun bind(cardData: BaseCardData) {
        super.bind(cardData)
        tyReferenceSearchResultContainer.updateReferenceList(cardData)
        tyReferenceMetadataDocContainer.updateReference(cardData)
    }

    /**
     * Same refresh as bind, so payload-only updates also keep the references current.
     */
    override fun bindWithPayload(cardData: BaseCardData, payloadType: PayloadType) {
        super.bindWithPayload(cardData, payloadType)
        tyReferenceSearchResultContainer.updateReferenceList(cardData)
        tyReferenceMetadataDocContainer.updateReference(cardData)
    }

    /**
     * Clears the rendered markdown with empty text and null metadata, so a recycled holder does
     * not show the previous card's blocks.
     */
    override fun onViewRecycled() {
        TLogger.info("Typewriter", "onViewRecycled, $this")
        binding.markdownRecyclerView.setData("", null)
    }

    /**
     * A plain text card is used as is, a multi-text card contributes its selected child, and any
     * other type returns without changes. currentCardData is set before the typewriter starts,
     * because onUpdate compares against it. Metadata is captured once per call and reused for
     * every typed update.
     */
    override fun updateContent(cardData: BaseCardData) {
        val textCardData = when (cardData) {
            is NativeTextCardData -> cardData
            is NativeMultiTextCardData -> cardData.selectedCardData()
            else -> return
        }
        currentCardData = textCardData
        val metaData = textCardData.getMetaData()
        val content = getContent(textCardData)
        // Without a HybridFeedListAdapter there is no typewriter, so the call returns before
        // rendering and before updateParams.
        val bindingAdapter = bindingAdapter ?: return
        val hybridFeedListAdapter = bindingAdapter as? HybridFeedListAdapter ?: return
        val typewriterController = hybridFeedListAdapter.typewriterController
        typewriterController.setData(textCardData, content, object : TypewriterController.IListener {
            override fun onUpdate(cardId: Int?, text: String) {
                val curId = currentCardData.cardId
                // The controller belongs to the adapter and outlives this binding. Text is applied
                // only when its card id matches the card currently bound here, and updates with a
                // null id are ignored.
                if (cardId != null && cardId == curId) {
                    binding.markdownRecyclerView.setData(text, metaData)
                }
            }
        })
        // Receives the original argument, so a multi-text card is passed as the wrapper rather
        // than the selected child.
        updateParams(cardData)
    }

    /**
     * Only delegates to the base implementation.
     */
    override fun updateParams(payload: BaseCardData) {
        super.updateParams(payload)
    }

    companion object {

        private const val TAG = "NativeMarkdownTextVH"

        /**
         * Maps a card to MARKDOWN_TEXT_NATIVE when it is rendered natively, was not sent by the
         * user, and has content type TEXT, MULTI_TEXT or TEXT_2_IMAGE. Every other card returns
         * null, meaning no match here.
         */
        @JvmStatic
        val nativeMarkdownRecyclerMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                return if (card.renderType == RenderType.NATIVE.type && card.senderType != SenderType.USER.type
                    && (card.contentType == ContentType.TEXT.type || card.contentType == ContentType.MULTI_TEXT.type
                            || card.contentType == ContentType.TEXT_2_IMAGE.type)
                ) {
                    CardType.MARKDOWN_TEXT_NATIVE
                } else null
            }
        }

        /**
         * Always inflates item_native_markdown_recyclerview, the layout that provides the
         * root_container this holder binds to.
         */
        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeMarkdownRecyclerVH {
            return NativeMarkdownRecyclerVH(R.layout.item_native_markdown_recyclerview, parent, eventHandler)
        }
    }
}

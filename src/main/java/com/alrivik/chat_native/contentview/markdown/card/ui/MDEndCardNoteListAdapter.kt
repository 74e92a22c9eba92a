/*
 * Feeds a RecyclerView with note-list card items, turning each MDNoteListItemData into a cover
 * card, an official-site card, or a trailing "show more" card, as chosen by getItemViewType.
 * Callers push data through setAllItems, setDisplayMode and setSourceIndex; each of these rebuilds
 * visibleItems from allItems and refreshes the whole list, so allItems, visibleItems, displayMode
 * and limitCount must stay in step for getItemCount and getItemViewType to agree. Binding sizes
 * covers from the card width and loads images with Glide. It wires clicks that open a URL, a
 * document or a cached video page, and reports each click through the chat reporters, while
 * sourceIndex selects which of title, author and avatar a bound cover card shows.
 */
package com.alrivik.chat_native.contentview.markdown.card.ui

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bririlin.browser.R
import com.bririlin.kmp.base.log.ULog
import com.bririlin.kmp.base.platform.UUID
import com.bririlin.qc.api.jalteTor
import com.alrivik.chat.taldetra.updateVisibility
import com.alrivik.chat.qk_export.delegate.ChatAppHostDelegate
import com.alrivik.chat_native.aiwrite.common.ChatDocCommonCardHelper
import com.alrivik.chat_native.contentview.markdown.MDEndVideoCardCacheManager
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.alrivik.chat_native.contentview.markdown.card.ChatCardDef
import com.alrivik.chat_native.contentview.markdown.card.ImageTag
import com.alrivik.chat_native.contentview.markdown.card.model.DocCommonContentData
import com.alrivik.chat_native.contentview.markdown.card.model.MDNoteListItemData
import com.alrivik.chat_native.contentview.markdown.utils.ChatCommonCardReporter
import com.alrivik.chat_native.contentview.markdown.utils.ChatMarkdownCardUtils
import com.alrivik.chat_native.contentview.utils.ChatFileUtil
import com.alrivik.chat_native.contentview.utils.ImageURLRequest
import com.alrivik.chat_native.contentview.utils.MDEndVideoCardHelper
import com.alrivik.chat_native.report.ChatCommonReporter
import com.alrivik.chat_native.report.ChatResultCardReporter
import com.alrivik.chat_native.utils.gone
import com.alrivik.chat_native.utils.visible
import com.alrivik.ui.ext.setFontWeight
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher

import java.net.URL

/**
 * Adapter over allItems that binds only the visibleItems prefix as content, plus one extra "show
 * more" row in limited mode when items were cut off.
 */
@Deprecated(message = "使用 NewMDEndCardNoteListAdapter，后续这个类会删掉，subtype 全部混在一起，无法维护")
class MDEndCardNoteListAdapter(
    val query: String?,
    val blockHandler: QuarkCustomBlockHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 显示模式枚举
    enum class DisplayMode {
        FULL_LIST,      // 展示完整list
        LIMITED_LIST    // 限制list展示个数
    }

    /**
     * The three view types map to the three holder classes created in onCreateViewHolder. The
     * SUB_TYPE strings are matched against MDNoteListItemData.subType, while "doc" is matched as a
     * literal inside the holder.
     */
    companion object {
        private const val LOG_TAG = "MDEndCardNoteListAdapter"
        private const val VIEW_TYPE_CHAT_ITEM = 0
        private const val VIEW_TYPE_SHOW_MORE = 1
        private const val VIEW_TYPE_OFFICIAL_WEB = 2

        private const val SUB_TYPE_OFFICIAL = "official"
        private const val SUB_TYPE_VIDEO = "video"
        private const val SUB_TYPE_NOTE = "note"
    }

    /**
     * Full data set as last passed to setAllItems; it is read-only from outside so that
     * visibleItems is rebuilt whenever it changes.
     */
    var allItems: List<MDNoteListItemData> = emptyList()
        private set

    /**
     * Derived from allItems by refreshVisibleItems; assigning it anywhere else would let the item
     * count and view types drift from the data.
     */
    private var visibleItems: List<MDNoteListItemData> = emptyList()
    private var clickListener: View.OnClickListener? = null
    /**
     * Read in onCreateViewHolder, so it must be set before the list creates holders; holders that
     * already exist keep the listener they were given.
     */
    var longClickListener: View.OnLongClickListener? = null
    /**
     * Called after each cover or official card binds, with the item just bound; it is not called
     * for the show-more row.
     */
    var itemBindCallback: ((MDNoteListItemData) -> Unit)? = null
    /**
     * Passed to every ChatItemViewHolder bind, where updateLayoutByType uses it: 1, 2 and 3 pick
     * reduced layouts and any other value picks the default layout.
     */
    var sourceIndex: Int = 0
        private set
    /**
     * Passed to bindBottomBar on each cover card bind.
     */
    private var showBottomBar: Boolean = false

    // 显示模式相关
    var displayMode: DisplayMode = DisplayMode.FULL_LIST
        private set
    /**
     * Only read in LIMITED_LIST mode. It must not be negative, since List.take throws
     * IllegalArgumentException for a negative count.
     */
    var limitCount: Int = 6
        private set

    /**
     * Created on first use without synchronization, which works because holders are created on the
     * main thread; one instance is shared by all holders of this adapter.
     */
    private val cardReporter by lazy(LazyThreadSafetyMode.NONE) {
        ChatCommonCardReporter(blockHandler.searchPage.chatContext())
    }

    /**
     * 设置显示模式
     * @param mode 显示模式
     * @param limitCount 限制数量（仅在 LIMITED_LIST 模式下有效）
     */
    fun setDisplayMode(mode: DisplayMode, limitCount: Int = 6) {
        // Both fields are set before refreshVisibleItems so that it trims with the new limit. The
        // limit argument falls back to 6 even when the caller only means to change the mode.
        this.displayMode = mode
        this.limitCount = limitCount
        refreshVisibleItems()
    }

    /**
     * 判断是否需要展示 ShowMore Item
     */
    private fun shouldShowMore(): Boolean {
        // Example: 10 items with a limit of 6 gives true; 6 items with a limit of 6 gives false,
        // so no extra row appears when nothing was cut.
        return displayMode == DisplayMode.LIMITED_LIST && allItems.size > limitCount
    }

    /**
     * 根据显示模式刷新可见 items
     */
    private fun refreshVisibleItems() {
        // Example: 10 items in LIMITED_LIST with a limit of 6 keeps the first 6. With a limit of 0
        // the list is empty and only the show-more row remains.
        visibleItems = when (displayMode) {
            DisplayMode.FULL_LIST -> allItems
            DisplayMode.LIMITED_LIST -> {
                if (allItems.size > limitCount) {
                    allItems.take(limitCount)
                } else {
                    allItems
                }
            }
        }
        // Full refresh, because the count, the positions and the presence of the show-more row can
        // all change at once.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // The show-more row sits at index visibleItems.size, right after the last visible
            // item. Checking it first keeps the next branch from indexing visibleItems one past
            // its end.
            shouldShowMore() && position == visibleItems.size -> VIEW_TYPE_SHOW_MORE
            // Official cards get their own layout; every other subtype, including null, uses the
            // cover card.
            visibleItems[position].subType == SUB_TYPE_OFFICIAL -> VIEW_TYPE_OFFICIAL_WEB
            else -> VIEW_TYPE_CHAT_ITEM
        }
    }

    fun setShowBottomBar(show: Boolean) {
        showBottomBar = show
    }

    /**
     * A null argument leaves the index untouched and skips the refresh. Any non-null value
     * triggers a full rebind so the new layout reaches cards that are already bound.
     */
    fun setSourceIndex(sourceIndex: Int? = 0) {
        sourceIndex?.let {
            this.sourceIndex = it
            refreshVisibleItems()
        }
    }

    override fun getItemCount(): Int {
        // Example: 10 items with a limit of 6 gives 6 + 1 = 7 rows; FULL_LIST with 10 items gives
        // 10 rows.
        return visibleItems.size + if (shouldShowMore()) 1 else 0
    }

    /**
     * Keeps the given list reference as is and rebinds everything.
     */
    fun setAllItems(items: List<MDNoteListItemData>) {
        allItems = items
        refreshVisibleItems()
    }

    fun setClickListener(listener: View.OnClickListener?) {
        this.clickListener = listener
    }

    /**
     * Each branch attaches the current longClickListener at creation time. The show-more row
     * reuses the cover card layout and differs only in its holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_OFFICIAL_WEB -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.chat_item_note_card_web_official, parent, false)
                view.setOnLongClickListener(longClickListener)
                OfficialWebItemViewHolder(view, query, blockHandler, cardReporter)
            }
            VIEW_TYPE_CHAT_ITEM -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.chat_item_note_list_card, parent, false)
                view.setOnLongClickListener(longClickListener)
                ChatItemViewHolder(view, query, blockHandler, cardReporter)
            }
            VIEW_TYPE_SHOW_MORE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.chat_item_note_list_card, parent, false)
                view.setOnLongClickListener(longClickListener)
                ShowMoreViewHolder(view, query, blockHandler)
            }
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // ShowMoreViewHolder must be tested before ChatItemViewHolder because it is a subclass of
        // it; reordering the branches would bind the show-more row as a plain card.
        when (holder) {
            is ShowMoreViewHolder -> {
                // 计算超出限制的数量
                val extraCount = allItems.size - limitCount
                // Here position equals visibleItems.size, which equals limitCount because the row
                // exists only when items were cut, so this is the first hidden item. Example: 10
                // items with a limit of 6 gives position 6, allItems[6] is the seventh item, and
                // extraCount is 4.
                val firstItem = allItems[position]
                holder.bindAsShowMore(firstItem, extraCount, position, sourceIndex)
            }

            is ChatItemViewHolder -> {
                val item = visibleItems[position]
                // Bottom bar state is applied first, then the item is bound, and only then is the
                // callback told.
                holder.bindBottomBar(showBottomBar)
                holder.bind(item, position, sourceIndex)
                itemBindCallback?.invoke(item)
            }

            is OfficialWebItemViewHolder -> {
                val item = visibleItems[position]
                holder.bind(item, position)
                itemBindCallback?.invoke(item)
            }
        }
    }

    /**
     * Binds the cover card layout. It is open so that ShowMoreViewHolder can reuse the whole bind
     * and then hide parts of it, and the getters at the end expose the private views to such
     * subclasses.
     */
    open class ChatItemViewHolder(
        itemView: View,
        private val query: String?,
        private val blockHandler: QuarkCustomBlockHandler,
        private val reporter: ChatCommonCardReporter
    ) : RecyclerView.ViewHolder(itemView) {

        private val coverImage: ImageView = itemView.findViewById(R.id.big_iv)
        private val titleView: TextView = itemView.findViewById(R.id.title_tv)
        private val avatarView: ImageView = itemView.findViewById(R.id.avatar_iv)
        private val authorView: TextView = itemView.findViewById(R.id.author_tv)
        private val coverContainer: CardView = itemView.findViewById(R.id.big_iv_container)
        private val playIcon: ImageView = itemView.findViewById(R.id.play_icon_iv)
        private val durationView: TextView = itemView.findViewById(R.id.duration_tv)
        private val showMoreView: TextView = itemView.findViewById(R.id.tv_show_more)
        private val docOpContainer: View = itemView.findViewById(R.id.doc_op_container)
        private val downloadIcon: ImageView = itemView.findViewById(R.id.download_icon)
        private val wordIcon: ImageView = itemView.findViewById(R.id.word_icon)
        private val wordTargetView: TextView = itemView.findViewById(R.id.word_target)

        fun bindBottomBar(show: Boolean) {
        }

        /**
         * View state is reset on each call because holders are recycled; a branch that skipped a
         * view would keep the previous item's state on it.
         */
        fun bind(item: MDNoteListItemData, index: Int, sourceIndex: Int) {
            showMoreView.visibility = View.GONE
            titleView.text = item.title
            titleView.setFontWeight(500)
            titleView.setTextColor(ResHelper.getColor("Text_Black"))
            authorView.setTextColor(ResHelper.getColor("Text_Grey1"))
            // When no author is set, the item URL is shown in its place. The visibility set here
            // is later overridden by the hideSource check and by updateLayoutByType.
            if (item.author.isNullOrBlank()) {
                authorView.visibility = View.VISIBLE
                authorView.text = item.url
            } else {
                authorView.visibility = View.VISIBLE
                authorView.text = item.author
            }
            ChatMarkdownCardUtils.setRoundCorner(coverImage, ResHelper.dp2PxInt(8f))
            ChatMarkdownCardUtils.setRoundCorner(avatarView, ResHelper.dp2PxInt(10f))

            val maxWidth = ChatMarkdownCardUtils.getCardWidth(coverContainer.context)
            // Height is 4:3 of the card width, so a width of 300 px gives a height of 400 px.
            val maxHeight = (maxWidth * 4f / 3).toInt()
            val coverContainerParams = coverContainer.layoutParams
            val coverParams = coverImage.layoutParams

            if (item.subType == SUB_TYPE_VIDEO) {
                // Wide videos keep the same height but widen to 1.6 times it, so a height of 400
                // gives a width of 640. The container can therefore be wider than the card width.
                if (ChatMarkdownCardUtils.isWideRatio(item.videoRatio)) {
                    coverContainerParams.width = (maxHeight * 1.6f).toInt()
                    coverContainerParams.height = maxHeight
                } else {
                    coverContainerParams.width = maxWidth
                    coverContainerParams.height = maxHeight
                }
            } else {
                coverContainerParams.width = maxWidth
                coverContainerParams.height = maxHeight
            }

            coverContainer.layoutParams = coverContainerParams
            // The image gets exactly the container's size, so the cover fills the rounded
            // container and the resize URL below is built from the same numbers.
            coverParams.width = coverContainerParams.width
            coverParams.height = coverContainerParams.height
            coverImage.layoutParams = coverParams

            // 检查是否隐藏头像
            val shouldHideAvatar = item.hideAvatar == "1" || item.hideAvatar == "true"
            // Only the strings "1" and "true" hide the avatar; null or any other value shows it.
            if (shouldHideAvatar) {
                avatarView.gone()
            } else {
                // Requests the avatar resized to 20 dp on each side.
                val avatarUrl = ImageURLRequest.buildResizeUrl(
                    item.avatar,
                    ResHelper.dp2PxInt(20f),
                    ResHelper.dp2PxInt(20f)
                )
                ChatMarkdownCardUtils.loadImage(
                    avatarView,
                    avatarUrl,
                    itemView.context,
                    avatarUrl
                )
            }

            val coverUrl = item.cover
            val coverDisplayUrl = ImageURLRequest.buildResizeUrl(
                item.cover,
                coverParams.width,
                coverParams.height
            )
            // The tag records the raw cover URL plus the target size. A rebind of the same item at
            // the same size skips a new Glide request, while a new item or a size change, such as
            // wide versus tall video, reloads.
            val coverRequestTag = ImageTag(coverUrl, coverParams.width, coverParams.height)
            val currentTag = coverImage.tag
            // A tag of another type, such as null on a fresh view, always counts as different.
            if (currentTag !is ImageTag || coverRequestTag.isDifferent(currentTag)) {
                coverImage.tag = coverRequestTag

                val requestOptions = Glide
                    .with(coverImage.context)
                    .load(coverDisplayUrl)

                // Error placeholder, tinted here and shown by Glide when the load fails.
                val errorDrawable =
                    ResHelper.getDrawable(R.drawable.icon_image_load_error).apply {
                        setTint(ResHelper.getColor("Text_Grey3"))
                    }
                requestOptions.error(errorDrawable)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // CENTER keeps the small error icon at its own size instead of scaling
                            // it to the cover.
                            getCoverView().scaleType = ImageView.ScaleType.CENTER
                            // Returning false lets Glide still apply the error drawable to the
                            // view.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any?,
                            target: Target<Drawable?>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Clears the placeholder background and crops the loaded cover to
                            // fill; returning false lets Glide set the image itself.
                            getCoverView().background = null
                            getCoverView().scaleType = ImageView.ScaleType.CENTER_CROP
                            return false
                        }

                    })
                    .into(coverImage)
            }

            // Video cards show the play icon and the duration text exactly as the item gives it.
            if (item.subType == SUB_TYPE_VIDEO) {
                playIcon.visible()
                durationView.visible()
                durationView.text = item.duration
                durationView.setFontWeight(500)
            } else {
                playIcon.gone()
                durationView.gone()
            }

            // The click is rebound on each bind so that it captures the current item and index.
            itemView.setOnClickListener {
                onItemClick(item, index)
            }

            // Video landing data is fetched ahead of time so that a click can open the video page
            // from the cache.
            if (item.subType == SUB_TYPE_VIDEO) {
                preloadVideoInfo(item)
            }

            // Document cards show the download button, a format icon and the first label.
            if (item.subType == "doc") {
                docOpContainer.updateVisibility(View.VISIBLE)
                downloadIcon.background = ResHelper.getRoundDrawable(
                    ResHelper.dp2PxInt(6f),
                    ResHelper.getColor("Black_Constant30"),
                )
                downloadIcon.setImageDrawable(ResHelper.getImage("ai_chat_node_list_card_download_icon.png", Color.WHITE))
                // The download button opens downloadUrl while a card tap opens url. The report
                // uses zhiDayeId, or docId when zhiDayeId is null or empty.
                downloadIcon.setOnClickListener {
                    handleDocCardClick(item.downloadUrl, null, null)
                    reportClickEvent(
                        ChatCommonCardReporter.ClickType.ACTION_BUTTON.value,
                        null,
                        item.subType ?: "",
                        index,
                        if (item.zhiDayeId.isNullOrEmpty()) item.docId else item.zhiDayeId,
                        item
                    )

                }
                // Known extensions pick an icon, unknown ones fall back to the doc icon, and a
                // null format yields -1. Example: "xlsx" gives the xlsx icon, "txt" the doc icon,
                // and null hides the icon.
                val icon = item.fileFormat?.let { fileFormat ->
                    when (fileFormat) {
                        "pdf" -> {
                            R.drawable.ai_chat_pdf_icon
                        }
                        "doc", "docx", "docm", "dot", "dotx" -> {
                            R.drawable.ai_chat_doc_icon
                        }
                        "ppt", "pptx", "pot", "potm", "potx" -> {
                            R.drawable.ai_chat_ppt_icon
                        }
                        "xls", "xlx", "xlsx" -> {
                            R.drawable.ai_chat_xlsx_icon
                        }
                        else -> {
                            R.drawable.ai_chat_doc_icon
                        }
                    }
                } ?: -1
                // Resource ids are positive, so only the -1 from a null format hides the icon.
                if (icon > 0) {
                    wordIcon.updateVisibility(View.VISIBLE)
                    wordIcon.setImageResource(icon)
                } else {
                    wordIcon.updateVisibility(View.GONE)
                }
                // Only the first label is shown; a null or empty list hides the tag.
                val label = item.labels?.getOrNull(0)
                if (label != null) {
                    wordTargetView.updateVisibility(View.VISIBLE)
                    wordTargetView.text = label.name
                    wordTargetView.setTextColor(ResHelper.getColorWithAlpha("Quark_Blue", 0.6f))
                    wordTargetView.background = ResHelper.getRoundDrawable(
                        ResHelper.dp2PxInt(2f),
                        ResHelper.getColorByResId(R.color.note_card_word_target_bg)
                    )
                } else {
                    wordTargetView.updateVisibility(View.GONE)
                }
            } else {
                docOpContainer.updateVisibility(View.GONE)
            }

            // These two lines set author and avatar visibility from hideSource and hideAvatar,
            // replacing the VISIBLE set earlier; updateLayoutByType may override them again.
            authorView.updateVisibility(if (item.hideSource != "1" && item.hideSource != "true") View.VISIBLE else View.GONE)
            avatarView.updateVisibility(if (item.hideAvatar != "1" && item.hideAvatar != "true") View.VISIBLE else View.GONE)
            // Runs last so that the sourceIndex layout has the final say on visibility and
            // margins.
            updateLayoutByType(sourceIndex, item)
        }

        /**
         * 预加载视频信息
         * 视频信息是卡片被点击时需要的信息
         */
        private fun preloadVideoInfo(item: MDNoteListItemData) {
            // Requests only when the item has an id and nothing is cached for it yet. A null
            // response or a nonzero status leaves the cache empty, so the next bind tries again.
            val zhiDayeId = item.zhiDayeId
            if (zhiDayeId != null && MDEndVideoCardCacheManager.getVideoResponse(zhiDayeId) == null) {
                ULog.info(LOG_TAG, "请求视频落地页信息，当前视频信息：${item.title}")
                jalteTor().bizCommonService.getVideoDirectContent(
                    UUID.getRandomUUID(),
                    zhiDayeId
                ) { response ->
                    response?.let {
                        if (it.status != 0) {
                            ULog.info(LOG_TAG, "请求视频落地页信息失败,msg:  ${it.msg}")
                        } else {
                            ULog.info(LOG_TAG, "请求视频落地页信息成功")
                            // Cached together with the current query; reportVideoClick later reads
                            // this entry by the same id.
                            MDEndVideoCardCacheManager.putVideoResponse(zhiDayeId, it, query)
                        }
                    }
                }
            }

            // The template preload runs whether or not the video info was already cached; without
            // extraInfo the method ends here.
            val extraData = item.extraInfo ?: return
            // 预加载模版
            val biz = extraData["biz"]
            val templateId = extraData["template_id"]
            // Only a "zaodian_template" biz with a non-empty template_id triggers a preload, and
            // the id is sent as a one-element list.
            if ("zaodian_template" == biz && !templateId.isNullOrEmpty()) {
                MsgDispatcher.getInstance().sendMessage(
                    MessageDef.MSG_AI_STUDIO_PRELOAD_TEMPLATE_BY_IDS,
                    arrayListOf(templateId)
                )
            }
        }

        /**
         * Routes by subtype: video, "doc", and everything else, including null, as a note.
         */
        private fun onItemClick(item: MDNoteListItemData, position: Int) {
            if (item.subType == SUB_TYPE_VIDEO) {
                // 视频类型
                reportVideoClick(item, position)
            } else if (item.subType == "doc") {
                onDocCardClick(item, position)
            } else {
                // 其他
                reportNoteClick(item, position)
            }
        }

        /**
         * Opens the card's url; nothing opens when it is null or empty, but the click is still
         * reported.
         */
        private fun onDocCardClick(item: MDNoteListItemData, position: Int) {
            handleDocCardClick(item.url, null, null)
            reportClickEvent(
                ChatCommonCardReporter.ClickType.CARD.value,
                null,
                item.subType ?: "",
                position,
                if (item.zhiDayeId.isNullOrEmpty()) item.docId else item.zhiDayeId,
                item
            )
        }

        /**
         * note 卡片点击：上报埋点并打开链接
         */
        private fun reportNoteClick(item: MDNoteListItemData, position: Int) {
            // Reports before opening, so the click is counted even when url is null and nothing
            // opens.
            val reporter = blockHandler.searchPage.chatContext().resultCardReporter()
            val answerId = blockHandler.searchPage.chatState().qcChatQA.requestId
            // Uses bindingAdapterPosition at click time rather than the bound index; it becomes
            // "-1" if the holder is no longer bound.
            val index = bindingAdapterPosition.toString()
            val cardId = ChatCardDef.EndOfMultiNoteList.type
            // Item trackInfo entries are put last, so a key named form or url coming from the item
            // replaces the defaults.
            val trackInfo = buildMap {
                put("form", SUB_TYPE_NOTE)
                put("url", item.url ?: "")
                item.trackInfo?.forEach { (key, value) -> put(key, value) }
            }
            reporter.reportCardClick(
                answerId,
                "card",
                index = index,
                cardId = cardId,
                subTitle = "",
                trackInfo = trackInfo
            )

            val url = item.url ?: return
            // A malformed URL gives an empty host and takes the plain branch below.
            val host = try {
                URL(url).host
            } catch (e: Exception) {
                ""
            }
            // 判断是否是自有节点列表，是则在 url 中拼接 query 等参数
            if (host == ChatAppHostDelegate.host().qKSelfNodeListUrl) {
                val builder: Uri.Builder = Uri.parse(url).buildUpon()
                val originEncode = Uri.parse(url).encodedQuery
                // This uses the holder's query, because the local query below is declared after
                // this line. A query of "red cats" is encoded as q=red%20cats, and a null query
                // gives an empty q=.
                val initial =
                    "q=${Uri.encode(query ?: "")}&sid=&entry=native_chat&uc_param_str=dnntnwvepffrbijbprsvchgputdemennosstodcaaapcgidsdieinipikplosscg&uc_biz_str=qk_enable_gesture%3Atrue%7COPT%3ABACK_BTN_STYLE%400%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AIMMERSIVE%401%7COPT%3AW_PAGE_REFRESH%400%7COPT%3AW_ENTER_ANI%401%7COPT%3AS_KB_ADJUST_FRAME%401%7COPT%3AS_KB_DISABLE_ADJUST_SCROLL%401"
                // An existing query string is combined with the added parameters through
                // mergeQuery; a blank one is replaced by them.
                val query = if (originEncode.isNullOrBlank()) {
                    initial
                } else {
                    ImageURLRequest.mergeQuery(originEncode, initial)
                }
                // encodedQuery takes the string as is, so values that are already encoded are not
                // encoded twice.
                builder.encodedQuery(query)
                val finalUrl = builder.toString()
                ChatFileUtil.openUrl(finalUrl, "endcard_note_self")
            } else {
                val builder: Uri.Builder = Uri.parse(url).buildUpon()
                val originEncode = Uri.parse(url).encodedQuery
                // No parameters are added here, and a blank query stays empty.
                val query = if (originEncode.isNullOrBlank()) {
                    ""
                } else {
                    ImageURLRequest.mergeQuery(originEncode, "")
                }
                builder.encodedQuery(query)
                val finalUrl = builder.toString()
                ChatFileUtil.openUrl(finalUrl, "endcard_note")
            }
        }

        /**
         * 视频卡片点击：打开视频并上报打点
         */
        private fun reportVideoClick(item: MDNoteListItemData, position: Int) {
            // A missing id looks up the empty key.
            val zhiDayeId = item.zhiDayeId ?: ""
            // 需要实时去取一下这个东西的信息，如果存在，走视频落地页
            val response = MDEndVideoCardCacheManager.getVideoResponse(zhiDayeId)
            // A cached response opens the video page built from it. Otherwise the item URL is
            // opened, or an empty string if there is none. Both paths report the click with the
            // same track fields, and only the cached path adds ums_id.
            if (response != null) {
                ChatAppHostDelegate.host().openVideoHomePage(
                    MDEndVideoCardHelper.buildVideoParams(
                        response, query
                    )
                )
                val reporter = blockHandler.searchPage.chatContext().resultCardReporter()
                val answerId = blockHandler.searchPage.chatState().qcChatQA.requestId
                val index = bindingAdapterPosition.toString()
                val cardId = ChatCardDef.EndOfMultiNoteList.type
                val trackInfo = buildMap<String, String?> {
                    put("form", SUB_TYPE_VIDEO)
                    put("url", item.url ?: "")
                    put("video_dur", item.duration)
                    put("video_id", item.zhiDayeId ?: "")
                    // ums_id may be null when the response carries no play info.
                    put("ums_id", response.data?.playInfo?.umsId)
                    item.trackInfo?.forEach { (key, value) -> put(key, value) }
                }
                reporter.reportCardClick(
                    answerId,
                    "card",
                    index = index,
                    cardId = cardId,
                    subTitle = "",
                    trackInfo = trackInfo
                )
            } else {
                // Taken when no response is cached yet, for example when the preload has not
                // returned or failed.
                val url = item.url ?: ""
                ChatFileUtil.openUrl(url, "endcard_note_video")
                val reporter = blockHandler.searchPage.chatContext().resultCardReporter()
                val answerId = blockHandler.searchPage.chatState().qcChatQA.requestId
                val index = bindingAdapterPosition.toString()
                val cardId = ChatCardDef.EndOfMultiNoteList.type
                val trackInfo = buildMap<String, String?> {
                    put("form", SUB_TYPE_VIDEO)
                    put("url", item.url ?: "")
                    put("video_dur", item.duration)
                    put("video_id", item.zhiDayeId ?: "")
                    item.trackInfo?.forEach { (key, value) -> put(key, value) }
                }
                reporter.reportCardClick(
                    answerId,
                    "card",
                    index = index,
                    cardId = cardId,
                    subTitle = "",
                    trackInfo = trackInfo
                )
            }
        }

        /**
         * type comes from sourceIndex. 1 hides the title and lets author and avatar follow the
         * hide flags, with top margins of 8 and 10 dp. 2 shows the title and hides author and
         * avatar. 3 hides all three. Any other value shows the title, sets margins of 4 and 6 dp,
         * and lets author and avatar follow the hide flags.
         */
        private fun updateLayoutByType(type: Int, item: MDNoteListItemData) {
            when (type) {
                1 -> {
                    titleView.updateVisibility(View.GONE)
                    // 根据 hideAvatar 和 hideSource 设置可见性
                    val shouldHideAvatar = item.hideAvatar == "1" || item.hideAvatar == "true"
                    // The cast needs the avatar and author views to have ConstraintLayout
                    // parameters, or it throws ClassCastException.
                    val params1 = avatarView.layoutParams as ConstraintLayout.LayoutParams
                    params1.topMargin = ResHelper.dp2PxInt(8f)
                    val params2 = authorView.layoutParams as ConstraintLayout.LayoutParams
                    params2.topMargin = ResHelper.dp2PxInt(10f)
                    authorView.updateVisibility(if (!(item.hideSource == "1" || item.hideSource == "true")) View.VISIBLE else View.GONE)
                    avatarView.updateVisibility(if (shouldHideAvatar) View.GONE else View.VISIBLE)
                }

                2 -> {
                    titleView.updateVisibility(View.VISIBLE)
                    val params1 = avatarView.layoutParams as ConstraintLayout.LayoutParams
                    params1.topMargin = ResHelper.dp2PxInt(4f)
                    val params2 = authorView.layoutParams as ConstraintLayout.LayoutParams
                    params2.topMargin = ResHelper.dp2PxInt(6f)
                    // 隐藏 author 和 avatar
                    authorView.updateVisibility(View.GONE)
                    avatarView.updateVisibility(View.GONE)
                }

                3 -> {
                    titleView.updateVisibility(View.GONE)
                    authorView.updateVisibility(View.GONE)
                    avatarView.updateVisibility(View.GONE)
                }

                else -> {
                    titleView.updateVisibility(View.VISIBLE)
                    val params1 = avatarView.layoutParams as ConstraintLayout.LayoutParams
                    params1.topMargin = ResHelper.dp2PxInt(4f)
                    val params2 = authorView.layoutParams as ConstraintLayout.LayoutParams
                    params2.topMargin = ResHelper.dp2PxInt(6f)
                    // 根据 hideAvatar 和 hideSource 设置可见性
                    val shouldHideAvatar = item.hideAvatar == "1" || item.hideAvatar == "true"
                    authorView.updateVisibility(if (!(item.hideSource == "1" || item.hideSource == "true")) View.VISIBLE else View.GONE)
                    avatarView.updateVisibility(if (shouldHideAvatar) View.GONE else View.VISIBLE)
                }
            }
        }

        /**
         * Builds a click report tied to the current answer. The creation mode comes from the
         * per-request extra params under "scene_agent", or is "general_qa" when the request has no
         * entry or no such key.
         */
        private fun reportClickEvent(
            clickKey: String,
            component: String?,
            subComponent: String,
            index: Int,
            zhiDayeId: String?,
            item: MDNoteListItemData?
        ) {
            reporter.reportClick(
                zone = component,
                module = subComponent,
                clickKey = clickKey,
                attributeId = zhiDayeId,
                abbrIndex = index.toString(),
                answerId = blockHandler.searchPage.chatState().qcChatQA.requestId,
                answerCreationMode = ChatCommonReporter.requestExtraParams()[blockHandler.searchPage.chatState().qcChatQA.requestId]?.get(
                    "scene_agent"
                ) ?: "general_qa",
                convId = blockHandler.searchPage.chatContext().conversationId(),
                trackInfo = item?.trackInfo?.toMutableMap()
            )
        }

        /**
         * A null or empty URL does nothing; customExtra and ultParams are passed through
         * unchanged.
         */
        private fun handleDocCardClick(
            url: String?,
            customExtra: DocCommonContentData?,
            ultParams: Map<String, String>?
        ) {
            if (url.isNullOrEmpty()) return
            ChatDocCommonCardHelper.openDocCard(
                url,
                customExtra,
                null,
                blockHandler.searchPage.chatState().qcChatQA,
                ultParams
            )
        }

        /**
         * These accessors let ShowMoreViewHolder reach the private views after it calls bind.
         */
        fun getAvatarView(): ImageView {
            return avatarView
        }

        fun getBlockHandler(): QuarkCustomBlockHandler {
            return blockHandler
        }

        fun getAuthorView(): TextView {
            return authorView
        }

        fun getCoverView(): ImageView {
            return coverImage
        }

        fun getQuery(): String? {
            return query
        }

        fun getTitleView(): TextView {
            return titleView
        }

        fun getCoverContainer(): CardView {
            return coverContainer
        }

        fun getDurationView(): TextView {
            return durationView
        }

        fun getPlayTipView(): ImageView {
            return playIcon
        }

        fun getShowMoreView(): TextView {
            return showMoreView
        }

        fun getReporter(): ChatCommonCardReporter {
            return reporter
        }

        fun getDocOpContainer(): View {
            return docOpContainer
        }

        fun getDownloadIcon(): ImageView {
            return downloadIcon
        }

        fun getWordIconView(): ImageView {
            return wordIcon
        }

        fun getWordTargetView(): TextView {
            return wordTargetView
        }
    }

    /**
     * Inner, so that it can use the adapter's cardReporter and the adapter's current
     * clickListener.
     */
    inner class ShowMoreViewHolder(
        itemView: View,
        query: String?,
        blockHandler: QuarkCustomBlockHandler
    ) : ChatItemViewHolder(itemView, query, blockHandler, cardReporter) {

        /**
         * super.bind runs first so that the first hidden item's cover is loaded and the state is
         * reset. The lines after it then hide the text views that bind may have shown.
         */
        fun bindAsShowMore(item: MDNoteListItemData, extraCount: Int, position: Int, used: Int) {
            super.bind(item, position, used)
            getTitleView().visibility = View.GONE
            getAvatarView().visibility = View.GONE
            getAuthorView().visibility = View.GONE
            getDurationView().visibility = View.GONE
            getPlayTipView().gone()
            getShowMoreView().visibility = View.VISIBLE
            getDocOpContainer().updateVisibility(View.GONE)
            getShowMoreView().text = "查看更多"
            // The weight-based Typeface.create needs API 28; older devices fall back to plain
            // bold.
            getShowMoreView().typeface =
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
                    Typeface.create(Typeface.DEFAULT, 600, false)
                else Typeface.DEFAULT_BOLD
            getShowMoreView().setTextColor(ResHelper.getColor("White_Constant"))
            // Read at bind time. If no listener is set, the click set by bind stays, and a tap
            // opens the first hidden item.
            clickListener?.let {
                itemView.setOnClickListener(it)
            }
        }

    }

    /**
     * 官网卡片 ViewHolder
     */
    class OfficialWebItemViewHolder(
        itemView: View,
        val query: String?,
        val blockHandler: QuarkCustomBlockHandler,
        val reporter: ChatCommonCardReporter
    ) : RecyclerView.ViewHolder(itemView) {

        private val titleView: TextView = itemView.findViewById(R.id.web_title_tv)
        private val tagView: TextView = itemView.findViewById(R.id.official_tag_tv)
        private val summaryView: TextView = itemView.findViewById(R.id.web_summary_tv)
        private val cardTitleView: TextView = itemView.findViewById(R.id.card_title_tv)
        private val avatarView: ImageView = itemView.findViewById(R.id.avatar_iv)
        private val authorView: TextView = itemView.findViewById(R.id.author_tv)
        private val webContainer: LinearLayout = itemView.findViewById(R.id.web_container)
        private val cardContainer: LinearLayout = itemView.findViewById(R.id.card_container)

        /**
         * Binds the official-site card; sizes, colors, backgrounds and paddings are all set on
         * every bind, since the holder is recycled.
         */
        fun bind(item: MDNoteListItemData, position: Int) {
            // 设置网页部分
            titleView.text = item.title
            cardTitleView.text = item.title
            tagView.text = "官网"
            summaryView.text = item.summary
            authorView.text = item.author

            // 加载 logo
            val avatarUrl = ImageURLRequest.buildResizeUrl(
                item.avatar,
                ResHelper.dp2PxInt(20f),
                ResHelper.dp2PxInt(20f)
            )
            // Loads the logo resized to 20 dp on each side.
            ChatMarkdownCardUtils.loadImage(
                avatarView,
                avatarUrl,
                itemView.context,
                avatarUrl
            )

            // 计算尺寸
            val maxWidth = ChatMarkdownCardUtils.getCardWidth(webContainer.context)
            // Same sizing rule as the cover cards, so a 300 px card gives a 400 px tall web area;
            // the outer container only gets the width.
            val maxHeight = (maxWidth * 4f / 3).toInt()

            webContainer.layoutParams = webContainer.layoutParams.apply {
                width = maxWidth
                height = maxHeight
            }

            cardContainer.layoutParams = cardContainer.layoutParams.apply {
                width = maxWidth
            }

            // 设置样式
            titleView.setTextColor(ResHelper.getColor("Default_Black100"))
            tagView.setTextColor(Color.parseColor("#503C24"))
            summaryView.setTextColor(ResHelper.getColor("Default_Grey80"))
            cardTitleView.setTextColor(ResHelper.getColor("Text_Black"))
            cardTitleView.setFontWeight(500)
            authorView.setTextColor(ResHelper.getColor("Text_Grey1"))

            // 设置背景
            webContainer.background = ResHelper.getRoundDrawableWithStroke(
                ResHelper.getColor("Default_Black5"),
                ResHelper.dp2PxInt(1f),
                ResHelper.getColor("Panel_Bg_Grey"),
                ResHelper.getColor("Panel_Bg_Grey"),
                ResHelper.dp2PxInt(8f)
            )

            webContainer.setPadding(
                ResHelper.dp2PxInt(10f),
                ResHelper.dp2PxInt(13f),
                ResHelper.dp2PxInt(10f),
                ResHelper.dp2PxInt(13f)
            )

            // 设置 tag 背景
            tagView.background = GradientDrawable().apply {
                // Rounded rectangle with 4 dp corners and a left-to-right two-color gradient.
                shape = GradientDrawable.RECTANGLE
                cornerRadius = ResHelper.dp2PxInt(4f).toFloat()
                orientation = GradientDrawable.Orientation.LEFT_RIGHT
                colors = intArrayOf(
                    Color.parseColor("#F1DDA2"),
                    Color.parseColor("#F7E8C1")
                )
            }
            tagView.setPadding(
                ResHelper.dp2PxInt(5f),
                ResHelper.dp2PxInt(4f),
                ResHelper.dp2PxInt(5f),
                ResHelper.dp2PxInt(4f)
            )

            // 根据标题行数调整摘要行数
            titleView.post {
                // This runs in a posted task so that the title has been laid out and its line
                // count is known. A one-line title leaves room for 5 summary lines and longer
                // titles get 4; a still-null layout keeps the previous maxLines.
                val layout = titleView.layout
                if (layout != null) {
                    val lineCount = layout.lineCount
                    val summaryMaxLines = if (lineCount <= 1) 5 else 4
                    summaryView.maxLines = summaryMaxLines
                }
            }

            // 点击 cardContainer 跳转
            cardContainer.setOnClickListener {
                // Only the card container reacts to taps. A null url neither opens nor reports,
                // and the report uses the position captured at bind time.
                val url = item.url
                if (url != null) {
                    ChatFileUtil.openUrl(url, "note_list_official_card")
                    // 上报点击
                    reporter.reportClick(
                        module = item.subType ?: "",
                        clickKey = ChatCommonCardReporter.ClickType.ACTION_BUTTON.value,
                        attributeId = item.zhiDayeId,
                        abbrIndex = position.toString(),
                        answerId = blockHandler.searchPage.chatState().qcChatQA.requestId,
                        answerCreationMode = ChatCommonReporter.requestExtraParams()[blockHandler.searchPage.chatState().qcChatQA.requestId]?.get(
                            "scene_agent"
                        ) ?: "general_qa",
                        convId = blockHandler.searchPage.chatContext().conversationId()
                    )
                }
            }
        }
    }
}

/*
 * Shows note and video cards in a RecyclerView, either all of them or only the first
 * maxDisplayCount followed by one trailing "show more" card. Callers push data through
 * setChatItems and the mode through setDisplayMode; both rebuild displayChatItems from
 * originalChatItems and refresh the whole list. getItemCount and getItemViewType add the extra
 * slot after the capped items, and onBindViewHolder binds that slot using the first hidden item.
 * Each card holder sizes its cover from the screen width, loads cover and avatar with Glide while
 * using view tags to skip repeated loads, and opens a web page or a player page on click.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.kit.utils.addQueryParameter
import com.aliyun.tongyi.markwon.R
import com.aliyun.tongyi.markwon.quark.iquark.MDNoteListItemData
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.ImageTag
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.util.ImageURLRequest
import com.aliyun.tongyi.network.retrofit.config.DomainEnum
import com.aliyun.tongyi.network.retrofit.config.NetworkEnvManager
import com.aliyun.tongyi.router.RouterUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import java.net.URL

class MDEndCardNoteListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val TAG = "MDEndCardNoteListAdapter"
        /**
         * View types for normal cards and for the trailing show-more card; both inflate the same
         * card layout, and the show-more holder hides most of its views.
         */
        private const val VIEW_TYPE_NOTE_ITEM = 0
        private const val VIEW_TYPE_SHOW_MORE = 1
    }

    //展示更多监听
    private var clickMoreListener: View.OnClickListener? = null

    //默认标题是两行，设置单行模式为一行
    private var isTitleSingleLine = false

    /**
     * Attached to each card only when its holder is created, so a new value reaches only holders
     * created after the change.
     */
    var longClickListener: View.OnLongClickListener? = null
        set(click) {
            field = click
        }

    enum class DisplayMode {
        FULL_LIST,     // 全部数据
        LIMITED_LIST   // 限制数量模式
    }

    /**
     * Full list as passed to setChatItems; the show-more check, its remaining count and the item
     * drawn on the show-more card all come from this list, not from the displayed slice.
     */
    private var originalChatItems: List<MDNoteListItemData> = emptyList()  // 存储完整数据
    /**
     * Rows actually rendered before the optional show-more slot: the full list, or its first
     * maxDisplayCount items in LIMITED_LIST mode.
     */
    private var displayChatItems: List<MDNoteListItemData> = emptyList()   // 存储展示数据

    var displayMode: DisplayMode = DisplayMode.FULL_LIST
        private set // 内部控制修改

    var maxDisplayCount: Int = 6
        private set // 统一用6作为默认值

    /**
     * Changing either value rebuilds the displayed slice and refreshes every row, even when
     * nothing changed.
     */
    fun setDisplayMode(mode: DisplayMode, maxCount: Int = 6) {
        this.displayMode = mode
        this.maxDisplayCount = maxCount
        updateDisplayItems()
    }

    /**
     * No refresh is triggered here, so rows already bound keep their old title mode until they are
     * bound again.
     */
    fun setTitleSingleLineMode(isSingleLine: Boolean){
        // 只设置内部状态，UI更新在onBindViewHolder中进行
        this.isTitleSingleLine = isSingleLine
    }

    fun setChatItems(items: List<MDNoteListItemData>) {
        this.originalChatItems = items
        updateDisplayItems()
    }

    /**
     * 获取原始完整数据（供外部使用）
     */
    fun getOriginalItems(): List<MDNoteListItemData> {
        return originalChatItems
    }

    /**
     * Example: LIMITED_LIST with maxDisplayCount 6 and 10 items shows the first 6; with 4 items
     * the original list itself is shown. FULL_LIST shares the original list as is.
     */
    private fun updateDisplayItems() {
        val newDisplayChatItems = when (displayMode) {
            DisplayMode.FULL_LIST -> originalChatItems
            DisplayMode.LIMITED_LIST -> {
                if (originalChatItems.size > maxDisplayCount) {
                    originalChatItems.take(maxDisplayCount)
                } else {
                    originalChatItems
                }
            }
        }

        displayChatItems = newDisplayChatItems
        // A full refresh is used because the slice can change both its length and its content at
        // once.
        notifyDataSetChanged()
    }

    /**
     * True only when items would be cut off; a list of exactly maxDisplayCount items gets no
     * show-more card.
     */
    private fun shouldShowMoreItem(): Boolean {
        return displayMode == DisplayMode.LIMITED_LIST &&
                originalChatItems.size > maxDisplayCount
    }

    override fun getItemViewType(position: Int): Int {
        val shouldShowMore = shouldShowMoreItem()
        return when {
            // The show-more slot is the position just past the last displayed item, e.g. position
            // 6 when six items are shown.
            shouldShowMore && position == displayChatItems.size -> VIEW_TYPE_SHOW_MORE
            else -> VIEW_TYPE_NOTE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_NOTE_ITEM -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.chat_item_note_list_card, parent, false)

                // 为item设置长按监听
                view.setOnLongClickListener(longClickListener)

                ChatItemViewHolder(view)
            }
            VIEW_TYPE_SHOW_MORE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.chat_item_note_list_card, parent, false)
                // 为item设置长按监听
                view.setOnLongClickListener(longClickListener)
                ShowMoreViewHolder(view)
            }
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    /**
     * The ShowMoreViewHolder branch must stay first: it subclasses ChatItemViewHolder, so the
     * second branch would also match it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // 按holder类型分别绑定数据
        when (holder) {
            is ShowMoreViewHolder -> {
                // Example: 10 items capped at 6 give moreCount 4, and the show-more card at
                // position 6 is drawn with originalChatItems[6], the first hidden item. That index
                // exists because this holder only appears when the list is longer than the cap.
                val moreCount = originalChatItems.size - maxDisplayCount
                val chatItem = originalChatItems[position]
                holder.bind(chatItem, moreCount)
            }
            is ChatItemViewHolder -> {
                val chatItem = displayChatItems[position]
                // 应用当前的单行模式状态
                holder.setTitleSingleLineMode(isTitleSingleLine)
                holder.bind(chatItem)
            }
        }
    }


    override fun getItemCount(): Int {
        // Example: 6 displayed items plus the show-more slot give 7 rows.
        return displayChatItems.size + if (shouldShowMoreItem()) 1 else 0
    }

    /**
     * Read only when a show-more card is bound, so it must be set before that bind to take effect.
     */
    fun setClickMoreListener(click: View.OnClickListener?) {
        clickMoreListener = click
    }

    open class ChatItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val bigIv: ImageView = itemView.findViewById(R.id.big_iv)
        /**
         * Read from the layout before any load changes it; a failed load switches to CENTER for
         * the error icon, and a later successful load restores this value.
         */
        private val defaultBigIvScaleType: ImageView.ScaleType = bigIv.scaleType
        internal val titleTv: TextView = itemView.findViewById(R.id.title_tv)
        internal val avatarIv: ImageView = itemView.findViewById(R.id.avatar_iv)
        internal val authorTv: TextView = itemView.findViewById(R.id.author_tv)
        internal val bigIvContainer: CardView = itemView.findViewById(R.id.big_iv_container)
        internal val videoLl: LinearLayout = itemView.findViewById(R.id.video_info_ll)
        internal val durationTv: TextView = itemView.findViewById(R.id.duration_tv)
        internal val bottom: LinearLayout = itemView.findViewById(R.id.bottom_container)

        /**
         * Sets every view on each call, because a recycled holder still carries the previous
         * item's state.
         */
        fun bind(chatItem: MDNoteListItemData) {
            titleTv.text = chatItem.title

            // 设置字体粗细为中黑 (Medium)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                titleTv.fontVariationSettings = "'wght' 500"
            }

            // 设置主要文字颜色
            titleTv.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.text_primary
                )
            )
            // 设置辅助文字颜色
            authorTv.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.text_secondary
                )
            )

            //设置author, 为空时设为链接
            if(chatItem.author.isNullOrBlank()){
                // A null or blank author falls back to showing the item's url in the author line.
                authorTv.visibility = View.VISIBLE
                authorTv.text = chatItem.url
            }else{
                authorTv.visibility = View.VISIBLE
                authorTv.text = chatItem.author
            }

            // 设置图片的圆角背景与前景
            bigIv.background =mdImageBackgroundDrawable(itemView.context,8.getDp(),8.getDp(),8.getDp(),8.getDp(),false)
            // These rounded backgrounds act as placeholders while images load; the Glide listeners
            // below clear the avatar's in both outcomes and the cover's only on success.
            avatarIv.background =mdImageBackgroundDrawable(itemView.context,10.getDp(),10.getDp(),10.getDp(),10.getDp(),false)
            bigIv.foreground =mdImageForegroundDrawable(itemView.context,8.getDp(),8.getDp(),8.getDp(),8.getDp())
            avatarIv.foreground =mdImageForegroundDrawable(itemView.context,10.getDp(),10.getDp(),10.getDp(),10.getDp())

            // 计算卡片宽度并设置image高度（4:3比例）
            val cardWidth = calculateCardWidth(bigIvContainer.context)

            // The cover container is 3:4 width to height; e.g. a width of 300 px gives a height of
            // 400 px.
            val layoutParams: ViewGroup.LayoutParams = bigIvContainer.layoutParams
            layoutParams.width = cardWidth
            layoutParams.height = (cardWidth * 4f / 3f).toInt()
            bigIvContainer.layoutParams = layoutParams

            // 头像查询
            if(chatItem.hide_avatar == true){
                // Only an explicit true hides the avatar; null or false loads it.
                avatarIv.visibility = View.GONE
            }else{
                // 优化头像加载
                val avatarUrl = ImageURLRequest.requestFixedSizeUrl(chatItem.avatar, 20.getDp(), 20.getDp())
                avatarIv.visibility = View.VISIBLE
                // The tag holds the last requested avatar URL, so rebinding the same item skips a
                // new Glide request. It is set before the load starts so a quick rebind already
                // sees it.
                if(avatarIv.tag != avatarUrl){
                    avatarIv.tag = avatarUrl
                    avatarIv.visibility = View.VISIBLE
                    Glide.with(itemView.context)
                        .load(avatarUrl)
                        .error(createAvatarErrorDrawable())
                        .circleCrop()
                        .priority(Priority.IMMEDIATE)
                        .addListener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                avatarIv.background = null
                                // Returning false lets Glide still put the error drawable or the
                                // loaded image into the view.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                avatarIv.background = null
                                return false
                            }
                        }).into(avatarIv)
                }
            }

            // 优化图片加载，使用圆角变换和错误占位图
            val newUrl = chatItem.cover
            // The cover is requested at the container's pixel size computed above, and that size
            // also goes into the tag so a size change triggers a reload too.
            val width = layoutParams.width
            val height = layoutParams.height
            val imageUrl = ImageURLRequest.requestFixedSizeUrl(chatItem.cover, width, height)
            val imageTag = ImageTag(newUrl,width,height)
            val currentImageTag = bigIv.tag as? ImageTag
            // Reloads when no ImageTag is stored yet or when ImageTag.isChange reports a
            // difference from the stored one.
            if (currentImageTag == null || imageTag.isChange(currentImageTag)) {
                bigIv.tag = imageTag
                    Glide.with(bigIv.context)
                        .load(imageUrl)
                        .transform(RoundedCornersTransformation(8.getDp()))
                        .error(
                            ContextCompat.getDrawable(itemView.context,
                                R.drawable.icon_image_load_error)?.apply {
                                setTint(ContextCompat.getColor(itemView.context,R.color.text_caption))
                            }
                        )
                        .addListener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // 错误时居中显示错误图
                                bigIv.scaleType = ImageView.ScaleType.CENTER
                                return false // 返回false让错误占位图显示
                            }

                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // 成功时清除背景
                                bigIv.background = null
                                // Restores the layout's scale type in case an earlier failed load
                                // on this recycled view set it to CENTER.
                                bigIv.scaleType = defaultBigIvScaleType
                                return false
                            }
                        })
                        .into(bigIv)
            }

            // 视频时长显示控制
            if (chatItem.subtype == "note") {
                // Subtype "note" hides the duration row; any other subtype, null included, is
                // treated as a video and shows its duration.
                videoLl.visibility = View.GONE
            } else {
                videoLl.visibility = View.VISIBLE
                durationTv.text = chatItem.duration
                
                // 设置字体粗细为中黑 (Medium)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    durationTv.fontVariationSettings = "'wght' 500"
                }
            }

            // 点击事件
            itemView.setOnClickListener {
                // The listener captures this bind's chatItem and is replaced on every bind of the
                // holder.
                if(chatItem.subtype == "note"){ //图文
                    var domain = ""
                    val url = chatItem.url
                    if(url != null){
                        try {
                            // A malformed or relative url makes URL throw; domain stays empty and
                            // the generic branch below handles the link.
                            domain = URL(url).host
                        } catch (e: Exception) {
                            domain = ""
                        }
                        // For this one host a fixed parameter set is merged into the query; its
                        // keys replace existing keys of the same name, and other original keys are
                        // kept.
                        if(domain == "page.sm.cn"){
                            val originalUri = Uri.parse(url)
                            val newUri = originalUri.buildUpon()
                            val originalQuery = originalUri.encodedQuery
                            val newQUery = """sid=&entry=native_chat&uc_param_str=dnntnwvepffrbijbprsvchgputdemennosstodcaaapcgidsdieinipikplosscg&uc_biz_str=qk_enable_gesture%3Atrue%7COPT%3ABACK_BTN_STYLE%400%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AIMMERSIVE%401%7COPT%3AW_PAGE_REFRESH%400%7COPT%3AW_ENTER_ANI%401%7COPT%3AS_KB_ADJUST_FRAME%401%7COPT%3AS_KB_DISABLE_ADJUST_SCROLL%401"""
                            // With no existing query the fixed parameters are used verbatim.
                            val query = if(originalQuery.isNullOrBlank()) newQUery else mergeQueryParameters(originalQuery, newQUery)
                            newUri.encodedQuery(query)
                            RouterUtils.routerWeb(AppContext.instance?.currentActiveActivity, newUri.toString())
                        }else{
                            // 其他域名：合并默认页面参数后打开
                            val originalUri = Uri.parse(url)
                            val newUri = originalUri.buildUpon()
                            val originalQuery = originalUri.encodedQuery
                            val newQUery = """uc_biz_str=qk_enable_gesture%3Atrue%7COPT%3ABACK_BTN_STYLE%400%7COPT%3ATOOLBAR_STYLE%401%7COPT%3AIMMERSIVE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3AW_ENTER_ANI%401%7COPT%3AS_KB_ADJUST_FRAME%401%7COPT%3AS_KB_DISABLE_ADJUST_SCROLL%401"""
                            val query = if(originalQuery.isNullOrBlank()) newQUery else mergeQueryParameters(originalQuery, newQUery)
                            newUri.encodedQuery(query)
                            RouterUtils.routerWeb(AppContext.instance?.currentActiveActivity, newUri.toString())
                        }
                    }
                }else{
                        val url = chatItem.url
                        if(url != null) {
                            // 从原数据中提取参数构建本地播放器URL
                            try {
                                // 从原始URL中提取id和h参数
                                val originalUri = Uri.parse(url)
                                // A missing h or id becomes an empty string, so the player page
                                // still opens, just with empty values.
                                val h = originalUri.getQueryParameter("h") ?: ""
                                val id = originalUri.getQueryParameter("id") ?: ""

                                // 构建本地播放器URL
                                val playerUrl = NetworkEnvManager.getBaseUrlByDomain(DomainEnum.BASE_H5_URL) + "/app/tongyi-fe/tongyi-hybrid-assets/player?hideNavBar=true&inFullScreen=1"
                                val finalUri = Uri.parse(playerUrl)
                                    .addQueryParameter("id", id)
                                    .addQueryParameter("h", h)

                                RouterUtils.routerWeb(AppContext.instance?.currentActiveActivity,finalUri.toString())
                            } catch (e: Exception) {
                                // Any failure while building the player URL or routing is only
                                // printed, and the click then does nothing.
                                e.printStackTrace()
                            }
                        }

                }
            }
        }

        /**
         * Splits the query on & and each pair on its first =, keeping the raw encoded text. The
         * map keeps insertion order, so an overridden key stays where it first appeared. Example:
         * "a=1&sid=x" merged with "sid=&b=2" gives "a=1&sid=&b=2". A pair without = is kept with
         * an empty value and comes back as "key=".
         */
        fun mergeQueryParameters(originalQuery: String, newQuery: String): String {
            val result = mutableMapOf<String, String>()

            // 先解析原始查询参数并添加到结果中
            originalQuery.split("&").forEach { param ->
                val keyValue = param.split("=", limit = 2)
                if (keyValue.isNotEmpty()) {
                    val key = keyValue[0]
                    val value = if (keyValue.size > 1) keyValue[1] else ""
                    result[key] = value
                }
            }

            // 再解析新的查询参数，新参数会覆盖原始参数中的相同键
            newQuery.split("&").forEach { param ->
                val keyValue = param.split("=", limit = 2)
                if (keyValue.isNotEmpty()) {
                    val key = keyValue[0]
                    val value = if (keyValue.size > 1) keyValue[1] else ""
                    result[key] = value
                }
            }

            // 将结果转换回查询字符串
            return result.entries.joinToString(separator = "&") { (key, value) -> "$key=$value" }
        }

        private fun calculateCardWidth(context: Context): Int {
            val screenWidth = DisplayMetrics.getwidthPixels(context.resources.displayMetrics)
            // Screens wider than 440.getDp() use a fixed 150.getDp() width; narrower ones subtract
            // 20.getDp() and 16.getDp() and divide by 2.3. Example: if those two values total 108
            // on a 1080 px screen under the threshold, the width is 972 / 2.3 ≈ 422.6, truncated
            // to 422.
            val containerWidth = if (screenWidth > 440.getDp()) 150.getDp() else (screenWidth - 20.getDp() - 16.getDp()) / 2.3
            return containerWidth.toInt()
        }

        private fun createAvatarErrorDrawable(): Drawable? {
            // 创建圆角的占位图drawable
            val drawable = GradientDrawable()
            // Rounded rectangle with a 10.getDp() corner radius, a card background fill and a 1 px
            // divider-colored stroke, used as the avatar's error image.
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.cornerRadius = 10.getDp().toFloat()
            drawable.setColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.background_answer_card
                )
            )
            drawable.setStroke(
                1,
                ContextCompat.getColor(itemView.context, R.color.line_parting)
            )
            return drawable
        }

        fun setTitleSingleLineMode(titleSingleLineMode: Boolean) {
            titleTv.isSingleLine = titleSingleLineMode //一行
            // setSingleLine(false) lifts the line limit on Android, so maxLines is set afterward
            // to restore the two-line cap.
            titleTv.maxLines = if(titleSingleLineMode) 1 else 2

            // 动态设置bottom容器的topMargin
            val layoutParams = bottom.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                // 单行模式：26dp，双行模式：46dp
                val topMarginDp = if (titleSingleLineMode) 26 else 46
                layoutParams.topMargin = topMarginDp.getDp()
                bottom.layoutParams = layoutParams
            }
        }

    }

    /**
     * Inner class so it can read the adapter's clickMoreListener; it reuses the normal card
     * binding for cover sizing and loading, then hides the text, avatar and video views.
     */
    inner class ShowMoreViewHolder(itemView: View) : ChatItemViewHolder(itemView) {
        fun bind(chatItem: MDNoteListItemData, remainingCount: Int) {
            super.bind(chatItem)
            // These views stay hidden on this holder; its separate view type keeps it from being
            // recycled as a normal card, whose bind does not reset the visibility of titleTv or
            // durationTv.
            titleTv.visibility = View.GONE
            avatarIv.visibility = View.GONE
            authorTv.visibility = View.GONE
            videoLl.visibility = View.GONE
            durationTv.visibility = View.GONE
            // 检查是否设置了clickMoreListener，避免覆盖父类的点击事件
            if (clickMoreListener != null) {
                itemView.setOnClickListener(clickMoreListener)
            }
            // 如果没有设置clickMoreListener，使用父类的点击事件逻辑
            // 这由父类的bind方法处理
        }
    }

}

/*
 * Renders markdown as a RecyclerView list, one row per top-level node, each drawn by an entry
 * chosen by node class. The init block reads XML attributes into entries, registers them on a
 * MarkwonAdapter, and adds a reducer that lifts custom HTML tags into their own rows. Callers must
 * call setMarkwon before setData or appendData; both re-render the whole accumulated text. Mermaid
 * diagrams are converted to images through a POST request. The returned URL, or the ERROR marker,
 * goes into urlCache, and then the visible rows are rebound. Card, title and long-click events are
 * forwarded to listeners that can be set at any time.
 */
package com.aliyun.tongyi.infra.view

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.LruCache
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.infra.R
import com.aliyun.tongyi.infra.view.mermaid.ApiDataResp
import com.aliyun.tongyi.infra.view.mermaid.MermaidBean
import com.aliyun.tongyi.infra.view.mermaid.MermaidEntry
import com.aliyun.tongyi.infra.view.selectable.SelectableRecyclerView
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.NetworkConst
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.kit.utils.UiKitUtils as UIKitUtils
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter
import io.noties.markwon.recycler.MarkwonAdapterReducer
import io.noties.markwon.recycler.SimpleEntry
import io.noties.markwon.recycler.WrapperBlock
import io.noties.markwon.recycler.WrapperBlockEntry
import io.noties.markwon.recycler.code.CodeEntry
import io.noties.markwon.recycler.html.HtmlCardEntry
import io.noties.markwon.recycler.html.HtmlTitleEntry
import io.noties.markwon.recycler.list.IndentedFencedCodeBlockEntry
import io.noties.markwon.recycler.list.IndentedListEntry
import io.noties.markwon.recycler.list.IndentedNormalBlockEntry
import io.noties.markwon.recycler.list.IndentedTableBlockEntry
import io.noties.markwon.recycler.table.TableEntry
import okhttp3.Call
import org.commonmark.ext.gfm.tables.TableBlock
import org.commonmark.ext.tongyi.list.HtmlReferenceCustomBlock
import org.commonmark.ext.tongyi.list.HtmlReferenceNodeCustomBlock
import org.commonmark.ext.tongyi.list.IndentedFencedBlockCodeItem
import org.commonmark.ext.tongyi.list.IndentedListItem
import org.commonmark.ext.tongyi.list.IndentedNormalItem
import org.commonmark.ext.tongyi.list.IndentedTableBlockItem
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.HtmlBlock
import org.commonmark.node.HtmlInline
import org.commonmark.node.MermaidBlock
import org.commonmark.node.Node

/**
 * Suppresses the lint warning about the TypedArray, which init recycles itself after all the
 * build* helpers have read from it.
 */
@SuppressLint("Recycle")
class MarkwonRecyclerView(
    context: Context, attrs: AttributeSet? = null,
) : SelectableRecyclerView(context, attrs), IMarkwonView {

    /**
     * Holds all markdown received so far. setData replaces it and appendData extends it, so each
     * re-render sees the full text.
     */
    private var markdownStringBuffer = StringBuffer()
    /**
     * Set only through setMarkwon; setData or appendData before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var markwon: Markwon

    companion object {
        /**
         * Marker stored in urlCache in place of an image URL when a mermaid conversion fails or
         * returns no image.
         */
        val ERROR = "ERROR"
    }

    /**
     * Maps mermaid source text to its image URL or ERROR, keeping at most 50 entries and evicting
     * the least recently used.
     */
    internal val urlCache = LruCache<String, String>(50)

    /**
     * Handed to MarkwonEntry's sibling MermaidEntry together with urlCache; this class never reads
     * or writes it.
     */
    private val statusCache = LruCache<Int, Boolean>(50)

    /**
     * Read at bind and click time with a safe call, so it can be set after construction and stays
     * silent while null.
     */
    internal var htmlCardEntryCallback: HtmlCardEntryCallback? = null

    internal var htmlTitleEntryClick: HtmlTitleEntryClick? = null

    /**
     * The lambda passed to MermaidEntry receives the diagram text, which serves both as the
     * request body's text field and as the urlCache key. Every outcome writes a cache entry and
     * then asks the visible rows to rebind.
     */
    private fun buildMermaidEntry(): MermaidEntry {
        return MermaidEntry(R.layout.adapter_node_mermaid_block, urlCache, statusCache) {
            val url = NetworkConst.BASE_MOBILE_URL_V2_DIRECT + "/dialog/fc/mermaidToImage"
            val jsonObject = JSONObject();
            jsonObject["formats"] = listOf("png")
            // The theme follows dark mode at request time, but the cache key is only the text. A
            // diagram converted in light mode therefore keeps its light image after a theme switch
            // until the entry is evicted.
            jsonObject["theme"] = if (DarkThemeManager.isDarkMode()) "dark" else "light"
            jsonObject["text"] = it
            ApiCaller.getInstance().callApiAsync(
                url, "POST", jsonObject.toJSONString(),
                object : ApiCaller.ApiCallback<ApiDataResp<MermaidBean>>() {
                    override fun onResponse(response: ApiDataResp<MermaidBean>?) {
                        super.onResponse(response)
                        // Takes the first returned image or null; for example, images = [a, b]
                        // caches a, and an empty list caches ERROR.
                        val url = response?.data?.images?.getOrNull(0)
                        // A successful response without an image still counts as a failure, so
                        // every response leaves exactly one cache entry for the text.
                        if (response != null && response.success) {
                            if (url == null) {
                                urlCache.put(it, ERROR)
                            }
                            url?.let { imageUrl ->
                                urlCache.put(it, imageUrl)
                            }
                        } else {
                            urlCache.put(it, ERROR)
                        }
                        // post runs the refresh on the UI thread. Only the rows between the first
                        // and last visible positions are rebound, so they can pick up the new
                        // cache entry.
                        post {
                            val firstVisibleItemPosition =
                                (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                            val lastVisibleItemPosition =
                                (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                            for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                                adapter?.notifyItemChanged(i)
                            }
                        }
                    }

                    override fun onFailure(call: Call?, e: Exception?) {
                        super.onFailure(call, e)
                        // A network failure caches ERROR as well, then refreshes the visible rows
                        // the same way as a response does.
                        urlCache.put(it, ERROR)
                        post {
                            val firstVisibleItemPosition =
                                (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                            val lastVisibleItemPosition =
                                (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                            for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                                adapter?.notifyItemChanged(i)
                            }
                        }
                    }
                }

            )
        }
    }

    init {
        // Attribute values fall back to the library's default layouts and ids when the XML omits
        // them.
        val a = context.obtainStyledAttributes(attrs, R.styleable.MarkwonRecyclerView, 0, 0)
        val simpleEntryLayoutId =
            a.getResourceId(
                R.styleable.MarkwonRecyclerView_simpleEntryLayoutId,
                R.layout.recycler_default_simple_text
            )
        // Used as the adapter's default entry for any node class without an include, and wrapped
        // by the list, normal-block and wrapper entries.
        val simpleEntry = SimpleEntry.createTextViewIsRoot(simpleEntryLayoutId)
        val codeEntry = buildCodeEntry(a, context)
        val indentedListEntry = IndentedListEntry(simpleEntry)
        // One table entry instance serves both top-level TableBlock nodes and indented table
        // items.
        val indentedTableEntry: TableEntry = buildTableEntry(a)

        //增加mermaidEntry
        val mermaidEntry = buildMermaidEntry()
        val htmlCardEntry = buildHtmlCardEntry(a, context)

        val htmlTitleEntry = buildHtmlTitleEntry(a, context)

        // Each include maps a node class to the entry that inflates and binds its row.
        val adapter = MarkwonAdapter.builder(simpleEntry)
            .include(
                WrapperBlock::class.java,
                WrapperBlockEntry(simpleEntry, UIKitUtils.dp2px(context, 2.5f).toInt())
            )
            .include(FencedCodeBlock::class.java, codeEntry)
            .include(MermaidBlock::class.java, mermaidEntry)
            .include(IndentedListItem::class.java, indentedListEntry)
            .include(IndentedFencedBlockCodeItem::class.java, IndentedFencedCodeBlockEntry(codeEntry))
            .include(IndentedTableBlockItem::class.java, IndentedTableBlockEntry(indentedTableEntry))
            .include(IndentedNormalItem::class.java, IndentedNormalBlockEntry(simpleEntry))
            .include(TableBlock::class.java, indentedTableEntry)
        // When the card or title entry is null because its layout attribute is missing, its custom
        // block is left unregistered.
        htmlCardEntry?.let { adapter.include(HtmlReferenceNodeCustomBlock::class.java, it) }
        htmlTitleEntry?.let { adapter.include(HtmlReferenceCustomBlock::class.java, it) }
        // configure decides which nodes become rows for one direct child of the document.
        val adapterBuild = adapter.reducer(MarkwonAdapterReducer.directChildren(object :
            MarkwonAdapterReducer.ReducerConfigure {
            // Starts with the node itself and walks its whole subtree breadth-first. Matching HTML
            // is replaced by custom blocks that get their own rows. For example, a paragraph
            // holding an inline <ty-reference-sources> yields [paragraph,
            // HtmlReferenceCustomBlock], with the inline node unlinked from the paragraph.
            override fun configure(node: Node): MutableList<Node> {
                val result = mutableListOf(node)
                val queue = ArrayDeque<Node>()
                queue.addLast(node)
                while (queue.isNotEmpty()) {
                    val removeFirst = queue.removeFirst()
                    // For blocks, "<quark-think" is checked before "<ty-reference-sources". A
                    // literal containing both becomes a think block.
                    if (removeFirst is HtmlBlock) {
                        if ((((removeFirst as HtmlBlock).literal).contains("<quark-think"))) {
                            // Removal only changes the list when this block is the top-level node
                            // itself; a nested block just gets its replacement appended after the
                            // earlier entries.
                            result.remove(removeFirst)
                            val newInstance = HtmlReferenceNodeCustomBlock.newInstance()
                            // The think block keeps the full HTML literal, while the reference
                            // block below keeps only the tag name.
                            newInstance.literal = (removeFirst as HtmlBlock).literal
                            result.add(newInstance)
                        } else if (((removeFirst as HtmlBlock).literal).contains("<ty-reference-sources")) {
                            result.remove(removeFirst)
                            val newInstance = HtmlReferenceCustomBlock.newInstance()
                            newInstance.literal = "ty-reference-sources"
                            result.add(newInstance)
                        }
                    } else if (removeFirst is HtmlInline) {
                        //行内
                        if (((removeFirst as HtmlInline).literal).contains("<quark-think")) {
                            // Unlinking takes the inline HTML out of its parent, so the parent's
                            // row no longer renders it; the replacement becomes a separate row
                            // after it.
                            removeFirst.unlink()
                            val newInstance = HtmlReferenceNodeCustomBlock.newInstance()
                            newInstance.literal = (removeFirst as HtmlInline).literal
                            result.add(newInstance)
                        } else if ((((removeFirst as HtmlInline).literal).contains("<ty-reference-sources"))) {
                            removeFirst.unlink()
                            val newInstance = HtmlReferenceCustomBlock.newInstance()
                            newInstance.literal = "ty-reference-sources"
                            result.add(newInstance)
                        }
                    }
                    // Children are queued in document order, so replacement rows appear in
                    // breadth-first order of their matches.
                    var child = removeFirst.firstChild
                    while (child != null) {
                        queue.addLast(child)
                        child = child.next
                    }
                }
                return result
            }

        }))

        this.adapter = adapterBuild.build()

        this.layoutManager = LinearLayoutManager(context)

        // With no animator, rows changed by re-rendering or mermaid refreshes update in place
        // without change animations.
        this.itemAnimator = null

        this.addItemDecoration(MarkwonRecyclerDecoration())

        // Recycled last, after every build* helper has read its attributes.
        a.recycle()
    }

    /**
     * 默认的代码块
     */
    private fun buildCodeEntry(
        a: TypedArray,
        context: Context
    ): CodeEntry {
        // The layout and code text view ids fall back to the library's defaults when the
        // attributes are absent.
        return CodeEntry.create({
            this.codeLayout(
                a.getResourceId(
                    R.styleable.MarkwonRecyclerView_codeEntryLayoutId,
                    R.layout.recycler_default_code_block
                ),
                a.getResourceId(
                    R.styleable.MarkwonRecyclerView_codeEntryTextViewId,
                    R.id.code_text_view
                )
            )
            // hasValue separates an absent attribute from one set to a null resource. Absent gives
            // R.id.code_text_view_header, while a value that resolves to 0 skips the title.
            val titleId =
                if (a.hasValue(R.styleable.MarkwonRecyclerView_codeEntryTitleTextViewId)) {
                    a.getResourceId(R.styleable.MarkwonRecyclerView_codeEntryTitleTextViewId, 0)
                } else {
                    R.id.code_text_view_header
                }
            if (titleId > 0) {
                this.titleTextId(titleId)
            }
            // Follows the same rule as the title: absent uses the copy icon id, and a value of 0
            // leaves the code block without an action view.
            val actionId = if (a.hasValue(R.styleable.MarkwonRecyclerView_codeEntryActionViewId)) {
                a.getResourceId(R.styleable.MarkwonRecyclerView_codeEntryActionViewId, 0)
            } else {
                R.id.code_image_view_copy
            }
            if (actionId > 0) {
                this.titleActionIdAndClick(actionId) { _, content ->
                    val clipboard =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val clip = ClipData.newPlainText("copy", content)
                    // If no clipboard service is returned, nothing is copied and no snackbar is
                    // shown.
                    clipboard?.let {
                        it.setPrimaryClip(clip)
                        KAliyunUI.showSnackBar(
                            context,
                            "复制成功",
                            KAliyunUI.ToastType.SUCCESS
                        )
                    }
                }

            }
        })
    }

    private fun buildTableEntry(a: TypedArray): TableEntry {
        // Sets the table container layout and the table view inside it, and inflates each cell
        // from the text layout, whose root is the text view.
        return TableEntry.create {
            it.tableLayout(
                a.getResourceId(
                    R.styleable.MarkwonRecyclerView_tableEntryLayoutId,
                    R.layout.recycler_default_table_block
                ),
                a.getResourceId(
                    R.styleable.MarkwonRecyclerView_tableEntryTabLayoutId,
                    R.id.table_layout
                )
            )
                .textLayoutIsRoot(
                    a.getResourceId(
                        R.styleable.MarkwonRecyclerView_tableEntryTextViewId,
                        R.layout.recycler_view_table_entry_cell
                    )
                )
        }
    }

    private fun buildHtmlCardEntry(
        a: TypedArray,
        context: Context
    ): HtmlCardEntry? {
        // Both the card layout and the text view id default to 0, which means unset.
        val cardLayout = a.getResourceId(
            R.styleable.MarkwonRecyclerView_htmlCardEntryLayoutId,
            0
        )
        val textViewId = a.getResourceId(
            R.styleable.MarkwonRecyclerView_htmlCardEntryTextViewId,
            0
        )
        // Without both ids no card entry is built, so think blocks fall back to the default text
        // entry.
        if (cardLayout <= 0 || textViewId <= 0) {
            return null
        }
        return HtmlCardEntry.create {
            this.cardLayout(
                cardLayout,
                textViewId
            )
            // Bind and click events are forwarded through htmlCardEntryCallback at event time, so
            // swapping the callback affects rows already shown.
            this.textViewBindCallback { container, action ->
                htmlCardEntryCallback?.onTextViewBind(container, action)
            }
            // Title icon, title text and action ids default to 0 when absent and are passed
            // through unchanged.
            this.titleIconId(
                a.getResourceId(
                    R.styleable.MarkwonRecyclerView_htmlCardEntryTitleIconViewId,
                    0
                )
            )
            this.titleTextId(
                a.getResourceId(
                    R.styleable.MarkwonRecyclerView_htmlCardEntryTitleTextViewId,
                    0
                )
            )
            this.titleActionIdAndClick(
                a.getResourceId(
                    R.styleable.MarkwonRecyclerView_htmlCardEntryActionViewId,
                    0
                )
            ) { container, action ->
                htmlCardEntryCallback?.onActionClick(container, action)
            }
        }
    }

    private fun buildHtmlTitleEntry(
        a: TypedArray,
        context: Context
    ): HtmlTitleEntry? {
        val layout = a.getResourceId(
            R.styleable.MarkwonRecyclerView_htmlTitleEntryLayoutId,
            0
        )
        // Only the layout is required; the title text and icon ids may stay 0.
        if (layout <= 0) return null
        return HtmlTitleEntry.create {
            val titleTextId =
                a.getResourceId(
                    R.styleable.MarkwonRecyclerView_htmlTitleEntryTitleTextViewId,
                    0
                )
            val iconId = a.getResourceId(
                R.styleable.MarkwonRecyclerView_htmlTitleEntryTitleIconViewId,
                0
            )
            this.titleLayout(layout)
            this.titleTextId(titleTextId)
            this.titleIconId(iconId)
            // Click events are forwarded to htmlTitleEntryClick when they happen, or ignored while
            // it is null.
            this.titleClick {
                htmlTitleEntryClick?.onActionClick()
            }

        }
    }

    /**
     * Must be called before the first setData or appendData, since both render with this instance.
     */
    override fun setMarkwon(markwon: Markwon) {
        this.markwon = markwon

    }

    /**
     * Replaces the accumulated text, so later appendData calls continue from this string rather
     * than from older data.
     */
    override fun setData(markdownStr: String) {
        markdownStringBuffer = StringBuffer(markdownStr)
        (adapter as MarkwonAdapter).setMarkdown(markwon, markdownStr)
    }

    /**
     * Every chunk triggers a full re-parse of the accumulated text. For example, "# Ti" followed
     * by "tle" renders "# Title" in full.
     */
    override fun appendData(clipedMarkdownStr: String) {
        markdownStringBuffer.append(clipedMarkdownStr)
        (adapter as MarkwonAdapter).setMarkdown(markwon, markdownStringBuffer.toString())
    }

    private var interceptTouchEventWatcher: InterceptTouchEventWatcher? = null
    /**
     * The watcher only observes the event; the return value always comes from the superclass.
     */
    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        interceptTouchEventWatcher?.onInterceptTouchEvent(e)
        return super.onInterceptTouchEvent(e)
    }

    /**
     * Long clicks are routed to the adapter's item views, and the listener is not registered on
     * this view itself.
     */
    override fun setOnLongClickListener(l: OnLongClickListener?) {
        (adapter as MarkwonAdapter).setOnItemLongClickListener(l)
    }

    fun setInterceptTouchEventWatcher(watcher: InterceptTouchEventWatcher) {
        this.interceptTouchEventWatcher = watcher
    }

    fun setHtmlCardEntryCallback(callback: HtmlCardEntryCallback?) {
        this.htmlCardEntryCallback = callback
    }

    fun setHtmlTitleEntryClick(htmlTitleEntryClick: HtmlTitleEntryClick) {
        this.htmlTitleEntryClick = htmlTitleEntryClick
    }


    /**
     * Implemented by hosts that show think cards: onTextViewBind runs when a card's text view is
     * bound, and onActionClick runs when its action view is tapped.
     */
    interface HtmlCardEntryCallback {
        // 按钮点击回调
        fun onActionClick(container: View, action: View?)

        //绑定数据回调
        fun onTextViewBind(container: View, action: View?)
    }

    /**
     * Implemented by hosts that show the reference title row; it carries no arguments, so the
     * handler knows only that the row was tapped.
     */
    interface HtmlTitleEntryClick {
        // 按钮点击回调
        fun onActionClick()
    }
}

/*
 * Renders markdown as a RecyclerView list where each row is one block from a Markwon adapter. Each
 * commonmark node class gets its own entry type, and the layouts come from XML attributes. The
 * constructor builds every entry and adds a reducer that turns matching HTML nodes into custom
 * reference blocks. It also installs a holder callback that hooks the code and table action views
 * before passing holder events to an outside callback. setMarkwon must run before setData or
 * appendData, which re-render the whole buffered text each time, and mermaid rows get their image
 * through a network call whose result is written to a shared URL cache before the visible rows are
 * rebound.
 */
package com.aliyun.tongyi.markwon.view.recycler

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
import com.aliyun.tongyi.markwon.R
import com.aliyun.tongyi.infra.view.IMarkwonView
import com.aliyun.tongyi.markwon.view.InterceptTouchEventWatcher
import com.aliyun.tongyi.markwon.view.MarkwonRecyclerDecoration
import com.aliyun.tongyi.markwon.view.mermaid.ApiDataResp
import com.aliyun.tongyi.markwon.view.mermaid.MermaidBean
import com.aliyun.tongyi.markwon.view.mermaid.MermaidEntry
import com.aliyun.tongyi.markwon.quark.block.QuarkWaterfallBlock
import com.aliyun.tongyi.markwon.node.HtmlReferenceImageListCustomBlock
import com.aliyun.tongyi.markwon.view.recycler.entry.HtmlImageListEntry
import com.aliyun.tongyi.markwon.view.recycler.entry.QuarkImageInlineEntry
import com.aliyun.tongyi.markwon.view.recycler.entry.QuarkRefSourceInlineEntry
import com.aliyun.tongyi.markwon.view.selectable.SelectableRecyclerView
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.NetworkConst
import com.aliyun.tongyi.kit.utils.dark.DarkThemeManager
import com.aliyun.tongyi.kit.utils.UiKitUtils as UIKitUtils
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter
import io.noties.markwon.recycler.MarkwonAdapterReducer
import io.noties.markwon.recycler.MarkwonHolderCallback
import io.noties.markwon.recycler.OnItemLongClickListener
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
import org.commonmark.node.Block
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.HtmlBlock
import org.commonmark.node.HtmlInline
import org.commonmark.node.MermaidBlock
import org.commonmark.node.Node
import kotlin.collections.ArrayDeque

/**
 * Lint's Recycle check is silenced for the class, since the TypedArray obtained in the constructor
 * is recycled only at the constructor's end, after every entry has read from it.
 */
@SuppressLint("Recycle")
open class MarkwonRecyclerView : SelectableRecyclerView, IMarkwonView {
    /**
     * Set only through setMarkwon. setData and appendData read it, so calling either one first
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var markwon: Markwon
    /**
     * Holds the whole markdown shown so far. setData replaces it and appendData grows it, and
     * after every change the full content is handed to the adapter again.
     */
    private var markdownStringBuffer: StringBuffer = StringBuffer()
    /**
     * Mermaid results keyed by the diagram text, each value being either the first image URL the
     * server returned or ERROR. At most 50 are kept, with the least recently used dropped first,
     * and the same cache instance is handed to the mermaid entry.
     */
    private val urlCache: LruCache<String, String> = LruCache<String, String>(50)
    /**
     * Handed to the mermaid entry together with urlCache; nothing in this view reads or writes it.
     */
    private val statusCache: LruCache<Int, Boolean> = LruCache<Int, Boolean>(50)
    /**
     * Told of every touch event that reaches onInterceptTouchEvent; its reaction does not change
     * whether this view intercepts.
     */
    var interceptTouchEventWatcher: InterceptTouchEventWatcher? = null
        /**
         * The setter gets a different JVM name because the explicit setInterceptTouchEventWatcher
         * method below would otherwise have the same JVM signature, the nullable and non-null
         * parameter types mapping to one Java type.
         */
        @JvmName("assignInterceptTouchEventWatcher") set
    /**
     * Outside listener that receives each adapter holder event after this view has done its own
     * binding work.
     */
    private var holderCallback: MarkwonHolderCallback? = null
    private var htmlCardEntryClick: HtmlCardEntryClick? = null
    private var htmlTitleEntryClick: HtmlTitleEntryClick? = null
    private var htmlEntryClick: HtmlEntryClick? = null
    /** The card metadata that the markdown was last set with. */
    var metaData: JSONObject? = null
        private set
    private var codeEntryClick: CodeEntryClick? = null
    private var tableEntryClick: TableEntryClick? = null
    private var quarkEntryClick: QuarkEntryClick? = null

    /**
     * Reads layout and view ids from the MarkwonRecyclerView attributes, falling back to built-in
     * layouts when an attribute is absent. It then builds one entry per supported node type and
     * assembles the adapter with a reducer and a callback.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        val taArray =
            context.obtainStyledAttributes(attrs, R.styleable.MarkwonRecyclerView, 0, 0)

        //一级节点配置(文字、有序列表、无序列表、引用)
        val simpleEntry = SimpleEntry.createTextViewIsRoot(
            taArray.getResourceId(
                R.styleable.MarkwonRecyclerView_simpleEntryLayoutId,
                R.layout.recycler_default_simple_text
            )
        )
        //代码块
        val codeBlock = buildCodeEntry(taArray, context)

        //二级节点配置
        val indentedListEntry = IndentedListEntry(simpleEntry)
        //表格
        val tableEntry = buildTableEntry(taArray)

        //mermaid块
        val tripEntry = buildMermaidEntry()

        //html卡片块
        val htmlCardEntry = buildHtmlCardEntry(taArray, context)

        //html标题块
        val htmlTitleEntry = buildHtmlTitleEntry(taArray, context)

        //markwon recycler view 适配器配置
        val adapterBuilder = MarkwonAdapter.builder(simpleEntry)
            .include(
                WrapperBlock::class.java,
                WrapperBlockEntry(
                    simpleEntry,
                    UIKitUtils.dp2px(context, 2.5f)
                )
            ) //一级节点
            .include(FencedCodeBlock::class.java, codeBlock) //代码块
            .include(MermaidBlock::class.java, tripEntry) //mermaid块
            .include(IndentedListItem::class.java, indentedListEntry) //二级节点
            .include(
                IndentedFencedBlockCodeItem::class.java,
                IndentedFencedCodeBlockEntry(codeBlock)
            ) //内部代码块
            .include(IndentedTableBlockItem::class.java, IndentedTableBlockEntry(tableEntry)) //内部表格
            .include(IndentedNormalItem::class.java, IndentedNormalBlockEntry(simpleEntry)) //内部其他情况
            .include(TableBlock::class.java, tableEntry) //表格

        //html卡片
        if (htmlCardEntry != null) {
            // The card entry is registered only when XML gives both its layout id and its title
            // text view id. Otherwise this adapter has no entry of its own for
            // HtmlReferenceNodeCustomBlock.
            adapterBuilder.include(
                HtmlReferenceNodeCustomBlock::class.java,
                htmlCardEntry
            )
        }
        // The same holds for the title entry, which needs only its layout id to be built.
        if (htmlTitleEntry != null) {
            adapterBuilder.include(
                HtmlReferenceCustomBlock::class.java,
                htmlTitleEntry
            )
        }
        // The image list entry is always registered. A tap on an image passes the row, its block
        // and the tapped index to htmlEntryClick, and the tap is dropped while htmlEntryClick is
        // null.
        adapterBuilder.include(
            HtmlReferenceImageListCustomBlock::class.java,
            HtmlImageListEntry { holder, block, selectIndex ->
                htmlEntryClick?.onHtmlImageListActionClick(holder, block, selectIndex)
            }
        )

        //adapter配置
        adapter = adapterBuilder.reducer(
            MarkwonAdapterReducer.directChildren(
                object : MarkwonAdapterReducer.ReducerConfigure {
                    // Returns the given block followed by custom blocks made from HTML found
                    // anywhere beneath it, visited breadth first. Example: for a paragraph holding
                    // an inline tag that starts with <ty-reference-sources, that inline node is
                    // detached and the result is [paragraph, reference block whose literal is
                    // "ty-reference-sources"].
                    override fun configure(block: Node): MutableList<Node> {
                        val nodes: MutableList<Node> = ArrayList<Node>()
                        nodes.add(block)
                        val queue: ArrayDeque<Node?> = ArrayDeque<Node?>()
                        queue.addLast(block)
                        while (!queue.isEmpty()) {
                            // Only non-null nodes are ever queued, so the non-null assertion holds
                            // for every element taken out.
                            val node: Node = queue.removeFirst()!!
                            if (node is HtmlBlock) {
                                val htmlNode = node
                                // A quark-think tag keeps its whole HTML as the new block's
                                // literal. A reference-sources tag is reduced to the fixed tag
                                // name, so every such block carries the same literal whatever
                                // attributes the tag had.
                                if (htmlNode.literal.contains("<quark-think")) {
                                    // Removing from nodes changes the list only when this HTML
                                    // block is the root block itself, since descendants are never
                                    // added to nodes. In that case the custom block takes the
                                    // root's place in the result.
                                    nodes.remove(node)
                                    val customBlock: Block =
                                        HtmlReferenceNodeCustomBlock.newInstance(htmlNode.literal)
                                    customBlock.literal = htmlNode.literal
                                    nodes.add(customBlock)
                                } else if (htmlNode.literal.contains("<ty-reference-sources")) {
                                    nodes.remove(node)
                                    val htmlReferenceCustomBlock: Block =
                                        HtmlReferenceCustomBlock.newInstance("ty-reference-sources")
                                    htmlReferenceCustomBlock.literal = "ty-reference-sources"
                                    nodes.add(htmlReferenceCustomBlock)
                                }
                            } else if (node is HtmlInline) {
                                val htmlInlineNode = node as HtmlInline
                                if (htmlInlineNode.literal.contains("<quark-think")) {
                                    // The inline node is detached from its parent so it no longer
                                    // sits inside the surrounding text. Its own children are still
                                    // queued below, because firstChild is read from the detached
                                    // node.
                                    node.unlink()
                                    val customBlock: Block =
                                        HtmlReferenceNodeCustomBlock.newInstance(htmlInlineNode.literal)
                                    customBlock.literal = htmlInlineNode.literal
                                    nodes.add(customBlock)
                                } else if (htmlInlineNode.literal.contains("<ty-reference-sources")) {
                                    node.unlink()
                                    val htmlReferenceCustomBlock: Block =
                                        HtmlReferenceCustomBlock.newInstance("ty-reference-sources")
                                    htmlReferenceCustomBlock.literal = "ty-reference-sources"
                                    nodes.add(htmlReferenceCustomBlock)
                                }
                            }
                            // Children are queued left to right after their parent's siblings,
                            // which gives breadth-first order over the subtree.
                            var n: Node? = node.firstChild
                            while (n != null) {
                                queue.addLast(n)
                                n = n.next
                            }
                        }
                        return nodes
                    }
                })
        ).callback(object : MarkwonHolderCallback {
            // Action views are hooked before the outside callback runs, so that callback already
            // sees listeners pointing at this block and can replace them if it sets its own.
            override fun onBindViewHolder(holder: MarkwonAdapter.Holder, block: Node) {
                bindActionClicks(holder, block)
                if (holderCallback != null) {
                    holderCallback!!.onBindViewHolder(holder, block)
                }
            }

            // The remaining holder events are passed on unchanged, and only when a holderCallback
            // has been set.
            override fun onUpdateViewHolder(holder: MarkwonAdapter.Holder, block: Node) {
                if (holderCallback != null) {
                    holderCallback!!.onUpdateViewHolder(holder, block)
                }
            }

            override fun onViewAttachedToWindow(holder: MarkwonAdapter.Holder) {
                if (holderCallback != null) {
                    holderCallback!!.onViewAttachedToWindow(holder)
                }
            }

            override fun onViewDetachedFromWindow(holder: MarkwonAdapter.Holder) {
                if (holderCallback != null) {
                    holderCallback!!.onViewDetachedFromWindow(holder)
                }
            }

            override fun onViewRecycled(holder: MarkwonAdapter.Holder) {
                if (holderCallback != null) {
                    holderCallback!!.onViewRecycled(holder)
                }
            }
        }).build()
        // The mermaid refresh casts the layout manager to LinearLayoutManager, so it has to remain
        // one for that cast to succeed.
        layoutManager = LinearLayoutManager(context)
        // With no item animator, notifyItemChanged rebinds rows in place instead of cross-fading
        // the old and new content.
        itemAnimator = null
        addItemDecoration(MarkwonRecyclerDecoration())
        taArray.recycle()
    }

    /**
     * Builds the mermaid entry around a request function. For each diagram text it posts the text,
     * a png format and the current light or dark theme as JSON to the mermaidToImage endpoint.
     */
    private fun buildMermaidEntry(): MermaidEntry {
        return MermaidEntry(R.layout.adapter_node_mermaid_block, urlCache, statusCache
        )
        { generateText ->
            val url: String = NetworkConst.BASE_MOBILE_URL_V2_DIRECT + "/dialog/fc/mermaidToImage"
            val jsonObject = JSONObject()
            jsonObject.put("formats", listOf("png"))
            jsonObject.put("theme", if (DarkThemeManager.isDarkMode()) "dark" else "light")
            jsonObject.put("text", generateText)
            ApiCaller.getInstance().callApiAsync(
                url, "POST", jsonObject.toJSONString(),
                object : ApiCaller.ApiCallback<ApiDataResp<MermaidBean>>() {

                    // A successful response with at least one image stores the first URL. A
                    // success with no images, an unsuccessful response or a null response each
                    // store ERROR instead.
                    override fun onResponse(response: ApiDataResp<MermaidBean>?) {
                        super.onResponse(response)
                        val imageUrl: String? = response?.getData()?.getImages()?.firstOrNull()
                        if (null != response && response.getSuccess()) {
                            if (imageUrl == null) {
                                urlCache.put(generateText, ERROR)
                            }
                            if (imageUrl != null) {
                                urlCache.put(generateText, imageUrl)
                            }
                        } else {
                            urlCache.put(generateText, ERROR)
                        }
                        // The refresh is posted to the view's thread. It rebinds every row from
                        // the first to the last visible position, so any row showing a diagram
                        // picks up the new cache state without knowing which text changed.
                        this@MarkwonRecyclerView.post {
                            val layoutManager: LayoutManager? = this@MarkwonRecyclerView.layoutManager
                            val firstVisibleIndex =
                                (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                            val lastVisibleIndex =
                                (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                            var i = firstVisibleIndex
                            while (i <= lastVisibleIndex) {
                                adapter?.notifyItemChanged(i)
                                i++
                            }
                        }
                    }

                    // A network failure also stores ERROR for the text and triggers the same
                    // refresh of the visible rows.
                    override fun onFailure(call: Call?, e: Exception?) {
                        super.onFailure(call, e)
                        urlCache.put(generateText, ERROR)
                        this@MarkwonRecyclerView.post {
                            val layoutManager: LayoutManager? = this@MarkwonRecyclerView.layoutManager
                            val firstVisibleIndex =
                                (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                            val lastVisibleIndex =
                                (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                            var i = firstVisibleIndex
                            while (i <= lastVisibleIndex) {
                                adapter?.notifyItemChanged(i)
                                i++
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * Uses the table layout and the id of the table view inside it, then a cell layout whose root
     * is the text view. Each of the three ids can be overridden from XML.
     */
    private fun buildTableEntry(taArray: TypedArray): TableEntry {
        return TableEntry.create { builder ->
            builder.tableLayout(
                taArray.getResourceId(
                    R.styleable.MarkwonRecyclerView_tableEntryLayoutId,
                    R.layout.recycler_default_table_block
                ),
                taArray.getResourceId(
                    R.styleable.MarkwonRecyclerView_tableEntryTabLayoutId,
                    R.id.table_layout
                )
            )
                .textLayoutIsRoot(
                    taArray.getResourceId(
                        R.styleable.MarkwonRecyclerView_tableEntryTextViewId,
                        R.layout.recycler_view_table_entry_cell
                    )
                )
        }
    }

    /**
     * Uses the code layout and its text view, an optional title view and an optional copy action.
     * Each id falls back to a built-in one when its attribute is absent.
     */
    private fun buildCodeEntry(taArray: TypedArray, context: Context): CodeEntry {
        return CodeEntry.create {
            codeLayout(
                taArray.getResourceId(
                    R.styleable.MarkwonRecyclerView_codeEntryLayoutId,
                    R.layout.recycler_default_code_block
                ),
                taArray.getResourceId(
                    R.styleable.MarkwonRecyclerView_codeEntryTextViewId,
                    R.id.code_text_view
                )
            )
            // When the attribute is present, its resource id is used, and a value with no resource
            // yields 0, which leaves the title out. When the attribute is absent, the built-in
            // header id is used.
            val headId =
                if (taArray.hasValue(R.styleable.MarkwonRecyclerView_codeEntryTitleTextViewId)) taArray.getResourceId(
                    R.styleable.MarkwonRecyclerView_codeEntryTitleTextViewId,
                    0
                ) else R.id.code_text_view_header
            if (headId > 0) {
                titleTextId(headId)
            }
            // The copy action view follows the same rule, so it can be turned off from XML with a
            // non-resource value.
            val actionId =
                if (taArray.hasValue(R.styleable.MarkwonRecyclerView_codeEntryActionViewId)) taArray.getResourceId(
                    R.styleable.MarkwonRecyclerView_codeEntryActionViewId,
                    0
                ) else R.id.code_image_view_copy
            if (actionId > 0) {
                addTitleActionIdAndClick(actionId
                ) { holder: CodeEntry.Holder, codeNode: Node ->
                    // A click that consumes the copy leaves the default copy out.
                    if (codeEntryClick?.onCodeCopyClick(holder, codeNode) == true) {
                        return@addTitleActionIdAndClick
                    }
                    // Only Block nodes carry a literal here. Any other node type, like a null or
                    // empty literal, counts as nothing to copy and shows the warning snackbar.
                    val charSequence =
                        if (codeNode is Block) codeNode.literal else null
                    if (charSequence == null || charSequence.isEmpty()) {
                        KAliyunUI.showSnackBar(context, "复制失败", KAliyunUI.ToastType.WARNING)
                    } else {
                        //Get the clipboard instance
                        val manager =
                            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                        val clipData = ClipData.newPlainText("copy", charSequence)
                        // Without a clipboard service nothing is copied and no snackbar appears at
                        // all.
                        if (manager != null) {
                            manager.setPrimaryClip(clipData)
                            KAliyunUI.showSnackBar(context, "复制成功", KAliyunUI.ToastType.SUCCESS)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when the card layout id or its title text view id is missing or 0, and the
     * constructor then skips registering the entry. The icon, title text and action ids default to
     * 0 when unset.
     */
    private fun buildHtmlCardEntry(taArray: TypedArray, context: Context): HtmlCardEntry? {
        val cardLayoutId =
            taArray.getResourceId(R.styleable.MarkwonRecyclerView_htmlCardEntryLayoutId, 0)
        val cardTitleTextViewId =
            taArray.getResourceId(R.styleable.MarkwonRecyclerView_htmlCardEntryTextViewId, 0)
        return if (cardLayoutId <= 0 || cardTitleTextViewId <= 0) {
            null
        } else HtmlCardEntry.create {
            cardLayout(
                cardLayoutId,
                cardTitleTextViewId
            )
            titleIconId(
                taArray.getResourceId(
                    R.styleable.MarkwonRecyclerView_htmlCardEntryTitleIconViewId,
                    0
                )
            )
            titleTextId(
                taArray.getResourceId(
                    R.styleable.MarkwonRecyclerView_htmlCardEntryTitleTextViewId,
                    0
                )
            )
            // A tap on the action view calls htmlCardEntryClick first and then htmlEntryClick.
            // Either one may be null and is then skipped.
            titleActionIdAndClick(
                taArray.getResourceId(
                    R.styleable.MarkwonRecyclerView_htmlCardEntryActionViewId,
                    0
                )
            ) { holder, block ->
                if (null != htmlCardEntryClick) {
                    htmlCardEntryClick!!.onActionClick(holder, block)
                }
                htmlEntryClick?.onHtmlCardActionClick(holder, block)
            }
        }
    }

    /**
     * Needs only the title layout id to be built. The text and icon view ids default to 0 when
     * unset.
     */
    private fun buildHtmlTitleEntry(taArray: TypedArray, context: Context): HtmlTitleEntry? {
        val cardLayoutId =
            taArray.getResourceId(R.styleable.MarkwonRecyclerView_htmlTitleEntryLayoutId, 0)
        return if (cardLayoutId <= 0) {
            null
        } else HtmlTitleEntry.create {
            titleLayout(
                cardLayoutId
            )
            titleTextId(
                taArray.getResourceId(
                    R.styleable.MarkwonRecyclerView_htmlTitleEntryTitleTextViewId,
                    0
                )
            )
            titleIconId(
                taArray.getResourceId(
                    R.styleable.MarkwonRecyclerView_htmlTitleEntryTitleIconViewId,
                    0
                )
            )
            // Title taps reach htmlTitleEntryClick first and then htmlEntryClick, skipping
            // whichever one is null.
            titleClick { holder, block ->
                if (null != htmlTitleEntryClick) {
                    htmlTitleEntryClick!!.onActionClick(holder, block)
                }
                htmlEntryClick?.onHtmlTitleActionClick(holder, block)
            }
        }
    }

    /**
     * Must be called before any setData or appendData, since both read this field without a check.
     */
    override fun setMarkwon(markwon: Markwon) {
        this.markwon = markwon
    }

    /**
     * Resets the buffer to this text so later appends continue from it, then renders this text
     * from scratch.
     */
    override fun setData(markdownStr: String) {
        markdownStringBuffer = StringBuffer(markdownStr)
        (adapter as MarkwonAdapter).setMarkdown(markwon, markdownStr)
    }

    /**
     * Replaces the text as setData does, keeping the card metadata it goes with.
     */
    fun setData(markdownStr: String, metaData: JSONObject?) {
        // The metadata is stored before the markdown goes to the adapter, and it stays as it is
        // when the one-argument setData or appendData is used later.
        this.metaData = metaData
        setData(markdownStr)
    }

    /**
     * Each chunk is appended, and the whole accumulated text is passed to the adapter again.
     * Example: appending "# Ti" and then "tle" renders "# Ti" first and then "# Title".
     */
    override fun appendData(clipedMarkdownStr: String) {
        markdownStringBuffer.append(clipedMarkdownStr)
        (adapter as MarkwonAdapter).setMarkdown(markwon, markdownStringBuffer.toString())
    }

    /**
     * The watcher sees each event first. Its result is ignored, and the return value is
     * RecyclerView's own decision.
     */
    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        if (interceptTouchEventWatcher != null) {
            interceptTouchEventWatcher!!.onInterceptTouchEvent(e)
        }
        return super.onInterceptTouchEvent(e)
    }

    /**
     * Overrides View's long-click setter: the listener is sent to the adapter's item views and is
     * not set on this view itself.
     */
    override fun setOnLongClickListener(listener: View.OnLongClickListener?) {
        (adapter as MarkwonAdapter).setOnItemLongClickListener(listener)
    }

    /**
     * Long clicks go to the adapter's item views, with each row's entry type and parameters.
     */
    fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
        (adapter as MarkwonAdapter).setOnItemLongClickListener(listener)
    }

    /**
     * Has the same effect as assigning the property; the property's setter carries a different JVM
     * name so the two do not clash.
     */
    fun setInterceptTouchEventWatcher(interceptTouchEventWatcher: InterceptTouchEventWatcher) {
        this.interceptTouchEventWatcher = interceptTouchEventWatcher
    }

    /**
     * Only one outside callback is held, so a new one replaces the old.
     */
    fun setHolderCallback(holderCallback: MarkwonHolderCallback) {
        this.holderCallback = holderCallback
    }

    /**
     * Hooks the action views of a code or table row to the clicks set on this view; views a row's
     * layout does not hold are skipped.
     */
    private fun bindActionClicks(holder: MarkwonAdapter.Holder, block: Node) {
        // An indented code row wraps a plain code holder, so both kinds of holder are reduced to
        // the inner CodeEntry.Holder that the click callbacks take.
        val codeHolder = when (holder) {
            is CodeEntry.Holder -> holder
            is IndentedFencedCodeBlockEntry.Holder -> holder.codeEntryHolder
            else -> null
        }
        if (codeHolder != null) {
            // Listeners are set again on every bind, so a recycled row's buttons act on the block
            // it now shows. Clicks are dropped while codeEntryClick is null.
            codeHolder.itemView.findViewById<View>(R.id.code_action_preview_id)?.setOnClickListener {
                codeEntryClick?.onCodePreviewClick(codeHolder, block)
            }
            codeHolder.itemView.findViewById<View>(R.id.code_action_expand_id)?.setOnClickListener {
                codeEntryClick?.onCodeExpandClick(codeHolder, block)
            }
        }
        if (holder is TableEntry.Holder) {
            holder.itemView.findViewById<View>(R.id.table_action_copy_id)?.setOnClickListener {
                // copyText is read from the holder at tap time, so the text passed is whatever
                // that holder holds when tapped.
                tableEntryClick?.onTableCopyBtnClick(holder.copyText)
            }
        }
    }

    /**
     * Each click setter replaces the listener set earlier, and passing null stops the matching
     * callbacks.
     */
    fun setCodeEntryClick(codeEntryClick: CodeEntryClick?) {
        this.codeEntryClick = codeEntryClick
    }

    fun setTableEntryClick(tableEntryClick: TableEntryClick?) {
        this.tableEntryClick = tableEntryClick
    }

    fun setQuarkEntryClick(quarkEntryClick: QuarkEntryClick?) {
        this.quarkEntryClick = quarkEntryClick
    }

    fun setHtmlCardEntryClick(htmlCardEntryClick: HtmlCardEntryClick?) {
        this.htmlCardEntryClick = htmlCardEntryClick
    }

    fun setHtmlTitleEntryClick(htmlTitleEntryClick: HtmlTitleEntryClick) {
        this.htmlTitleEntryClick = htmlTitleEntryClick
    }

    fun setHtmlEntryClick(htmlEntryClick: HtmlEntryClick?) {
        this.htmlEntryClick = htmlEntryClick
    }

    /**
     * Receives code row actions. Only the copy action can take the place of the built-in
     * behaviour; preview and expand have no default of their own.
     */
    interface CodeEntryClick {
        /** True when the click consumed the copy, so the view does not copy the code itself. */
        fun onCodeCopyClick(holder: CodeEntry.Holder, node: Node): Boolean

        /**
         * Called from bindActionClicks, and only when the row's layout contains a view with the
         * preview id.
         */
        fun onCodePreviewClick(holder: CodeEntry.Holder, node: Node)

        /**
         * Called from bindActionClicks, and only when the row's layout contains a view with the
         * expand id.
         */
        fun onCodeExpandClick(holder: CodeEntry.Holder, node: Node)
    }

    interface TableEntryClick {
        /** text: the table as text, a line a row and a tab between cells. */
        fun onTableCopyBtnClick(text: String)
    }

    interface QuarkEntryClick {
        fun onQuarkImageListClick(content: List<QuarkWaterfallBlock.MDImageModel>, selectIndex: Int)

        fun onQuarkImageTextListActionClick(node: Node, selectIndex: Int)

        fun onQuarkImageInlineActionClick(holder: QuarkImageInlineEntry.Holder, node: Node, selectIndex: Int)

        fun onQuarkRefSourceInlineActionClick(holder: QuarkRefSourceInlineEntry.Holder, node: Node)
    }

    /**
     * For a card tap, this runs before HtmlEntryClick.onHtmlCardActionClick.
     */
    interface HtmlCardEntryClick {
        fun onActionClick(holder: HtmlCardEntry.Holder, block: Node)
    }

    /**
     * For a title tap, this runs before HtmlEntryClick.onHtmlTitleActionClick.
     */
    interface HtmlTitleEntryClick {
        fun onActionClick(holder: HtmlTitleEntry.Holder, block: Node)
    }

    /**
     * Receives card, title and image list taps. For cards and titles it runs after the matching
     * type-specific listener.
     */
    interface HtmlEntryClick {
        fun onHtmlCardActionClick(holder: HtmlCardEntry.Holder, node: Node)

        fun onHtmlTitleActionClick(holder: HtmlTitleEntry.Holder, node: Node)

        fun onHtmlImageListActionClick(holder: HtmlImageListEntry.Holder, node: Node, selectIndex: Int)
    }

    companion object {
        /**
         * Gives Java callers the ERROR value, the cache entry stored for a mermaid text whose
         * image could not be produced.
         */
        fun getERROR(): String {
            return ERROR
        }

        const val ERROR = "ERROR"
    }
}

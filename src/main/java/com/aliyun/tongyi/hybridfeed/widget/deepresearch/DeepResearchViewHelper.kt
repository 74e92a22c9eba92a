/*
 * Builds and refreshes the native views of a deep-research card from a CardBodyData and its JSON
 * step contents, rendering every markdown block with one shared Markwon instance. buildMarkwon
 * rewrites reference links before rendering and sends link taps to one of two callbacks.
 * bindCurrentStep fills the collapsed header, bindSteps fills the expanded step list, and
 * bindCardContent fills the body for the current step. Views are reused across binds: each gets an
 * id hashed from data ids and is found again with findViewById, and after each pass any child
 * whose id was not produced in that pass is removed. Integer or status tags stored on views let
 * unchanged content skip re-rendering.
 */
package com.aliyun.tongyi.hybridfeed.widget.deepresearch

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.iterator

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.aliyun.midware.mainchat.deepresearch.CardBodyData
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeDeepResearchCardContentStepBinding
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeDeepResearchCardInlinePrimaryBinding
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeDeepResearchCardInlineSecondaryBinding
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeDeepResearchCardInnerMarkdownBinding
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeDeepResearchCardInnerTagContainerBinding
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeDeepResearchCardInnerTagMarkdownBinding
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeDeepResearchCardInnerTitleContainerBinding
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.mvi.HybridAdapterState
import com.aliyun.tongyi.infra.util.MarkwonUtil
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.utils.highlight
import com.aliyun.tongyi.kit.utils.TLogger
import com.bumptech.glide.Glide
import com.github.penfeizhou.animation.apng.APNGDrawable

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.core.factory.LinkCustomClickSpanFactory
import io.noties.markwon.core.factory.LinkCustomSpanFactory
import io.noties.markwon.core.spans.LinkNormalSpan
import io.noties.markwon.core.spans.LinkRoundRectSpan

import org.commonmark.ext.tongyi.list.IndentedListItem
import org.commonmark.node.Link
import org.commonmark.node.Node
import org.commonmark.node.Text

/**
 * DeepResearch视图助手类
 *
 * 负责DeepResearch卡片的视图创建和数据绑定
 * 包括步骤栏、内容栏、各种卡片内容的构建
 *
 * @ClassName DeepResearchViewHelper
 */
object DeepResearchViewHelper {

    private const val TAG = "DeepResearchViewHelper"

    /**
     * Fallback icon URL that bindContents uses when an item's host_logo is null or empty.
     */
    const val DEFAULT_HOST_LOGO = "https://img.cdn.example/imgextra/default-host-logo-64.png"

    /**
     * 构建Markwon实例
     *
     * @param context 上下文
     * @param tyReferenceContainer TyReference容器
     * @param linkClick 普通链接点击回调
     * @param tyReferenceLinkClick TyReference链接点击回调
     * @return Markwon实例
     */
    fun buildMarkwon(
        context: Context,
        tyReferenceContainer: TyReferenceContainer,
        linkClick: (String) -> Unit,
        tyReferenceLinkClick: (TyReferenceContainer.TyReference) -> Unit
    ): Markwon {
        // Adds one plugin to the MarkwonUtil builder that rewrites reference links, picks their
        // spans and resolves their taps; all three hooks read the same tyReferenceContainer.
        return MarkwonUtil.getMarkwonRecyclerViewBuilder(context).usePlugin(object : AbstractMarkwonPlugin() {

            override fun beforeRender(root: Node) {
                // With no references there is nothing to rewrite, so the tree is left as parsed.
                if (tyReferenceContainer.tyReferenceList.isEmpty()) {
                    return
                }
                // 处理所有节点
                val deque = ArrayDeque<Node>()
                // Breadth-first walk over the whole commonmark tree, using the deque as a FIFO
                // queue.
                deque.addLast(root)
                while (!deque.isEmpty()) {
                    val node = deque.removeFirst()
                    // Matches only a link whose first child is a Text reading exactly
                    // "ty-reference" and whose destination parses as an integer, e.g.
                    // [ty-reference](3); destinations such as (3a) or (-) stay ordinary links.
                    if (node is Link && node.firstChild is Text
                        && (node.firstChild as Text).literal == "ty-reference"
                        && node.destination.toIntOrNull() != null
                    ) {
                        // The number moves into the title and becomes the visible link text, and
                        // the destination is replaced by the container's tag for that number, so
                        // (3) reads "3" and points at getTyReferenceTag(3); the span factory and
                        // link resolver below recognise the link by that tag.
                        node.title = "${node.destination}"
                        (node.firstChild as Text).literal = node.destination
                        node.destination = tyReferenceContainer.getTyReferenceTag(node.destination.toInt())
                    }
                    // 子节点处理
                    var child = node.firstChild
                    // An IndentedListItem can keep its content under inner rather than as direct
                    // children, so when it has no direct child the walk continues into inner's
                    // children instead of stopping there.
                    if (child == null) {
                        if (node is IndentedListItem) {
                            // 列表处理
                            child = node.inner?.firstChild
                        }
                    }
                    // Children are queued in sibling order, so the tree is visited level by level
                    // in document order.
                    while (child != null) {
                        deque.addLast(child)
                        child = child.next
                    }
                }
                super.beforeRender(root)
            }

            override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                // A link pointing at a reference tag gets a rounded-rectangle span built from
                // three 4dp sizes, the border and secondary text colours and a bold font; every
                // other link gets the normal link span. The click span factory is appended so
                // tapping works for both kinds.
                builder.setFactory(Link::class.java, LinkCustomSpanFactory { link ->
                    if (tyReferenceContainer.isTyReferenceTag(link)) {
                        LinkRoundRectSpan(
                            dp2px(context, 4f),
                            dp2px(context, 4f),
                            dp2px(context, 4f),
                            ContextCompat.getColor(context, R.color.line_border),
                            ContextCompat.getColor(context, R.color.text_secondary),
                            ResourcesCompat.getFont(context, R.font.plus_jakarta_sans_bold)
                        )
                    } else {
                        LinkNormalSpan(this)
                    }
                }).appendFactory(Link::class.java, LinkCustomClickSpanFactory())
            }

            override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
                // Taps are resolved by looking the link string up in the container: a known
                // reference goes to tyReferenceLinkClick only when isValid, otherwise it is just
                // logged; a string that maps to no reference goes to linkClick.
                builder.linkResolver { view, s ->
                    val tyReference = tyReferenceContainer.getTyReference(s)
                    if (tyReference != null) {
                        if (tyReference.isValid) {
                            tyReferenceLinkClick(tyReference)
                        } else {
                            TLogger.error(TAG, "tyReference is not valid")
                        }
                    } else {
                        linkClick(s)
                    }
                }
            }
        }).build()
    }

    /**
     * 绑定当前步骤数据
     */
    fun CardBodyData.bindCurrentStep(binding: ItemNativeDeepResearchCardContentStepBinding, contentClick: () -> Unit) {
        // Fills the collapsed header row for the current step; tapping anywhere on the row calls
        // contentClick.
        val context = binding.root.context
        // currentStepId is zero-based and the total is the number of entries in
        // planStepStatusTitleMap, so step id 2 of 5 shows "3/5" with the "3" drawn in the theme
        // colour.
        val currentStepIndicator = (currentStepId + 1).toString()
        val totalSteps = planStepStatusTitleMap.size.toString()
        binding.root.setOnClickListener {
            contentClick()
        }
        // If the current id has no entry in the map, the icon and title keep whatever they showed
        // before.
        planStepStatusTitleMap[currentStepId]?.let {
            bindData(it, binding.ivCardStepIcon, binding.tvCardStepTitle)
        }
        binding.tvCardStepIndicator.apply {
            typeface = Typeface.DEFAULT_BOLD
            text = highlight("$currentStepIndicator/$totalSteps", currentStepIndicator, 1) {
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        com.aliyun.tongyi.chatfeeds.R.color.text_theme
                    )
                )
            }
        }
        // The collapsed header always shows the down arrow; bindSteps gives the up arrow to the
        // first row of the expanded list.
        binding.ivCardStepAction.setImageResource(R.drawable.ic_arrow_down)
    }

    /**
     * 绑定步骤列表数据
     */
    fun CardBodyData.bindSteps(
        viewContainer: LinearLayout,
        viewContentContainer: LinearLayout,
        itemContentViewClick: (Int?) -> Unit
    ) {
        // Fills the expanded list with one row per entry of planStepStatusTitleMap, reusing rows
        // by id, then wires row clicks and removes rows that no longer match a step.
        val context = viewContainer.context
        val inflater = LayoutInflater.from(context)
        // 打开关闭容器
        if (!tryCloseStepContainer(viewContainer, viewContentContainer)) {
            // tryCloseStepContainer returns false when viewContainer is already visible, so rows
            // are only rebuilt while the list is hidden; in that case both containers are set to
            // GONE, and nothing in this method makes them visible.
            return
        }
        val stepViewIds = mutableSetOf<Int>()
        val size = planStepStatusTitleMap.size
        var index = 0
        // 遍历所有步骤
        val stepViews = planStepStatusTitleMap.map { (id, statusTitle) ->
            ++index
            // 步骤 View ID
            val stepId = id
            // Row ids hash the plan id with the step id, e.g. step 0 of plan "a" gives
            // "a_0".hashCode(), so the same row is found on the next bind and rows of another plan
            // get different ids.
            val stepViewId = (planId + "_" + stepId).hashCode()
            val statusTitlePair = statusTitle
            // 获取或创建步骤Item
            val viewStepItem = viewContentContainer.findViewById<View?>(stepViewId)
            // An existing row is rebound in place; a new row is inflated straight into
            // viewContentContainer and its root is tagged with the step id, which the second loop
            // reads back.
            val binding = if (viewStepItem == null) {
                val newBinding = ItemNativeDeepResearchCardContentStepBinding.inflate(inflater, viewContentContainer, true)
                newBinding.root.id = stepViewId
                newBinding.root.tag = stepId
                newBinding
            } else {
                ItemNativeDeepResearchCardContentStepBinding.bind(viewStepItem)
            }
            // Ids collected here decide which rows survive the removal pass at the end.
            stepViewIds.add(stepViewId)
            // 绑定步骤数据
            bindData(statusTitlePair, binding.ivCardStepIcon, binding.tvCardStepTitle)
            // The title tag holds the step id so updateSelected can compare it with the selected
            // step.
            binding.tvCardStepTitle.tag = stepId
            // Each row shows its own one-based number over the total, e.g. id 1 of 4 steps gives
            // "2/4".
            val currentStepIndicator = (stepId + 1).toString()
            val totalSteps = size.toString()
            // 设置步骤指示器
            binding.tvCardStepIndicator.apply {
                typeface = Typeface.DEFAULT_BOLD
                text = highlight("${currentStepIndicator}/${totalSteps}", currentStepIndicator, 1) {
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            com.aliyun.tongyi.chatfeeds.R.color.text_theme
                        )
                    )
                }
            }
            // 设置步骤操作按钮
            binding.ivCardStepAction.run {
                // index counts rows in map order, so only the first row gets the up arrow; tapping
                // it hides both containers and reports null to the caller.
                if (index == 1) {
                    // 折叠容器
                    setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_up))
                    setOnClickListener {
                        // 折叠当前
                        closeStepContainer(viewContainer, viewContentContainer)
                        // 关闭整个容器
                        itemContentViewClick.invoke(null)
                    }
                } else {
                    // Other rows clear the icon and get an empty listener, which replaces any
                    // listener a reused row kept from an earlier bind.
                    setImageDrawable(null)
                    setOnClickListener {

                    }
                }
            }
            binding
        }
        // Runs after every row exists, so each click handler can reach all rows through stepViews.
        stepViews.forEach { stepView ->
            val viewContentPosition = stepView.root.tag as Int?
            val viewContentData = stepView.tvCardStepTitle.tag
            val position = if (viewContentData is Int) viewContentData else null
            // The current step's title starts bold and every other title regular.
            updateSelected(stepView.tvCardStepTitle, currentStepId)
            // A row is shown only when its step has contents; rows without contents, or without a
            // step id on the root tag, are hidden.
            if (viewContentPosition != null && getStepContents(viewContentPosition).isNullOrEmpty().not()) {
                stepView.root.visibility = View.VISIBLE
                if (position == null) {
                    return@forEach
                }
                // Tapping a step with contents hides the list, passes that step id to the caller
                // and moves the bold title to that step.
                stepView.root.setOnClickListener {
                    // 折叠当前
                    closeStepContainer(viewContainer, viewContentContainer)
                    // 关闭整个容器，打开新容器
                    itemContentViewClick.invoke(position)
                    // 基于选中内容切换Header显示状态
                    stepViews.map { it.tvCardStepTitle }.forEach {
                        updateSelected(it, position)
                    }
                }
            } else {
                stepView.root.visibility = View.GONE
            }
        }
        // removed unused steps
        val iter = viewContentContainer.iterator()
        // Rows whose ids were not produced in this pass, such as steps no longer in the map, are
        // removed from viewContentContainer.
        while (iter.hasNext()) {
            val viewId = iter.next().id
            if (!stepViewIds.contains(viewId)) {
                iter.remove()
            }
        }
        // Tapping the list background also hides both containers and reports null.
        viewContainer.setOnClickListener {
            // 折叠当前
            closeStepContainer(viewContainer, viewContentContainer)
            // 关闭整个容器
            itemContentViewClick.invoke(null)
        }
    }

    /**
     * 更新步骤选中状态
     */
    private fun updateSelected(view: TextView, index: Int) {
        // The tag holds a boxed Int, so == compares by value; a title with no tag or a non-Int tag
        // is never bold.
        view.typeface = if (view.tag == index)
            Typeface.DEFAULT_BOLD
        else
            Typeface.DEFAULT
    }

    /**
     * 绑定卡片内容
     */
    fun CardBodyData.bindCardContent(
        markwon: Markwon,
        viewContainer: LinearLayout,
        itemWebClick: (String) -> Unit
    ) {
        // Only the current step's contents are bound; a null or empty list returns before the
        // removal pass, so views from an earlier bind stay as they are.
        val layoutInflater = LayoutInflater.from(viewContainer.context)
        val stepReference = currentStepReference
        val contents = getCurrentStepContents() ?: return
        if (contents.isEmpty()) {
            return
        }
        val contentViewIds = mutableSetOf<Int>()
        contents.forEach { content ->
            val contentId = content.getString("id")
            // Each content's view id is the hash of its id string, so the same content maps to the
            // same view on later binds.
            val contextId = contentId.hashCode()
            val contentStatus = content.getString("status")
            val contentType = content.getString("contentType")
            // Text contents use appendTimes as a version tag: bindTextContent re-renders an
            // existing view only when this number differs from the tag stored on it.
            if (contentType == ContentType.TEXT.type) {
                val contentData = content.getString("content")
                val appendContentData = content.getInteger("appendTimes")
                bindTextContent(
                    viewContainer,
                    contextId,
                    appendContentData,
                    layoutInflater,
                    markwon,
                    contentData
                )
                contentViewIds.add(contextId)
            } else if (contentType == ContentType.PLUGIN.type) {
                val pluginCode = content.getString("pluginCode")
                when (pluginCode) {
                    "planning" -> {
                        // 规划后的内容
                        val specificPlanningContextViewId = (contentId + "_" + planStepStatusTitleMap.keys.size).hashCode()
                        // 数据
                        val contentData = content.getJSONObject("content")
                        // A missing or empty content object gives null text, which bindTextContent
                        // turns into no view.
                        val finalContent = if (contentData == null || contentData.isEmpty()) {
                            null
                        } else
                            contentData.getString("pluginResult")
                        // The overview id mixes the content id with the step count, e.g.
                        // "p_4".hashCode() for four steps, so when the number of steps changes the
                        // old overview is not listed, drops out in the removal pass, and a new one
                        // is built here.
                        if (viewContainer.findViewById<View?>(specificPlanningContextViewId) == null) {
                            addPlanningCardContent(
                                viewContainer,
                                layoutInflater,
                                planStepStatusTitleMap
                            )?.let {
                                // The new overview is inflated at the end and then moved to the
                                // index of the planning text view, which places it just before
                                // that text; on the first bind the text view does not exist yet,
                                // so the overview stays at the end and the text is added after it.
                                it.id = specificPlanningContextViewId
                                viewContainer.findViewById<View?>(contextId)?.let { planningTextView ->
                                    viewContainer.removeView(it)
                                    viewContainer.addView(it, viewContainer.indexOfChild(planningTextView))
                                }
                            }
                        }
                        contentViewIds.add(specificPlanningContextViewId)
                        // The planning text is bound with a fixed tag of 0, so once its view
                        // exists later binds see an equal tag and do not re-render it.
                        bindTextContent(
                            viewContainer,
                            contextId,
                            0,
                            layoutInflater,
                            markwon,
                            finalContent
                        )
                        contentViewIds.add(contextId)
                    }

                    "ai_note" -> {
                        // AI 笔记
                        val reference = content.getString("contentPluginResult")
                        val pluginName = content.getString("pluginName")
                        val appendContentData = content.getInteger("appendTimes")
                        // AI notes follow the same rule as text, with appendTimes as the tag that
                        // decides whether an existing note is re-rendered.
                        bindAiNoteCardContent(
                            viewContainer,
                            contextId,
                            appendContentData,
                            markwon,
                            layoutInflater,
                            reference,
                            pluginName
                        )
                        contentViewIds.add(contextId)
                        // 添加参考资源
                        if (stepReference != null && contentStatus == "finished") {
                            // The step's reference block is added only once the note's status is
                            // "finished", at most once per reference id; its id is listed on every
                            // such pass so the removal pass keeps it.
                            val id = stepReference.getString("id").hashCode()
                            if (viewContainer.findViewById<View?>(id) == null) {
                                addReferenceCardContent(
                                    viewContainer,
                                    layoutInflater,
                                    stepReference,
                                    itemWebClick
                                )?.id = id
                            }
                            contentViewIds.add(id)
                        }
                    }

                    "tongyi_nlp_web_search" -> {
                        // 联网搜索
                        val contentData = content.getJSONObject("content")
                        val finalContent = if (contentData == null || contentData.isEmpty()) {
                            null
                        } else
                            contentData.getJSONArray("pluginResult")
                        // Search results are rendered only when no view has this id yet; later
                        // binds keep the existing list, while a null or empty result creates
                        // nothing, so a later bind tries again.
                        if (viewContainer.findViewById<View?>(contextId) == null) {
                            addWebSearchCardContent(
                                viewContainer,
                                layoutInflater,
                                finalContent,
                                itemWebClick
                            )?.id = contextId
                        }
                        contentViewIds.add(contextId)
                    }
                }
            } else {
                // Unknown content types create no view and are not listed, so the removal pass
                // drops any view left with that id.
                TLogger.error(TAG, "unsupported contentType: $contentType")
            }
        }
        // removed unused content views
        val iter = viewContainer.iterator()
        // Any child whose id was not produced in this pass is removed, including views left from a
        // previous step or from contents that disappeared.
        while (iter.hasNext()) {
            val viewId = iter.next().id
            if (!contentViewIds.contains(viewId)) {
                iter.remove()
            }
        }
    }

    /**
     * 添加参考资源卡片内容
     */
    private fun addReferenceCardContent(
        container: LinearLayout,
        layoutInflater: LayoutInflater,
        currentStepReference: JSONObject,
        itemWebClick: (String) -> Unit
    ): View? {
        // Only a plugin reference with pluginCode "search_report" produces a view; any other
        // reference returns null, so nothing is added and bindCardContent tries again on its next
        // pass.
        if (currentStepReference.getString("contentType") == ContentType.PLUGIN.type) {
            val pluginCode = currentStepReference.getString("pluginCode")
            when (pluginCode) {
                "search_report" -> {
                    // 搜索报告
                    val contentData = currentStepReference.getJSONObject("content")
                    val finalContent = if (contentData == null || contentData.isEmpty()) {
                        null
                    } else
                        contentData.getJSONArray("pluginResult")
                    return addSearchReportCardContent(
                        container,
                        layoutInflater,
                        finalContent,
                        "参考来源:",
                        itemWebClick
                    )
                }
            }
        }
        return null
    }

    /**
     * 绑定AI Note卡片内容
     */
    private fun bindAiNoteCardContent(
        container: LinearLayout,
        contextId: Int,
        contentTag: Int?,
        markwon: Markwon,
        layoutInflater: LayoutInflater,
        content: String?,
        pluginName: String?
    ) {
        // Creates the note when no view has this id; otherwise re-renders only when the stored tag
        // differs from contentTag, e.g. a stored 3 with appendTimes 4 re-renders and 4 with 4 is
        // skipped. Null or empty text creates no view, so a later bind with text still creates it.
        val view = container.findViewById<View?>(contextId)
        if (view == null) {
            addAiNoteCardContent(container, markwon, layoutInflater, content, pluginName)?.apply {
                id = contextId
                tag = contentTag
            }
        } else {
            if (view.tag as Int? != contentTag) {
                // The new tag is stored even when the content is empty and the view is left
                // unchanged.
                updateAiNoteCardContent(view, content, markwon).tag = contentTag
            } else {
                // skip same content tag update
            }
        }
    }

    /**
     * Inflates a titled container at the end of container and fills it with one row per result;
     * returns null without inflating when the array is null or empty.
     */
    private fun addSearchReportCardContent(
        container: LinearLayout,
        layoutInflater: LayoutInflater,
        contents: JSONArray?,
        title: String,
        itemWebClick: (String) -> Unit
    ): View? {
        val context = container.context
        if (contents == null || contents.isEmpty()) {
            return null
        }
        val contentView = ItemNativeDeepResearchCardInnerTitleContainerBinding.inflate(layoutInflater, container, true)
        contentView.tvTitle.text = title
        bindContents(contentView.layoutTitleContent, contents, layoutInflater, context, itemWebClick)
        return contentView.root
    }

    /**
     * Appends one row per JSON item in array order, showing "index. title" (index "2" and title
     * "X" give "2. X") with the host logo loaded by Glide, or DEFAULT_HOST_LOGO when host_logo is
     * null or empty.
     */
    private fun bindContents(
        container: LinearLayout,
        contents: JSONArray,
        layoutInflater: LayoutInflater,
        context: Context,
        itemWebClick: (String) -> Unit
    ) {
        for (i in 0 until contents.size) {
            val content = contents.getJSONObject(i)
            val title = content.getString("title")
            val index = content.getString("index")
            val url = content.getString("url")
            val logo = content.getString("host_logo")
            val finalLogo = if (logo.isNullOrEmpty()) DEFAULT_HOST_LOGO else logo
            val itemBinding = ItemNativeDeepResearchCardInlineSecondaryBinding.inflate(
                layoutInflater,
                container,
                true
            )
            Glide.with(context)
                .load(finalLogo)
                .into(itemBinding.ivContentIcon)
            itemBinding.tvContentTitle.text = "$index. $title"
            // Tapping a row passes its url to itemWebClick; a row with a null or empty url does
            // nothing.
            itemBinding.root.setOnClickListener {
                if (url.isNullOrEmpty()) {
                    // 空链接时不处理
                } else {
                    itemWebClick.invoke(url)
                }
            }
        }
    }

    /**
     * Same shape as the search report but uses the tag container with the web search icon and a
     * bold fixed label; returns null for a null or empty array.
     */
    private fun addWebSearchCardContent(
        container: LinearLayout,
        layoutInflater: LayoutInflater,
        contents: JSONArray?,
        itemInlineViewClick: (String) -> Unit
    ): View? {
        val context = container.context
        if (contents == null || contents.isEmpty()) {
            return null
        }
        val contentView = ItemNativeDeepResearchCardInnerTagContainerBinding.inflate(layoutInflater, container, true)
        contentView.ivTagIcon.setImageResource(R.drawable.ic_network_search)
        contentView.tvTagTitle.text = "联网搜索"
        contentView.tvTagTitle.typeface = Typeface.DEFAULT_BOLD
        bindContents(contentView.layoutCardContent, contents, layoutInflater, context, itemInlineViewClick)
        return contentView.root
    }

    /**
     * Builds the research overview list: a fixed first row, then the titles of every step except
     * the first and last, then two fixed closing rows. Four steps give fixed, step 2, step 3,
     * fixed, fixed; with one or two steps only the three fixed rows remain. Returns null when
     * there are no steps.
     */
    private fun addPlanningCardContent(
        container: LinearLayout,
        layoutInflater: LayoutInflater,
        planStepStatusTitleMap: LinkedHashMap<Int, Pair<String, String>>
    ): View? {
        if (planStepStatusTitleMap.isEmpty()) {
            return null
        }
        val mockData = mutableListOf<Pair<Int?, String?>>()
        mockData.add(R.drawable.ic_search_deep to "研究互联网公开信息")
        var index = 0
        planStepStatusTitleMap.values.forEach { statusTitle ->
            if (index == 0 || index == planStepStatusTitleMap.size - 1) {
                // jump first and last
            } else {
                // A null icon marks a step row, drawn below as a padded dot.
                mockData.add(null to statusTitle.second)
            }
            index = index + 1
        }
        mockData.add(R.drawable.ic_create_star to "根据搜索到的内容进行分析")
        mockData.add(R.drawable.ic_doc to "生成分析研究报告")
        val contentView = ItemNativeDeepResearchCardInnerTagContainerBinding.inflate(layoutInflater, container, true)
        contentView.ivTagIcon.setImageResource(R.drawable.ic_outline)
        contentView.tvTagTitle.text = "研究概览"
        contentView.tvTagTitle.typeface = Typeface.DEFAULT_BOLD
        // 研究概览内容
        mockData.forEach { data ->
            val contentItemResource = data.first
            val itemBinding = ItemNativeDeepResearchCardInlinePrimaryBinding.inflate(
                layoutInflater,
                contentView.layoutCardContent,
                true
            )
            itemBinding.ivContentIcon.apply {
                // Step rows show the oval drawable inset by 6dp on every side; fixed rows show
                // their own icon with zero padding.
                if (contentItemResource == null) {
                    setImageResource(R.drawable.bg_oval_text_primary)
                    val padding = dp2px(context, 6f)
                    setPadding(padding, padding, padding, padding)
                } else {
                    setImageResource(contentItemResource)
                    setPadding(0, 0, 0, 0)
                }
            }
            itemBinding.tvContentTitle.text = data.second
        }
        return contentView.root
    }

    /**
     * Inflates a markdown view at the end of container and renders content with the shared
     * Markwon; returns null without inflating when content is null or empty. The binding's root is
     * itself the markdown view.
     */
    private fun addTextContent(
        container: LinearLayout,
        markwon: Markwon,
        layoutInflater: LayoutInflater,
        content: String?
    ): View? {
        if (content == null || content.isEmpty()) {
            return null
        }
        val contentView = ItemNativeDeepResearchCardInnerMarkdownBinding.inflate(layoutInflater, container, true)
        contentView.root.apply {
            setMarkwon(markwon)
            setData(content)
        }
        return contentView.root
    }

    /**
     * Re-renders an existing text view; null or empty content leaves it unchanged. The view is
     * returned so the caller can store the new tag on it.
     */
    private fun updateTextContent(view: View, content: String?, markwon: Markwon): View {
        if (content == null || content.isEmpty()) {
            return view
        }
        val contentView = ItemNativeDeepResearchCardInnerMarkdownBinding.bind(view)
        contentView.markdownTextView.run {
            setMarkwon(markwon)
            setData(content)
        }
        return view
    }

    /**
     * Same create-or-update rule as bindAiNoteCardContent, applied to plain markdown views.
     */
    private fun bindTextContent(
        container: LinearLayout,
        contextId: Int,
        contentTag: Int?,
        layoutInflater: LayoutInflater,
        markwon: Markwon,
        content: String?
    ) {
        val view = container.findViewById<View?>(contextId)
        if (view == null) {
            addTextContent(container, markwon, layoutInflater, content)?.apply {
                id = contextId
                tag = contentTag
            }
        } else {
            if (view.tag as Int? != contentTag) {
                updateTextContent(view, content, markwon).tag = contentTag
            } else {
                // skip same content tag update
            }
        }
    }

    /**
     * Inflates a markdown block headed by the AI writing icon and the plugin name in bold; returns
     * null for null or empty content.
     */
    private fun addAiNoteCardContent(
        container: LinearLayout,
        markwon: Markwon,
        layoutInflater: LayoutInflater,
        content: String?,
        pluginName: String?
    ): View? {
        if (content == null || content.isEmpty()) {
            return null
        }
        val contentView = ItemNativeDeepResearchCardInnerTagMarkdownBinding.inflate(layoutInflater, container, true)
        contentView.ivTagIcon.setImageResource(R.drawable.ic_ai_writing)
        contentView.tvTagTitle.text = pluginName
        contentView.tvTagTitle.typeface = Typeface.DEFAULT_BOLD
        contentView.markdownTextView.run {
            setMarkwon(markwon)
            setData(content)
        }
        return contentView.root
    }

    /**
     * Re-renders only the markdown part; the icon and header text set at creation stay as they
     * were.
     */
    private fun updateAiNoteCardContent(view: View, content: String?, markwon: Markwon): View {
        if (content == null || content.isEmpty()) {
            return view
        }
        val contentView = ItemNativeDeepResearchCardInnerTagMarkdownBinding.bind(view)
        contentView.markdownTextView.run {
            setMarkwon(markwon)
            setData(content)
        }
        return view
    }

    /**
     * 绑定通用数据（图标+标题）
     */
    private fun bindData(pair: Pair<String, String>, ivIcon: ImageView, tvTitle: TextView) {
        // pair is (status, title). The title is always set, but the icon is replaced only when the
        // status differs from the one stored in ivIcon.tag, so repeated binds with the same status
        // keep the current drawable and its running animation.
        val status = pair.first
        tvTitle.text = pair.second
        if (status != ivIcon.tag as String?) {
            ivIcon.tag = status
            // Completed steps show a check icon tinted with the caption colour; any other status
            // shows the animated loading drawable with the tint cleared, so a tint left from a
            // completed bind does not recolour it.
            if (status == HybridAdapterState.COMPLETED.status) {
                ivIcon.setImageResource(R.drawable.ic_correct_circle)
                ivIcon.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(ivIcon.context, R.color.text_caption)
                )
            } else {
                // 加载中状态使用动画
                ivIcon.setImageDrawable(
                    APNGDrawable.fromResource(
                        ivIcon.context,
                        R.drawable.img_loading_anim_star
                    )
                )
                ivIcon.imageTintList = null
            }
        }
    }

    /**
     * 关闭步骤容器
     */
    private fun closeStepContainer(viewContainer: LinearLayout, viewContentContainer: LinearLayout) {
        // Hides both the step list and its contents.
        viewContainer.visibility = View.GONE
        viewContentContainer.visibility = View.GONE
    }

    /**
     * 尝试关闭步骤容器
     * @return 如果容器已可见，返回false；否则关闭并返回true
     */
    private fun tryCloseStepContainer(viewContainer: LinearLayout, viewContentContainer: LinearLayout): Boolean {
        // Returns false only when viewContainer is visible; otherwise both containers are set to
        // GONE, which also hides viewContentContainer if it was still showing, and true is
        // returned.
        if (viewContainer.visibility == View.VISIBLE) {
            return false
        }
        viewContainer.visibility = View.GONE
        viewContentContainer.visibility = View.GONE
        return true
    }
}

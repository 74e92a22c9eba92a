/*
 * Builds and updates, in place, the native views of a deep-research card from fastjson data.
 * CardBodyData reads the plan metadata into an ordered map of step status and title, and finds the
 * content items of the shown step through stepIdKeyMap and cardContentMap. The bind functions look
 * up child views by ids made from hash codes of plan, step and content ids, and reuse a view when
 * it is found or inflate one when it is not. At the end of a pass they remove every child whose id
 * was not produced in that pass. View tags hold the last step status, step id or appendTimes, so a
 * repeated bind with unchanged data does not redraw.
 */
package com.aliyun.tongyi.hybridfeed.widget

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
import androidx.core.view.iterator
import androidx.core.view.setPadding
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeDeepResearchCardContentStepBinding
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeDeepResearchCardInlinePrimaryBinding
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeDeepResearchCardInlineSecondaryBinding
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeDeepResearchCardInnerMarkdownBinding
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeDeepResearchCardInnerTagContainerBinding
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeDeepResearchCardInnerTagMarkdownBinding
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.mvi.HybridAdapterState
import com.aliyun.tongyi.infra.util.MarkwonUtil
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.highlight
import com.bumptech.glide.Glide
import com.github.penfeizhou.animation.apng.APNGDrawable
import io.noties.markwon.Markwon

/**
 * Holds no state of its own; what carries over between binds is stored in the ids and tags of the
 * views it fills.
 */
object DeepResearchViewHelper {
    const val TAG = "DeepResearchViewHelper"

    /**
     * Builds a Markwon from the shared recycler-view builder in MarkwonUtil.
     */
    fun buildMarkwon(context: Context, parentWidth: Int, textSize: Float): Markwon {
        return MarkwonUtil.getMarkwonRecyclerViewBuilder().build()
    }

    /**
     * stepIdKeyMap maps a step id to the keys of its content items, and cardContentMap maps those
     * keys to the item JSON. planJSONMetadata, planStepStatusTitleMap, cardTitle and planId are
     * computed once at construction. The getters below read the var maps on every access, so
     * reassigning the maps changes their results.
     */
    data class CardBodyData(
        val cardPlanJSON: JSONObject,
        var stepIdKeyMap: Map<Int, Set<String>>,
        var cardContentMap: Map<String, JSONObject>,
        val targetStepId: Int? = null,
        val sessionId: String?
    ) {
        // 获取 metadata
        val planJSONMetadata: JSONObject? = cardPlanJSON.getJSONObject("metadata")

        /**
         * Declared above init because property initializers and init blocks run in textual order,
         * so the map exists when init fills it. Entries follow the order of the steps array. A
         * repeated step_id overwrites the status and title but keeps the position of its first
         * entry.
         */
        val planStepStatusTitleMap: LinkedHashMap<Int, Pair<String, String>> = LinkedHashMap()

        init {
            // 获取 plan
            val plan: JSONObject? = planJSONMetadata?.getJSONObject("plan")
            // 获取 steps 数组
            val steps: JSONArray? = plan?.getJSONArray("steps") ?: planJSONMetadata?.getJSONArray("steps")
            steps?.let {
                // 遍历每个 step
                for (i in 0 until it.size) {
                    val step = it.getJSONObject(i)
                    if (step != null) {
                        val stepId = step.getInteger("step_id")
                        val title = step.getString("title")
                        val status = step.getString("status")
                        planStepStatusTitleMap[stepId] = Pair(status, title)
                    }
                }
            }
        }

        val currentStepId: Int
            get() {
                // With no targetStepId, the highest step id that has content is the current one.
                // With an empty key set it falls back to step 0, the first step.
                return targetStepId ?: stepIdKeyMap.keys.maxOrNull() ?: 0
            }

        val currentStepContents: List<JSONObject>?
            get() {
                return getStepContents(currentStepId)
            }

        /**
         * Returns null when the step has no key set, and otherwise one item per key in the set's
         * iteration order. Every key must be present in cardContentMap, because the cast to a
         * non-null JSONObject fails on a missing entry.
         */
        fun getStepContents(stepId: Int): List<JSONObject>? {
            return stepIdKeyMap[stepId]?.let { keys ->
                mutableListOf<JSONObject>().also { result ->
                    keys.forEach { key ->
                        result.add(cardContentMap[key] as JSONObject)
                    }
                }
            }
        }

        /**
         * An empty plan counts as not done. Otherwise the card is done only when every step's
         * status equals the COMPLETED status.
         */
        val isDone: Boolean
            get() {
                if (planStepStatusTitleMap.isEmpty()) return false
                return planStepStatusTitleMap.values.all { it.first == HybridAdapterState.COMPLETED.status }
            }

        /**
         * True when the current step has no key set or an empty one. For example, with an empty
         * stepIdKeyMap and no targetStepId, currentStepId is 0, the lookup gives null, and the
         * result is true.
         */
        val isInValid: Boolean
            get() {
                return stepIdKeyMap[this.currentStepId]?.isEmpty() ?: true
            }

        val cardTitle: String? = planJSONMetadata?.getString("title")
        val planId: String? = planJSONMetadata?.getString("plan_id")
    }

    /**
     * 单「步骤」容器
     */
    fun CardBodyData.bindCurrentStep(binding: ItemNativeDeepResearchCardContentStepBinding, contentClick: () -> Unit) {
        val context = binding.root.context
        // Step ids are zero-based but shown one-based over the plan size. For example,
        // currentStepId 2 in a five-step plan gives "3/5".
        val currentStepNumber = (this.currentStepId + 1).toString()
        val allStepsNumber = this.planStepStatusTitleMap.size

        binding.root.setOnClickListener {
            contentClick()
        }
        // If the current step is not in the plan, the icon and title keep whatever they showed
        // before.
        this.planStepStatusTitleMap[this.currentStepId]?.let {
            it.bindData(binding.ivCardStepIcon, binding.tvCardStepTitle)
        }
        binding.tvCardStepIndicator.typeface = Typeface.DEFAULT_BOLD
        // Gives the highlight helper the current step number as its key and a span in text_theme
        // color.
        binding.tvCardStepIndicator.text =
            "$currentStepNumber/$allStepsNumber".highlight(
                key = currentStepNumber,
                offset = 1,
                highlightProvider = {
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            com.aliyun.tongyi.chatfeeds.R.color.text_theme
                        )
                    )
                }
            )
        // The collapsed row always shows the down arrow. In the expanded list from bindSteps, only
        // the first row shows the up arrow.
        binding.ivCardStepAction.setImageResource(com.aliyun.tongyi.chatfeeds.R.drawable.ic_arrow_down)
    }

    /**
     * first holds the step status and second holds its title.
     */
    private fun Pair<String, String>.bindData(
        ivIcon: ImageView,
        tvTitle: TextView
    ) {
        val status = this.first
        tvTitle.text = this.second
        // 状态变化时才更新图标
        if (status != ivIcon.tag as String?) {
            ivIcon.tag = status
            if (status == HybridAdapterState.COMPLETED.status) {
                ivIcon.setImageResource(com.aliyun.tongyi.chatfeeds.R.drawable.ic_correct_circle)
                ivIcon.imageTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            ivIcon.context,
                            com.aliyun.tongyi.chatfeeds.R.color.text_caption
                        )
                    )
            } else {
                ivIcon.setImageDrawable(APNGDrawable.fromResource(ivIcon.context, com.aliyun.tongyi.chatfeeds.R.drawable.ic_loading_star))
                // Removes the caption tint that a completed state may have left, so the animated
                // drawable shows its own colors.
                ivIcon.imageTintList = null
            }
        }
    }

    /**
     * 「步骤」浮层
     */
    fun CardBodyData.bindSteps(
        viewContainer: LinearLayout,
        viewContentContainer: LinearLayout,
        itemContentViewClick: (step: Int?) -> Unit,
    ) {
        // Fills viewContentContainer with one row per plan step in plan order. The rows are reused
        // across calls by id, and rows whose step has no content are hidden.
        val context = viewContainer.context
        val layoutInflater = LayoutInflater.from(context)
        // 判断 是否关闭『步骤容器』
        if (!tryCloseStepContainer(viewContainer, viewContentContainer)) {
            return
        }

        val planId = this.planId
        val currentStepNumber = this.currentStepId
        val itemCount = this.planStepStatusTitleMap.entries.size
        val selectedViewId = mutableSetOf<Int>()
        val selectedStep = mutableListOf<ItemNativeDeepResearchCardContentStepBinding>()
        this.planStepStatusTitleMap.entries.forEachIndexed { index, entry ->
            val stepId = entry.key
            // Each row id comes from the plan id and step id, so the same step of the same plan
            // finds its row on the next call. For example, plan "p1", step 0 gives
            // "p1_0".hashCode(). A null planId gives "null_0".
            val viewId = "${planId}_${stepId}".hashCode()
            val stepData = entry.value

            val findViewById = viewContentContainer.findViewById<View>(viewId)
            val binding: ItemNativeDeepResearchCardContentStepBinding
            if (null == findViewById) {
                // Inflates with attachToParent true, so new rows are appended at the end, while
                // reused rows stay where they are.
                binding =
                    ItemNativeDeepResearchCardContentStepBinding.inflate(layoutInflater, viewContentContainer, true)
                binding.root.id = viewId
                // The root tag holds the step id that the second pass uses to decide visibility.
                binding.root.tag = stepId
            } else {
                binding = ItemNativeDeepResearchCardContentStepBinding.bind(findViewById)
            }
            selectedStep.add(binding)
            selectedViewId.add(viewId)
            stepData.bindData(binding.ivCardStepIcon, binding.tvCardStepTitle)

            // The title tag holds the step id that updateSelected compares against to pick the
            // bold row.
            binding.tvCardStepTitle.tag = stepId

            // Each row shows its own one-based step number over the plan size. For example, step
            // id 1 in a four-step plan shows "2/4".
            val currentStepNumberString = (stepId + 1).toString()
            binding.tvCardStepIndicator.typeface = Typeface.DEFAULT_BOLD
            binding.tvCardStepIndicator.text =
                "$currentStepNumberString/$itemCount".highlight(
                    key = currentStepNumberString,
                    offset = 1,
                    highlightProvider = {
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                context,
                                com.aliyun.tongyi.chatfeeds.R.color.text_theme
                            )
                        )
                    }
                )
            val ivAction = binding.ivCardStepAction
            // Only the first row in plan order carries the up arrow, and it works as the collapse
            // button, reporting null to the caller.
            if (index == 0) {
                ivAction.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        com.aliyun.tongyi.chatfeeds.R.drawable.ic_arrow_up
                    )
                )
                ivAction.setOnClickListener {
                    closeStepContainer(viewContainer, viewContentContainer)
                    itemContentViewClick(null)
                }
            } else {
                // Other rows clear the icon and get an empty listener, which replaces any collapse
                // listener a reused row kept from being first.
                ivAction.setImageDrawable(null)
                ivAction.setOnClickListener {

                }
            }
        }
        // Runs after all rows are bound, so each row's click handler can restyle the full list of
        // rows.
        selectedStep.forEach {
            val stepId = it.root.tag as Int?
            val index = it.tvCardStepTitle.tag as? Int
            // Bolds the row whose step id equals currentStepId.
            it.tvCardStepTitle.updateSelected(currentStepNumber)
            // 根据 stepId 隐藏无效tag标签
            val enabled = stepId?.let { stepId -> this.getStepContents(stepId)?.isNotEmpty() } ?: false
            if (enabled) {
                it.root.visibility = View.VISIBLE
            } else {
                it.root.visibility = View.GONE
                return@forEach
            }
            // 步骤点击操作
            if (index == null) return@forEach
            it.root.setOnClickListener {
                closeStepContainer(viewContainer, viewContentContainer)
                // Reports the tapped step id to the caller, then bolds that step in every row,
                // without waiting for a rebind.
                itemContentViewClick(index)
                // 再次更新
                selectedStep.map { it.tvCardStepTitle }.forEach { it.updateSelected(index) }
            }
        }
        // Removes the rows not produced in this pass, such as rows of an earlier plan id or of
        // steps no longer in the plan. The androidx iterator's remove detaches the view from the
        // group.
        val iterator = viewContentContainer.iterator()
        while (iterator.hasNext()) {
            val it = iterator.next()
            if (!selectedViewId.contains(it.id)) {
                iterator.remove()
            }
        }
        // A tap on the container outside the rows collapses the list and reports null.
        viewContainer.setOnClickListener {
            closeStepContainer(viewContainer, viewContentContainer)
            itemContentViewClick(null)
        }
    }

    private fun TextView.updateSelected(index: Int) {
        // The tag is a boxed Int, and == compares by equals, so a stored step id 2 matches index
        // 2.
        if (this.tag == index) {
            this.typeface = Typeface.DEFAULT_BOLD
        } else {
            this.typeface = Typeface.DEFAULT
        }
    }

    /**
     * 当前「步骤」推理过程内容
     */
    fun CardBodyData.bindCardContent(
        markwon: Markwon,
        viewContainer: LinearLayout,
        itemWebClick: (webUrl: String) -> Unit,
    ) {
        // Renders each content item of the current step into viewContainer, reusing a view whose
        // id is the hash code of the item's id.
        val layoutInflater = LayoutInflater.from(viewContainer.context)

        // 获取一些卡片其他信息
        val planStepStatusTitleMap = this.planStepStatusTitleMap

        val stepContents: List<JSONObject>? = this.currentStepContents
        // Returns before the cleanup loop, so a step with no items leaves the existing children in
        // place.
        if (stepContents.isNullOrEmpty()) return

        val selectedIds = mutableSetOf<Int>()
        stepContents.forEach { stepContentJson ->
            val stepContentId = stepContentJson.getString("id")
            val viewId = stepContentId.hashCode()
            // 内容
            val contentType = stepContentJson.getString("contentType")
            if (contentType == ContentType.TEXT.type) {
                // 文本
                val textContent = stepContentJson.getString("content")
                // appendTimes serves as a version. For example, a view tagged 3 redraws when
                // appendTimes becomes 4, and skips the redraw when it is still 3.
                val appendTimes = stepContentJson.getInteger("appendTimes")
                bindTextContent(viewContainer, viewId, appendTimes, layoutInflater, markwon, textContent)
                selectedIds.add(viewId)
            } else if (contentType == ContentType.PLUGIN.type) {
                // 插件
                val pluginCode = stepContentJson.getString("pluginCode")
                // Plugin codes other than these three get no view and add nothing to selectedIds.
                when (pluginCode) {
                    "tongyi_nlp_web_search"/*联网搜索内容卡片*/ -> {
                        val pluginResultJson = stepContentJson.getJSONObject("content")
                        val searchPluginResponse = if (pluginResultJson.isNullOrEmpty()) null else {
                            pluginResultJson.let { pluginResultJson.getJSONArray("pluginResult") }
                        }
                        // The search card is built only when no view has this id, so an existing
                        // card keeps its first results. Empty results give no view, but the id is
                        // still kept in selectedIds.
                        if (viewContainer.findViewById<View>(viewId) == null) {
                            addWebSearchCardContent(viewContainer, layoutInflater, searchPluginResponse, itemWebClick)?.let {
                                it.id = viewId
                            }
                        }
                        selectedIds.add(viewId)
                    }
                    "planning" /*研究框架内容卡片*/ -> {
                        // 新的 viewId
                        val planningViewId = "${stepContentId}_${planStepStatusTitleMap.keys.size}".hashCode()
                        val pluginResultJson = stepContentJson.getJSONObject("content")
                        val planningResultStr = if (pluginResultJson.isNullOrEmpty()) null else {
                            pluginResultJson.let { pluginResultJson.getString("pluginResult") }
                        }
                        if (viewContainer.findViewById<View>(planningViewId) == null) {
                            addPlanningCardContent(viewContainer, layoutInflater, planStepStatusTitleMap)?.let {
                                it.id = planningViewId
                                // When the planning text view already exists, the newly appended
                                // overview is moved to the text's index so that the overview comes
                                // first. On a first render the overview is appended before
                                // bindTextContent adds the text.
                                viewContainer.findViewById<View>(viewId)?.let { planningTextView ->
                                    viewContainer.removeView(it)
                                    viewContainer.addView(it, viewContainer.indexOfChild(planningTextView))
                                }
                            }
                        }
                        selectedIds.add(planningViewId)
                        // planning 计划内容
                        bindTextContent(viewContainer, viewId, 0, layoutInflater, markwon, planningResultStr)
                        selectedIds.add(viewId)
                    }
                    "ai_note"/*写作计划内容卡片*/ -> {
                        // The body comes from contentPluginResult, and pluginName becomes the card
                        // title.
                        val aiNoteResultJson = stepContentJson.getString("contentPluginResult")
                        val cardName: String? = stepContentJson.getString("pluginName")
                        val appendTimes = stepContentJson.getInteger("appendTimes")
                        bindAiNoteCardContent(viewContainer, viewId, appendTimes, markwon, layoutInflater, aiNoteResultJson, cardName)
                        selectedIds.add(viewId)
                    }
                }
            } else {
                // Items of other types are only logged. Because their ids are not in selectedIds,
                // cleanup removes any view with such an id.
                TLogger.error(TAG, "unsupported contentType: $contentType")
            }
        }

        // Removes the views that do not belong to the current step's items, for example the views
        // of the step shown before.
        val iterator = viewContainer.iterator()
        while (iterator.hasNext()) {
            val it = iterator.next()
            if (!selectedIds.contains(it.id)) {
                iterator.remove()
            }
        }
    }

    /**
     * Creates or updates an AI-note card in the same way bindTextContent handles plain text, keyed
     * by id and versioned by the tag.
     */
    private fun bindAiNoteCardContent(
        container: LinearLayout,
        contextId: Int,
        contentTag: Int?,
        markwon: Markwon,
        layoutInflater: LayoutInflater,
        content: String?,
        cardName: String?
    ) {
        val findViewById = container.findViewById<View>(contextId)
        // Creation returns null for empty content, and no id is set, so the next call tries to
        // create the card again.
        if (null == findViewById) {
            addAiNoteCardContent(container, markwon, layoutInflater, content, cardName)?.let {
                it.id = contextId
                it.tag = contentTag
            }
        } else {
            val viewTag = findViewById.tag as Int?
            if (viewTag != contentTag) {
                updateAiNoteCardContent(findViewById, content, markwon).also {
                    it.tag = contentTag
                }
            }
        }
    }

    /**
     * contentTag is null when appendTimes is absent. Since a null tag equals a null tag, such a
     * view is drawn once at creation and never updated.
     */
    private fun bindTextContent(
        container: LinearLayout,
        contextId: Int,
        contentTag: Int?,
        layoutInflater: LayoutInflater,
        markwon: Markwon,
        content: String?
    ) {
        val findViewById = container.findViewById<View>(contextId)
        if (null == findViewById) {
            addTextContent(container, markwon, layoutInflater, content)?.let {
                it.id = contextId
                it.tag = contentTag
            }
        } else {
            val viewTag = findViewById.tag as Int?
            if (viewTag != contentTag) {
                updateTextContent(findViewById, content, markwon).also {
                    it.tag = contentTag
                }
            }
        }
    }

    /**
     * Returns null for a null or empty result array without inflating anything. Otherwise it
     * appends a titled container with one numbered row per result. For example, three results give
     * rows "1. …", "2. …" and "3. …".
     */
    private fun addWebSearchCardContent(
        container: LinearLayout,
        layoutInflater: LayoutInflater,
        contents: JSONArray?,
        itemInlineViewClick: (webUrl: String) -> Unit
    ): View? {
        val context = container.context
        if (contents.isNullOrEmpty()) return null
        val innerTagContainerBinding = ItemNativeDeepResearchCardInnerTagContainerBinding.inflate(
            layoutInflater,
            container,
            true
        )
        innerTagContainerBinding.ivTagIcon.setImageResource(com.aliyun.tongyi.chatfeeds.R.drawable.ic_network_search)
        innerTagContainerBinding.tvTagTitle.text = "联网搜索"
        innerTagContainerBinding.tvTagTitle.typeface = Typeface.DEFAULT_BOLD

        for (index in 0 until contents.size) {
            val ite = contents.getJSONObject(index)
            val title = ite.getString("title")
            val url = ite.getString("url")
            var logoUrl = ite.getString("host_logo")
            // A result with no host_logo gets a fixed default logo image.
            if (logoUrl.isNullOrEmpty()) {
                logoUrl =
                    "https://img.cdn.example/imgextra/default-host-logo-64-64.png"
            }
            val currentNumber = index + 1
            val binding = ItemNativeDeepResearchCardInlineSecondaryBinding.inflate(
                layoutInflater,
                innerTagContainerBinding.layoutCardContent,
                true
            )
            Glide.with(context).load(logoUrl).into(binding.ivContentIcon)
            binding.tvContentTitle.text = "${currentNumber}. $title"
            // A tap passes the url of that result to the caller.
            binding.root.setOnClickListener {
                itemInlineViewClick(url)
            }
        }
        return innerTagContainerBinding.root
    }

    /**
     * Builds the research outline: one fixed search row, then the titles of all steps except the
     * first and last, then two fixed rows. For example, a five-step plan gives 3 step titles and 6
     * rows in all. A plan with one or two steps gives only the 3 fixed rows.
     */
    private fun addPlanningCardContent(
        container: LinearLayout,
        layoutInflater: LayoutInflater,
        planStepStatusTitleMap: LinkedHashMap<Int, Pair<String, String>>
    ): View? {
        if (planStepStatusTitleMap.isEmpty()) return null
        val list = mutableListOf<Pair<Int?, String>>()
        list.add(com.aliyun.tongyi.chatfeeds.R.drawable.ic_search_deep to "研究互联网公开信息")
        planStepStatusTitleMap.values.forEachIndexed { index, entry ->
            if (index != 0 && index != planStepStatusTitleMap.size - 1) {
                list.add(null to entry.second)
            }
        }
        list.add(com.aliyun.tongyi.chatfeeds.R.drawable.ic_create_star to "根据搜索到的内容进行分析")
        list.add(com.aliyun.tongyi.chatfeeds.R.drawable.ic_doc to "生成分析研究报告")

        val innerTagContainerBinding = ItemNativeDeepResearchCardInnerTagContainerBinding.inflate(
            layoutInflater,
            container,
            true
        )
        innerTagContainerBinding.ivTagIcon.setImageResource(com.aliyun.tongyi.chatfeeds.R.drawable.ic_outline)
        innerTagContainerBinding.tvTagTitle.text = "研究概览"
        innerTagContainerBinding.tvTagTitle.typeface = Typeface.DEFAULT_BOLD

        list.forEach { (resId, title) ->
            val binding = ItemNativeDeepResearchCardInlinePrimaryBinding.inflate(
                layoutInflater,
                innerTagContainerBinding.layoutCardContent,
                true
            )
            binding.ivContentIcon.apply {
                // Rows without an icon get the oval drawable with 6dp padding on every side. Icon
                // rows get zero padding.
                if (resId == null) {
                    this.setImageResource(com.aliyun.tongyi.chatfeeds.R.drawable.bg_oval_text_primary)
                    val padding = this.context.dp2px(6F)
                    this.setPadding(padding, padding, padding, padding)
                } else {
                    this.setImageResource(resId)
                    this.setPadding(0)
                }
            }
            binding.tvContentTitle.text = title
        }
        return innerTagContainerBinding.root
    }

    private fun addTextContent(
        container: LinearLayout,
        markwon: Markwon,
        layoutInflater: LayoutInflater,
        content: String?
    ): View? {
        // Empty or null content inflates nothing and returns null, so the caller sets no id and
        // retries on the next bind.
        if (content.isNullOrEmpty()) return null
        val binding = ItemNativeDeepResearchCardInnerMarkdownBinding.inflate(
            layoutInflater,
            container,
            true
        )
        binding.root.apply {
            this.markwon = markwon
            this.setData(content)
        }
        return binding.root
    }

    private fun updateTextContent(
        view: View,
        content: String?,
        markwon: Markwon
    ): View {
        // Empty content leaves the drawn text unchanged. The same view is returned so the caller
        // can store the new tag.
        if (content.isNullOrEmpty()) return view
        val binding = ItemNativeDeepResearchCardInnerMarkdownBinding.bind(view)
        binding.markdownTextView.markwon = markwon
        binding.markdownTextView.setData(content)
        return view
    }

    private fun addAiNoteCardContent(
        container: LinearLayout,
        markwon: Markwon,
        layoutInflater: LayoutInflater,
        content: String?,
        cardName: String?
    ): View? {
        // Empty content returns null before inflating, so no card is added.
        if (content.isNullOrEmpty()) return null
        val binding =
            ItemNativeDeepResearchCardInnerTagMarkdownBinding.inflate(
                layoutInflater,
                container,
                true
            )
        binding.ivTagIcon.setImageResource(com.aliyun.tongyi.chatfeeds.R.drawable.ic_ai_writing)
        // The card title comes from pluginName and is blank when the name is null.
        binding.tvTagTitle.text = cardName
        binding.tvTagTitle.typeface = Typeface.DEFAULT_BOLD
        binding.markdownTextView.apply {
            this.markwon = markwon
            this.setData(content)
        }
        return binding.root
    }

    private fun updateAiNoteCardContent(
        view: View,
        content: String?,
        markwon: Markwon
    ): View {
        if (content.isNullOrEmpty()) return view
        val binding = ItemNativeDeepResearchCardInnerTagMarkdownBinding.bind(view)
        binding.markdownTextView.markwon = markwon
        binding.markdownTextView.setData(content)
        return view
    }

    /**
     * Hides both containers. This is called by the collapse row, by each step row and by the
     * container background.
     */
    private fun closeStepContainer(container: LinearLayout, contentContainer: LinearLayout) {
        container.visibility = View.GONE
        contentContainer.visibility = View.GONE
    }

    /**
     * Makes no change and returns false while the container is VISIBLE. Otherwise it sets both
     * containers GONE, so INVISIBLE also becomes GONE, and returns true.
     */
    private fun tryCloseStepContainer(
        container: LinearLayout,
        contentContainer: LinearLayout
    ): Boolean {
        if (container.visibility == View.VISIBLE) return false
        container.visibility = View.GONE
        contentContainer.visibility = View.GONE
        return true
    }
}

/*
 * Renders one deep-research card body into a LinearLayout from a CardBodyData model. The companion
 * functions bind the collapsed current-step header and the expandable list of plan steps.
 * bindCardContent walks the current step's content JSON objects and sends each one, by contentType
 * and pluginCode, to a helper that either reuses the child view whose id matches the item's hashed
 * id or inflates a new one. An item is re-rendered only when its appendTimes value differs from
 * the one stored in the view's tag. Each pass ends by removing every child whose id was not
 * recorded during that pass. Code-deploy items show a loading animation until both text and URL
 * are present.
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
import androidx.core.view.iterator
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.aliyun.midware.mainchat.code.CodeHelper
import com.aliyun.midware.mainchat.deepresearch.CardBodyData
import com.aliyun.tongyi.AssetsUtils
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeDeepResearchCardContentStepBinding
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeDeepResearchCardInlinePrimaryBinding
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeDeepResearchCardInlineSecondaryBinding
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeDeepResearchCardInnerMarkdownBinding
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeDeepResearchCardInnerTagCodeDeployBinding
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeDeepResearchCardInnerTagCodeMarkdownBinding
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeDeepResearchCardInnerTagContainerBinding
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeDeepResearchCardInnerTagMarkdownBinding
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeDeepResearchCardInnerTitleContainerBinding
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.mvi.HybridAdapterState
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.highlight
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.UnitTransformation
import io.noties.markwon.Markwon

/**
 * Holds the card model, the shared Markwon renderer and the container whose children are kept in
 * sync with the current step. View ids, which are hashes of content ids, and view tags, which hold
 * the appendTimes value, act as the cache keys between repeated calls to bindCardContent on the
 * same container.
 */
open class DeepResearchCardBodyContentViewControl(
    val cardBodyData: CardBodyData,
    val markwon: Markwon,
    val viewContainer: LinearLayout
) {

    /**
     * Step-header and step-list binders that work only on the views and lambdas passed in, so they
     * can run without an instance.
     */
    companion object {
        private const val TAG = "DeepResearchCardBodyContentViewControl"
        /**
         * Delay in milliseconds between content arriving and the switch away from a loading
         * animation that is already showing.
         */
        private const val CODE_DEPLOY_LOADING_DELAY_TIME = 3000L
        private const val CODE_DEPLOY_LOADING_IMAGE_URL_LIGHT = "https://img.cdn.example/code_deploy_loading_light.webp"
        private const val CODE_DEPLOY_LOADING_IMAGE_URL_DARK = "https://img.cdn.example/code_deploy_loading_dark.webp"
        /**
         * Fallback icon used by both the web-search list and the reference list when an item has
         * no host_logo.
         */
        const val DEFAULT_HOST_LOGO = "https://img.cdn.example/default_host_logo.png"

        /**
         * Binds the collapsed header row for the current step. Clicking anywhere on the row calls
         * contentClick, and the down arrow marks the collapsed state.
         */
        fun CardBodyData.bindCurrentStep(
            binding: ItemNativeDeepResearchCardContentStepBinding,
            contentClick: () -> Unit
        ) {
            val context = binding.root.context
            // The step id is zero-based and shown one-based. For example, a current id of 2 in a
            // map of 5 entries gives "3/5", and the "3" gets the theme text color.
            val currentStepIndicator = (getCurrentStepId() + 1).toString()
            val stepTotalCount = planStepStatusTitleMap.size

            binding.root.setOnClickListener { contentClick() }
            // When the map has no entry for the current step, the icon and title keep whatever
            // they showed before.
            val currentStepStatusTitle = planStepStatusTitleMap[getCurrentStepId()]
            if (currentStepStatusTitle != null) {
                bindData(binding.ivCardStepIcon, binding.tvCardStepTitle, currentStepStatusTitle)
            }
            binding.tvCardStepIndicator.typeface = Typeface.DEFAULT_BOLD
            binding.tvCardStepIndicator.text = "$currentStepIndicator/$stepTotalCount".highlight(currentStepIndicator, 1) {
                ForegroundColorSpan(ContextCompat.getColor(context, com.aliyun.tongyi.chatfeeds.R.color.text_theme))
            }
            binding.ivCardStepAction.setImageResource(R.drawable.ic_arrow_down)
        }

        /**
         * Expands the list of plan steps, one row per map entry, into viewContentContainer. Rows
         * are reused by id across calls. A row is hidden when its step has no contents. Choosing a
         * row, the first row's arrow or the outer container collapses both layouts and reports the
         * chosen step id, or null.
         */
        fun CardBodyData.bindSteps(
            viewContainer: LinearLayout,
            viewContentContainer: LinearLayout,
            itemContentViewClick: (stepId: Int?) -> Unit,
        ) {
            val context = viewContainer.context
            val miscInflater = LayoutInflater.from(context)

            // Binding continues only when viewContainer is not VISIBLE, and the helper sets both
            // layouts to GONE first. This function does not make them visible itself.
            if (!tryCloseStepContainer(viewContainer, viewContentContainer)) {
                return
            }

            val planId = this.planId
            val currentStepId = this.getCurrentStepId()
            // 顺序不能乱
            val stepTotalCount = this.planStepStatusTitleMap.entries.size
            val stepUniqIds = mutableSetOf<Int>()

            val stepBindList = mutableListOf<ItemNativeDeepResearchCardContentStepBinding>()
            this.planStepStatusTitleMap.entries.forEachIndexed { index, _entry ->
                val stepId = _entry.key
                // Row ids combine planId and stepId, for example "p1_2".hashCode(). Rows of the
                // same plan are found again and rebound in place, and rows left from another plan
                // fail the sweep below.
                val stepUniqId = "${planId}_${stepId}".hashCode()
                val stepStatusTitle = _entry.value

                // An existing row keeps its position. A new row is inflated with attachToParent
                // true, so it is appended after every row already present.
                val binding: ItemNativeDeepResearchCardContentStepBinding =
                    viewContentContainer.findViewById<View>(stepUniqId)
                        ?.let { ItemNativeDeepResearchCardContentStepBinding.bind(it) }
                        ?: ItemNativeDeepResearchCardContentStepBinding.inflate(
                            miscInflater,
                            viewContentContainer,
                            true
                        ).apply {
                            // The root tag carries the step id for the second pass. It is set only
                            // when the row is created, which matches because the row id itself is
                            // derived from the step id.
                            this.root.id = stepUniqId
                            this.root.tag = stepId
                        }
                stepUniqIds.add(stepUniqId)
                bindData(binding.ivCardStepIcon, binding.tvCardStepTitle, stepStatusTitle)
                // The title tag is the key that updateSelected compares with the current step and
                // that the row click reports.
                binding.tvCardStepTitle.tag = stepId

                val stepIndicator = (stepId + 1).toString()
                binding.tvCardStepIndicator.typeface = Typeface.DEFAULT_BOLD
                binding.tvCardStepIndicator.text = "$stepIndicator/$stepTotalCount".highlight(stepIndicator, 1) {
                    ForegroundColorSpan(ContextCompat.getColor(context, com.aliyun.tongyi.chatfeeds.R.color.text_theme))
                }
                // Only the first entry in map order gets the up arrow that collapses the list. The
                // other rows clear the icon.
                if (index == 0) {
                    binding.ivCardStepAction.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_arrow_up
                        )
                    )
                    binding.ivCardStepAction.setOnClickListener {
                        itemContentViewClick(null)
                        closeStepContainer(viewContainer, viewContentContainer)
                    }
                } else {
                    binding.ivCardStepAction.setImageDrawable(null)
                    // 仅拦截点击，不做处理
                    binding.ivCardStepAction.setOnClickListener { }
                }

                stepBindList.add(binding)
            }

            // Runs after every row is bound, so that visibility and click handling see the final
            // tags.
            stepBindList.forEach {
                var stepId = it.root.tag as Int?
                val stepContentId = it.tvCardStepTitle.tag as? Int
                updateSelected(it.tvCardStepTitle, currentStepId)
                // Rows without contents are hidden but not removed. Their ids stay in stepUniqIds,
                // so the sweep keeps them for a later call when contents may appear.
                if (stepId == null || this.getStepContents(stepId).isNullOrEmpty()) {
                    it.root.visibility = View.GONE
                } else {
                    it.root.visibility = View.VISIBLE
                    // Clicking a visible row reports that step and collapses the list. The caller
                    // is expected to show the chosen step's contents.
                    if (stepContentId != null) {
                        it.root.setOnClickListener {
                            itemContentViewClick(stepContentId)
                            closeStepContainer(viewContainer, viewContentContainer)
                        }
                    }
                }
            }

            // This uses the core-ktx ViewGroup iterator, whose remove() detaches the child from
            // the layout. Any child whose id was not recorded above, such as a row from an earlier
            // plan or a step no longer in the map, is dropped.
            val iterator = viewContentContainer.iterator()
            while (iterator.hasNext()) {
                if (!stepUniqIds.contains(iterator.next().id)) {
                    iterator.remove()
                }
            }

            // A tap on the surrounding container, outside any row, collapses the list and reports
            // no step.
            viewContainer.setOnClickListener {
                itemContentViewClick(null)
                closeStepContainer(viewContainer, viewContentContainer)
            }
        }

        /**
         * Returns false and changes nothing when viewContainer is VISIBLE. Otherwise it hides both
         * layouts and returns true, telling bindSteps to continue.
         */
        private fun tryCloseStepContainer(viewContainer: LinearLayout, viewContentContainer: LinearLayout): Boolean {
            if (viewContainer.visibility == View.VISIBLE) {
                return false
            }
            viewContainer.visibility = View.GONE
            viewContentContainer.visibility = View.GONE
            return true
        }

        private fun closeStepContainer(viewContainer: LinearLayout, viewContentContainer: LinearLayout) {
            viewContainer.visibility = View.GONE
            viewContentContainer.visibility = View.GONE
        }

        /**
         * Bolds the title whose tag equals the given step id and resets every other title to the
         * default typeface. The tag is compared with == against the boxed Int, so it is structural
         * equality.
         */
        private fun updateSelected(tvCardStepTitle: TextView, stepId: Int) {
            tvCardStepTitle.typeface =
                if (tvCardStepTitle.tag == stepId) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }

        /**
         * The pair holds the status first and the title second. The title is always written. The
         * icon is changed only when the status differs from the one cached in the icon's tag, so a
         * repeated rebind with the same in-progress status does not restart the loading animation.
         */
        private fun bindData(
            ivStepStatusIcon: ImageView,
            tvStepTitle: TextView,
            stepStatusTitle: Pair<String, String>
        ) {
            val status = stepStatusTitle.first
            val title = stepStatusTitle.second
            tvStepTitle.text = title
            if (status == ivStepStatusIcon.tag as String?) {
                return
            }
            ivStepStatusIcon.tag = status
            // A completed step gets a static check icon tinted with the caption color. Any other
            // status plays the star animation with the tint cleared, so the animation keeps its
            // own colors.
            if (status == HybridAdapterState.COMPLETED.status) {
                ivStepStatusIcon.setImageResource(R.drawable.ic_correct_circle)
                ivStepStatusIcon.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        ivStepStatusIcon.context,
                        R.color.text_caption
                    )
                )
            } else {
                AssetsUtils.setAnimationForImageView(
                    ivStepStatusIcon,
                    ivStepStatusIcon.context,
                    "images/icon_star_loading.png"
                )
                ivStepStatusIcon.imageTintList = null
            }
        }
    }

    /**
     * Synchronizes viewContainer with the current step's contents in list order. Each item adds
     * the ids it owns to cardContentUniqIds, and the final sweep removes the rest.
     * codeContentCallback fires once per code_content item on every pass. The Triple holds the
     * open, copy and share handlers for code-deploy cards.
     */
    fun bindCardContent(
        itemWebClick: (url: String) -> Unit,
        codeContentCallback: () -> Unit,
        codeDeployOpenCopyShareClick: Triple<((url: String) -> Unit)?, ((url: String) -> Unit)?, ((url: String) -> Unit)?>?,
    ) {
        val miscInflater = LayoutInflater.from(viewContainer.context)
        val planStepStatusTitleMap = cardBodyData.planStepStatusTitleMap
        val currentStepContents = cardBodyData.getCurrentStepContents()
        val currentStepReference = cardBodyData.getCurrentStepReference()
        // With no contents the method returns before the sweep, so views from an earlier bind are
        // left in place.
        if (currentStepContents.isNullOrEmpty()) {
            return
        }

        val cardContentUniqIds = mutableSetOf<Int>()
        currentStepContents.forEach {
            val cardContentId = it.getString("id")
            // Every view created for this item carries this hash as its id, which is how the next
            // pass finds it again.
            val cardContentUniqId = cardContentId.hashCode()
            val cardContentStatus = it.getString("status")
            val cardContentType = it.getString("contentType")
            if (cardContentType == ContentType.TEXT.type) {
                val cardContent = it.getString("content")
                // appendTimes works as a version number. bindTextContent re-renders the markdown
                // only when it differs from the view's stored tag.
                val markdownTag = it.getInteger("appendTimes")
                bindTextContent(
                    viewContainer,
                    cardContentUniqId,
                    markdownTag,
                    miscInflater,
                    markwon,
                    cardContent
                )
                cardContentUniqIds.add(cardContentUniqId)
            } else if (cardContentType == ContentType.PLUGIN.type) {
                when (val cardContentPluginCode = it.getString("pluginCode")) {
                    "planning" -> {
                        // 使用 content id & planStepStatusTitleMap key 数量构建 uniqId
                        val hybridContentPlanCardUniqId =
                            "${cardContentId}_${planStepStatusTitleMap.keys.size}".hashCode()
                        val cardContentObj = it.getJSONObject("content")
                        val cardContent = if (cardContentObj.isNullOrEmpty()) {
                            null
                        } else {
                            cardContentObj.getString("pluginResult")
                        }
                        // Without a pluginResult, neither the planning card's id nor the text's id
                        // is recorded, so both views, if present, are removed by the sweep.
                        if (cardContent.isNullOrEmpty()) {
                            return@forEach
                        }
                        // Including the step count in the id means a change in the number of steps
                        // produces a new id. For example, "c1_4" becomes "c1_5", so a fresh
                        // overview card is built and the old one is swept.
                        if (viewContainer.findViewById<View>(hybridContentPlanCardUniqId) == null) {
                            addPlanningCardContent(
                                viewContainer,
                                miscInflater,
                                planStepStatusTitleMap,
                                Pair(R.drawable.ic_outline, "研究概览")
                            )?.apply {
                                // A new card is appended at the end. If this item's text view
                                // already exists, the card is moved to the text's index so it sits
                                // directly above the text. On a first pass the text is created
                                // afterwards and lands below the card.
                                id = hybridContentPlanCardUniqId
                                viewContainer.findViewById<View>(cardContentUniqId)?.let { planTextView ->
                                    val planTextIndex = viewContainer.indexOfChild(planTextView)
                                    if (planTextIndex >= 0) {
                                        viewContainer.removeView(this)
                                        viewContainer.addView(this, planTextIndex)
                                    }
                                }
                            }
                        }
                        cardContentUniqIds.add(hybridContentPlanCardUniqId)
                        // The constant tag 0 means the text is rendered once. Later passes find a
                        // tag of 0, which equals 0, and leave the text as it is.
                        bindTextContent(
                            viewContainer,
                            cardContentUniqId,
                            0,
                            miscInflater,
                            markwon,
                            cardContent
                        )
                        cardContentUniqIds.add(cardContentUniqId)
                    }

                    "tongyi_nlp_web_search" -> {
                        val cardContentObj = it.getJSONObject("content")
                        val cardContent = if (cardContentObj.isNullOrEmpty()) {
                            null
                        } else {
                            cardContentObj.getJSONArray("pluginResult")
                        }
                        // The search list is built only when no view with this id exists, so later
                        // changes to pluginResult do not alter an existing list. With an empty
                        // result nothing is inflated, and the next pass tries again.
                        if (viewContainer.findViewById<View>(cardContentUniqId) == null) {
                            addWebSearchCardContent(
                                viewContainer,
                                miscInflater,
                                cardContent,
                                itemWebClick
                            )?.id = cardContentUniqId
                        }
                        cardContentUniqIds.add(cardContentUniqId)
                    }

                    "ai_note" -> {
                        val cardContent = it.getString("contentPluginResult")
                        val cardContentTitle = it.getString("pluginName")
                        val markdownTag = it.getInteger("appendTimes")
                        bindTextTagCardContent(
                            viewContainer,
                            cardContentUniqId,
                            markdownTag,
                            markwon,
                            miscInflater,
                            cardContent,
                            Pair(R.drawable.ic_ai_writing, cardContentTitle)
                        )
                        cardContentUniqIds.add(cardContentUniqId)
                        // The reference card appears only once the note's status is "finished" and
                        // the step has a reference. Its id is the hash of the reference's own id,
                        // and it is appended after whatever the container already holds.
                        if (currentStepReference != null && cardContentStatus == "finished") {
                            val currentStepReferenceId =
                                currentStepReference.getString("id")
                            val currentStepReferenceUniqId =
                                currentStepReferenceId.hashCode()
                            if (viewContainer.findViewById<View>(currentStepReferenceUniqId) == null) {
                                val cardContentView = addReferenceCardContent(
                                    viewContainer,
                                    miscInflater,
                                    currentStepReference,
                                    itemWebClick
                                )
                                cardContentView?.id = currentStepReferenceUniqId
                            }
                            cardContentUniqIds.add(currentStepReferenceUniqId)
                        }
                    }

                    "code_content" -> {
                        val cardContent = it.getString("contentPluginResult")
                        val markdownTag = it.getInteger("appendTimes")
                        // The plugin text is wrapped by CodeHelper with "javascript" as the
                        // language before rendering in the code-style tag layout.
                        viewContainer.bindTextTagFloatCardContent(
                            cardContentUniqId,
                            markdownTag,
                            markwon,
                            miscInflater,
                            CodeHelper.buildCodeContent("javascript", cardContent),
                            Pair(R.drawable.ic_code_answer, "代码模式")
                        )
                        cardContentUniqIds.add(cardContentUniqId)
                        codeContentCallback()
                    }

                    "code_deploy" -> {
                        val cardContent = it.getString("contentPluginResult")
                        val cardContentMetadata = it.getJSONObject("metadata")
                        // A missing metadata object gives an empty title and a null web URL, and a
                        // null URL keeps the card in its loading state.
                        val title = cardContentMetadata?.getString("title") ?: ""
                        val markdownTag = it.getInteger("appendTimes")
                        val webUrl = cardContentMetadata?.getString("web_url")
                        viewContainer.bindTextTagLoadingCardContent(
                            cardContentUniqId,
                            markdownTag,
                            markwon,
                            miscInflater,
                            cardContent,
                            Pair(R.drawable.ic_code_answer, title),
                            webUrl,
                            codeDeployOpenCopyShareClick
                        )
                        cardContentUniqIds.add(cardContentUniqId)
                    }

                    "code_summary" -> {
                        val cardContent = it.getString("contentPluginResult")
                        val cardContentTitle =
                            it.getJSONObject("metadata")?.getString("title") ?: ""
                        val markdownTag = it.getInteger("appendTimes")
                        bindTextTagCardContent(
                            viewContainer,
                            cardContentUniqId,
                            markdownTag,
                            markwon,
                            miscInflater,
                            cardContent,
                            Pair(R.drawable.ic_outline, cardContentTitle)
                        )
                        cardContentUniqIds.add(cardContentUniqId)
                    }

                    else -> {
                        // Unknown plugin codes and content types create no view and record no id.
                        TLogger.error(
                            TAG,
                            "unsupported pluginCode: $cardContentPluginCode"
                        )
                    }
                }
            } else {
                TLogger.error(TAG, "unsupported contentType: $cardContentType")
            }
        }
        // This is the same sweep as in bindSteps. Children for items that vanished, were skipped
        // or changed id are removed here.
        val iterator = viewContainer.iterator()
        while (iterator.hasNext()) {
            if (!cardContentUniqIds.contains(iterator.next().id)) {
                iterator.remove()
            }
        }
    }

    /**
     * Looks up the view by uniqId. A found view is re-rendered only when its tag differs from
     * markdownTag, and the let returns Unit either way, so the elvis branch runs only when no view
     * exists. A null appendTimes on both sides counts as equal, so such text is not refreshed.
     */
    private fun bindTextContent(
        viewContainer: LinearLayout,
        uniqId: Int,
        markdownTag: Int?,
        miscInflater: LayoutInflater,
        markwon: Markwon,
        cardContent: String?
    ) = viewContainer.findViewById<View>(uniqId)
        ?.let {
            if ((it.tag as Int?) != markdownTag) {
                updateTextContent(it, markwon, cardContent).apply { tag = markdownTag }
            }
        } ?: addTextContent(viewContainer, markwon, miscInflater, cardContent)?.apply {
        id = uniqId
        tag = markdownTag
    }

    /**
     * Returns null for null or empty content, so no view and no id exist yet, and the next pass
     * tries to add it again. Otherwise the markdown layout is inflated straight into the container
     * and rendered with the shared Markwon.
     */
    private fun addTextContent(
        container: LinearLayout,
        markwon: Markwon,
        layoutInflater: LayoutInflater,
        content: String?
    ): View? {
        return if (content.isNullOrEmpty()) {
            null
        } else {
            val binding = ItemNativeDeepResearchCardInnerMarkdownBinding.inflate(
                layoutInflater,
                container,
                true
            )
            binding.root.setMarkwon(markwon)
            binding.root.setData(content)
            return binding.root
        }
    }

    /**
     * Empty content leaves the old text displayed, but the caller still stores the new tag on the
     * view.
     */
    private fun updateTextContent(
        view: View,
        markwon: Markwon,
        content: String?
    ): View {
        return if (content.isNullOrEmpty()) {
            view
        } else {
            val binding = ItemNativeDeepResearchCardInnerMarkdownBinding.bind(view)
            binding.markdownTextView.setMarkwon(markwon)
            binding.markdownTextView.setData(content)
            return view
        }
    }

    /**
     * Builds a titled container whose rows come from bindContents, and returns null when there is
     * nothing to list.
     */
    private fun addSearchReportCardContent(
        container: LinearLayout,
        layoutInflater: LayoutInflater,
        contents: JSONArray?,
        title: String,
        itemInlineViewClick: (url: String) -> Unit
    ): View? {
        val context = container.context
        if (contents.isNullOrEmpty()) {
            return null
        }
        val binding = ItemNativeDeepResearchCardInnerTitleContainerBinding.inflate(
            layoutInflater,
            container,
            true
        )
        binding.tvTitle.text = title
        bindContents(binding.layoutTitleContent, contents, layoutInflater, context, itemInlineViewClick)
        return binding.root
    }

    /**
     * Builds the search-tag card with one numbered row per result. The numbering is the array
     * position plus one, for example "1. title". Each row's icon is loaded with Glide, and a click
     * passes that row's url to the callback.
     */
    private fun addWebSearchCardContent(
        container: LinearLayout,
        layoutInflater: LayoutInflater,
        contents: JSONArray?,
        itemInlineViewClick: (url: String) -> Unit
    ): View? {
        val context = container.context
        if (contents.isNullOrEmpty()) {
            return null
        }
        val binding = ItemNativeDeepResearchCardInnerTagContainerBinding.inflate(
            layoutInflater,
            container,
            true
        )
        binding.ivTagIcon.setImageResource(R.drawable.ic_network_search)
        binding.tvTagTitle.text = "联网搜索"
        for (index in 0 until contents.size) {
            val content = contents.getJSONObject(index)
            val title = content.getString("title")
            val url = content.getString("url")
            var logo = content.getString("host_logo")
            if (logo.isNullOrEmpty()) {
                logo = DeepResearchCardBodyContentViewControl.DEFAULT_HOST_LOGO
            }

            val itemInlineBinding = ItemNativeDeepResearchCardInlineSecondaryBinding.inflate(
                layoutInflater,
                binding.layoutCardContent,
                true
            )
            Glide.with(context).load(logo).into(itemInlineBinding.ivContentIcon)
            itemInlineBinding.tvContentTitle.text = "${index + 1}. $title"
            itemInlineBinding.root.setOnClickListener {
                itemInlineViewClick(url)
            }
        }
        return binding.root
    }

    /**
     * Builds the overview card's row list. One fixed row comes first, then the titles of every
     * step except the first and last map entries, then two fixed rows. For example, 5 steps give 1
     * + 3 + 2 = 6 rows, and 1 or 2 steps give only the 3 fixed rows. An empty map returns null.
     */
    private fun addPlanningCardContent(
        container: LinearLayout,
        layoutInflater: LayoutInflater,
        planStepStatusTitleMap: LinkedHashMap<Int, Pair<String, String>>,
        cardTagIconName: Pair<Int, String>?,
    ): View? {
        if (planStepStatusTitleMap.isEmpty()) {
            return null
        }
        val inlineContents = mutableListOf<Pair<Int?, String>>()
        inlineContents.add(Pair(R.drawable.ic_search_deep, "研究互联网公开信息"))
        planStepStatusTitleMap.values.forEachIndexed { index, value ->
            if (index != 0 && index != planStepStatusTitleMap.size - 1) {
                inlineContents.add(Pair(null, value.second))
            }
        }
        inlineContents.add(Pair(R.drawable.ic_create_star, "根据搜索到的内容进行分析"))
        inlineContents.add(Pair(R.drawable.ic_doc, "生成深度研究报告"))
        val binding = ItemNativeDeepResearchCardInnerTagContainerBinding.inflate(
            layoutInflater,
            container,
            true
        )
        if (cardTagIconName != null) {
            binding.ivTagIcon.setImageResource(cardTagIconName.first)
            binding.tvTagTitle.text = cardTagIconName.second
        }
        inlineContents.forEach {
            val itemInlineBinding = ItemNativeDeepResearchCardInlinePrimaryBinding.inflate(
                layoutInflater,
                binding.layoutCardContent,
                true
            )
            val icon = it.first
            // Rows taken from step titles have no icon, so they show the oval drawable inset by
            // 6dp. Fixed rows reset the padding to zero because the same item layout is used for
            // both.
            if (icon == null) {
                itemInlineBinding.ivContentIcon.setImageResource(R.drawable.bg_oval_text_primary)
                itemInlineBinding.ivContentIcon.run {
                    val padding = context.dp2px(6f)
                    setPadding(padding, padding, padding, padding)
                }
            } else {
                itemInlineBinding.ivContentIcon.setImageResource(icon)
                itemInlineBinding.ivContentIcon.setPadding(0,0,0,0)
            }
            itemInlineBinding.tvContentTitle.text = it.second
        }
        return binding.root
    }

    /**
     * Appends one row per reference item. Unlike the web-search list, the number shown comes from
     * the item's own "index" field rather than its position. A click with an empty url does
     * nothing.
     */
    private fun bindContents(
        container: LinearLayout,
        contents: JSONArray,
        layoutInflater: LayoutInflater,
        context: Context,
        itemInlineViewClick: (url: String) -> Unit
    ) {
        for (index in 0 until contents.size) {
            val content = contents.getJSONObject(index)
            val title = content.getString("title")
            val orderId = content.getString("index")
            val url = content.getString("url")
            var logo = content.getString("host_logo")
            if (logo.isNullOrEmpty()) {
                logo = DEFAULT_HOST_LOGO
            }

            val itemInlineBinding = ItemNativeDeepResearchCardInlineSecondaryBinding.inflate(
                layoutInflater,
                container,
                true
            )
            Glide.with(context).load(logo).into(itemInlineBinding.ivContentIcon)
            itemInlineBinding.tvContentTitle.text = "$orderId. $title"
            itemInlineBinding.root.setOnClickListener {
                if (url.isNullOrEmpty()) return@setOnClickListener
                itemInlineViewClick(url)
            }
        }
    }

    /**
     * Only a PLUGIN reference with pluginCode "search_report" produces a view. Any other shape
     * returns null, and the caller still records the id, so creation is retried on each pass.
     */
    private fun addReferenceCardContent(
        container: LinearLayout,
        layoutInflater: LayoutInflater,
        currentStepReference: JSONObject,
        itemInlineViewClick: (url: String) -> Unit
    ): View? {
        if (currentStepReference.getString("contentType") == ContentType.PLUGIN.type) {
            when (currentStepReference.getString("pluginCode")) {
                "search_report" -> {
                    val title = "参考来源:"
                    val cardContentObj = currentStepReference.getJSONObject("content")
                    val cardContent = if (cardContentObj.isNullOrEmpty()) {
                        null
                    } else {
                        cardContentObj.getJSONArray("pluginResult")
                    }
                    return addSearchReportCardContent(
                        container,
                        layoutInflater,
                        cardContent,
                        title,
                        itemInlineViewClick
                    )
                }
            }
        }
        return null
    }

    /**
     * Follows the same find, compare-tag, update-or-add pattern as bindTextContent, using the
     * layout with an icon and title header. The header is set only when the view is created.
     */
    private fun bindTextTagCardContent(
        container: LinearLayout,
        uniqId: Int,
        markdownTag: Int?,
        markwon: Markwon,
        miscInflater: LayoutInflater,
        cardContent: String?,
        cardTagIconName: Pair<Int, String>?,
    ) = container.findViewById<View>(uniqId)
        ?.let {
            if ((it.tag as Int?) != markdownTag) {
                updateTextTagCardContent(it, markwon, cardContent).apply { tag = markdownTag }
            }
        } ?: addTextTagCardContent(
        container,
        markwon,
        miscInflater,
        cardContent,
        cardTagIconName
    )
        ?.apply {
            id = uniqId
            tag = markdownTag
        }

    private fun addTextTagCardContent(
        container: LinearLayout,
        markwon: Markwon,
        layoutInflater: LayoutInflater,
        content: String?,
        cardTagIconName: Pair<Int, String>?,
    ): View? {
        return if (content.isNullOrEmpty()) {
            null
        } else {
            val binding = ItemNativeDeepResearchCardInnerTagMarkdownBinding.inflate(
                layoutInflater,
                container,
                true
            )
            if (cardTagIconName != null) {
                binding.ivTagIcon.setImageResource(cardTagIconName.first)
                binding.tvTagTitle.text = cardTagIconName.second
            }
            binding.markdownTextView.setMarkwon(markwon)
            binding.markdownTextView.setData(content)
            return binding.root
        }
    }

    private fun updateTextTagCardContent(
        view: View,
        markwon: Markwon,
        content: String?
    ): View {
        return if (content.isNullOrEmpty()) {
            view
        } else {
            val binding = ItemNativeDeepResearchCardInnerTagMarkdownBinding.bind(view)
            binding.markdownTextView.setMarkwon(markwon)
            binding.markdownTextView.setData(content)
            return view
        }
    }

    /**
     * Follows the same reuse-by-id and compare-tag flow as bindTextTagCardContent, applied to the
     * container it extends, using the code markdown layout. The add and update steps are open so
     * subclasses can supply other views.
     */
    fun LinearLayout.bindTextTagFloatCardContent(
        contextId: Int,
        contentTag: Int?,
        markwon: Markwon,
        layoutInflater: LayoutInflater,
        content: String?,
        cardTagIconName: Pair<Int, String>?,
    ) {
        findViewById<View>(contextId)
            ?.let {
                if ((it.tag as Int?) != contentTag) {
                    it.updateTextTagFloatCardContent(markwon, content).apply { tag = contentTag }
                }
            } ?: addTextTagFloatCardContent(
            markwon,
            layoutInflater,
            content,
            cardTagIconName
        )
            ?.apply {
                id = contextId
                tag = contentTag
            }
    }

    /**
     * Returns null for null or empty content, which leaves the id unset so a later pass can add
     * the view.
     */
    open fun LinearLayout.addTextTagFloatCardContent(
        markwon: Markwon,
        layoutInflater: LayoutInflater,
        content: String?,
        cardTagIconName: Pair<Int, String>?,
    ): View? {
        return if (content.isNullOrEmpty()) {
            null
        } else {
            val binding = ItemNativeDeepResearchCardInnerTagCodeMarkdownBinding.inflate(
                layoutInflater,
                this,
                true
            )
            if (cardTagIconName != null) {
                binding.ivTagIcon.setImageResource(cardTagIconName.first)
                binding.tvTagTitle.text = cardTagIconName.second
            }
            binding.markdownTextView.setMarkwon(markwon)
            binding.markdownTextView.setData(content)
            return binding.root
        }
    }

    open fun View.updateTextTagFloatCardContent(
        markwon: Markwon,
        content: String?
    ): View {
        return if (content.isNullOrEmpty()) {
            this
        } else {
            val binding = ItemNativeDeepResearchCardInnerTagCodeMarkdownBinding.bind(this)
            binding.markdownTextView.setMarkwon(markwon)
            binding.markdownTextView.setData(content)
            return this
        }
    }

    /**
     * Follows the same reuse-by-id and compare-tag flow for code-deploy cards. When the tag
     * changes, updateLoadingCardContent decides whether to show the loading state or the finished
     * content, and the action handlers are rebound on the same pass.
     */
    fun LinearLayout.bindTextTagLoadingCardContent(
        contextId: Int,
        contentTag: Int?,
        markwon: Markwon,
        layoutInflater: LayoutInflater,
        content: String?,
        cardTagIconName: Pair<Int, String>?,
        webUrl: String?,
        codeDeployOpenCopyShareClick: Triple<((url: String) -> Unit)?, ((url: String) -> Unit)?, ((url: String) -> Unit)?>?,
    ) {
        findViewById<View>(contextId)
            ?.let {
                if ((it.tag as Int?) != contentTag) {
                    it.updateTextTagLoadingCardContent(markwon, content, webUrl, codeDeployOpenCopyShareClick).apply { tag = contentTag }
                }
            } ?: addTextTagLoadingCardContent(
            markwon,
            layoutInflater,
            content,
            cardTagIconName,
            webUrl,
            codeDeployOpenCopyShareClick
        )
            ?.apply {
                id = contextId
                tag = contentTag
            }
    }

    /**
     * Unlike the other add helpers, this one always inflates, even with empty content, so the card
     * shows its loading state immediately and gets an id on the first pass.
     */
    open fun LinearLayout.addTextTagLoadingCardContent(
        markwon: Markwon,
        layoutInflater: LayoutInflater,
        content: String?,
        cardTagIconName: Pair<Int, String>?,
        webUrl: String?,
        codeDeployOpenCopyShareClick: Triple<((url: String) -> Unit)?, ((url: String) -> Unit)?, ((url: String) -> Unit)?>?
    ): View? {
        val binding = ItemNativeDeepResearchCardInnerTagCodeDeployBinding.inflate(
            layoutInflater,
            this,
            true
        )
        if (cardTagIconName != null) {
            binding.ivTagIcon.setImageResource(cardTagIconName.first)
            binding.tvTagTitle.text = cardTagIconName.second
        }
        updateLoadingCardContent(binding, content, webUrl, codeDeployOpenCopyShareClick)
        return binding.root
    }

    open fun View.updateTextTagLoadingCardContent(
        markwon: Markwon,
        content: String?,
        webUrl: String?,
        codeDeployOpenCopyShareClick: Triple<((url: String) -> Unit)?, ((url: String) -> Unit)?, ((url: String) -> Unit)?>?,
    ): View {
        val binding = ItemNativeDeepResearchCardInnerTagCodeDeployBinding.bind(this)
        updateLoadingCardContent(binding, content, webUrl, codeDeployOpenCopyShareClick)
        return this
    }

    /**
     * Shows the loading state while either the text or the URL is missing. Once both are present
     * it switches to the content, right away if no loading view was showing, or after
     * CODE_DEPLOY_LOADING_DELAY_TIME if one was. Each update during the delay posts another
     * delayed switch.
     */
    private fun updateLoadingCardContent(
        binding: ItemNativeDeepResearchCardInnerTagCodeDeployBinding,
        content: String?,
        webUrl: String?,
        codeDeployOpenCopyShareClick: Triple<((url: String) -> Unit)?, ((url: String) -> Unit)?, ((url: String) -> Unit)?>?,
    ) {
        val context = binding.root.context
        if (content.isNullOrEmpty() || webUrl.isNullOrEmpty()) {
            binding.layoutLoadingContainer.visibility = View.VISIBLE
            // The animation is loaded only when the image is not already visible, so repeated
            // updates while loading do not restart it. The light or dark asset is chosen from the
            // current theme, and the WebP transformation keeps animated WebP frames.
            if (binding.ivContentLoading.visibility != View.VISIBLE) {
                binding.ivContentLoading.visibility = View.VISIBLE
                Glide.with(context).load(if (DarkThemeManager.isLightMode()) CODE_DEPLOY_LOADING_IMAGE_URL_LIGHT else CODE_DEPLOY_LOADING_IMAGE_URL_DARK)
                    .optionalTransform(
                        WebpDrawable::class.java,
                        WebpDrawableTransformation(UnitTransformation.get())
                    ).into(binding.ivContentLoading)
            }
            binding.layoutContentContainer.visibility = View.GONE
        } else {
            if (binding.layoutLoadingContainer.visibility == View.VISIBLE) {
                // 加载动画展示中，延迟切换到内容
                binding.layoutLoadingContainer.postDelayed({
                    showLoadingCardContent(binding, content, webUrl, codeDeployOpenCopyShareClick)
                }, CODE_DEPLOY_LOADING_DELAY_TIME)
            } else {
                showLoadingCardContent(binding, content, webUrl, codeDeployOpenCopyShareClick)
            }
        }
    }

    /**
     * Hides the loading layout and clears the loading drawable so the animation stops, then shows
     * the content text and URL. Each action passes webUrl to the matching handler in the Triple,
     * in the order open, copy, share, and a null handler makes that action do nothing.
     */
    private fun showLoadingCardContent(
        binding: ItemNativeDeepResearchCardInnerTagCodeDeployBinding,
        content: String?,
        webUrl: String,
        codeDeployOpenCopyShareClick: Triple<((url: String) -> Unit)?, ((url: String) -> Unit)?, ((url: String) -> Unit)?>?,
    ) {
        binding.layoutLoadingContainer.visibility = View.GONE
        binding.ivContentLoading.visibility = View.GONE
        binding.ivContentLoading.setImageDrawable(null)
        binding.layoutContentContainer.visibility = View.VISIBLE
        binding.tvContentTitle.text = content
        binding.tvContentUrl.text = webUrl
        binding.layoutActionOpen.setOnClickListener {
            codeDeployOpenCopyShareClick?.first?.invoke(webUrl)
        }
        binding.layoutActionCopy.setOnClickListener {
            codeDeployOpenCopyShareClick?.second?.invoke(webUrl)
        }
        binding.layoutActionShare.setOnClickListener {
            codeDeployOpenCopyShareClick?.third?.invoke(webUrl)
        }
    }

}

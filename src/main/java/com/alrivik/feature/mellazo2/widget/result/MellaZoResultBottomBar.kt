/*
 * Builds the bottom bar of an image-generation result page. It holds a query card with the prompt
 * text and an optional reference thumbnail, a non-scrolling row of function chips, and generate
 * and regenerate buttons. bind takes the page's query parameters, keeps a copy() of them in
 * currentParams, and redraws the chips, text and thumbnail from that copy. Several chip clicks
 * open selection popups whose choices write back into currentParams, set the change flags and
 * rebuild the chip list. Events registered in init drive the same state from outside, and the
 * change flags go out with each regenerate click until clearChangeState resets them.
 */
package com.alrivik.feature.mellazo2.widget.result

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bririlin.browser.R
import com.bririlin.skbase.aioss.AIOssCallbackResponse
import com.uc.widget.round.RoundedFrameLayout
import com.alrivik.feature.mellazo2.base.eventcenter.SimpleEventCenter
import com.alrivik.feature.mellazo2.base.eventcenter.SimpleEventListener
import com.alrivik.feature.mellazo2.bean.MellaZoUrlQueryParams
import com.alrivik.feature.mellazo2.dialog.MellaZoPanelNavigateManger
import com.alrivik.feature.mellazo2.dialog.MellaZoPanelStatHelper
import com.alrivik.feature.mellazo2.dialog.MellaZoPanelViewModel
import com.alrivik.feature.mellazo2.dialog.SuspendHelper
import com.alrivik.feature.mellazo2.page.MellaZoResultLifecycleManger
import com.alrivik.feature.mellazo2.stat.MellaZo2Stat
import com.alrivik.feature.mellazo2.tools.func.dp
import com.alrivik.feature.mellazo2.tools.func.dpFloat
import com.alrivik.feature.mellazo2.tools.func.loadDrawable
import com.alrivik.feature.mellazo2.tools.func.loadIconDrawable
import com.alrivik.feature.mellazo2.tools.func.themeColor
import com.alrivik.feature.mellazo2.tools.func.toCdnUrl
import com.alrivik.feature.aistudio.AIStudioSchemaUtils
import com.alrivik.feature.searchpage.mellazo.MellaZoFuncSelectPopup
import com.alrivik.feature.searchpage.mellazo.MellaZoStyleSelectPopup
import com.alrivik.feature.searchpage.mellazo.BaseMellaZoPopupWindow
import com.alrivik.feature.searchpage.mellazo.OnFuncItemSelectChangeListener
import com.alrivik.feature.searchpage.mellazo.QkEvoMellaZoFuncListOrderTools
import com.alrivik.feature.searchpage.mellazo.promptselect.MellaZoLifecycleHelper
import com.alrivik.feature.searchpage.mellazo.promptselect.PromptTextHelper
import com.alrivik.feature.searchpage.mellazo.promptselect.QkEvoMellaZoPromptSelectView
import com.alrivik.feature.searchpage.cms.MellaZoCmsModel
import com.alrivik.feature.searchpage.cms.MellaZoFeatureData
import com.alrivik.feature.searchpage.cms.MellaZoFunListData
import com.alrivik.feature.searchpage.util.SearchPageUtil
import com.alrivik.services.cms.CMSServiceUtil
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.collection.CollectionUtil
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil
import kotlin.properties.Delegates

class MellaZoResultBottomBar(context: Context) : ConstraintLayout(context), SimpleEventListener {
    private var scrollView: HorizontalScrollView? = null
    private var regenerateBtn: LinearLayout? = null
    private var regenerateIv: AppCompatImageView? = null
    private var regenerateTv: AppCompatTextView? = null
    private var funcRv: RecyclerView? = null
    private var queryContainer: LinearLayout? = null
    private var queryTv: AppCompatTextView? = null
    private var refIv: AppCompatImageView? = null
    private var queryCard: RoundedFrameLayout? = null
    private var shadowBg: View? = null
    private var generateBtn: LinearLayout? = null
    private var generateTv: AppCompatTextView? = null
    /**
     * Every assignment, including one to the same value, is pushed to MellaZoResultLifecycleManger.
     */
    private var isChange: Boolean by Delegates.observable(false) { _, _, newValue ->
        MellaZoResultLifecycleManger.updateChangeState(newValue)
    }
    /**
     * Local file path of a reference image, taken from a String payload of
     * "ai_pic_ref_image_update" and handed to feedJumpDataForRefImage when the query panel opens;
     * a null payload of that event clears it.
     */
    private var localRefImgPath: String? = null
    /**
     * True when the last size choice differed from the size held before it; reported as "1" or "0"
     * in the regenerate statistics.
     */
    private var isSizeChange = false

    // 风格
    private var isStyleChange = false
    /**
     * Working parameters that the popups, dialogs and events edit in place; bind replaces the
     * whole object and is the only method here that does so.
     */
    private var currentParams: MellaZoUrlQueryParams? = null
    /**
     * Upload response for the current reference image. bind sets it only when the params carry a
     * materialId, and onRefImageUpload sets it too; it is passed to AI studio and to the query
     * panel.
     */
    private var currentOssResponse: AIOssCallbackResponse? = null
    private var adapter: MellaZoFuncListFixedAdapter? = null
    /**
     * Holds the most recently created popup; nothing in this class sets it back to null, so it
     * keeps pointing at an old popup after that popup is dismissed.
     */
    private var mCurrentPopupWindow: BaseMellaZoPopupWindow? = null
    private var funcDivider: View? = null
    /**
     * Not read by this class except to forward it to statRegenerateClick and the getter.
     */
    private var befPolishType: String? = null

    /**
     * Resetting isChange also notifies MellaZoResultLifecycleManger through the observable.
     */
    fun clearChangeState() {
        isChange = false
        isSizeChange = false
        isStyleChange = false
    }

    /**
     * Shows the fixed placeholder prompt when text is null or empty, so a cleared query never
     * leaves the card blank.
     */
    fun setText(text: String?) {
        if (text.isNullOrEmpty()) {
            queryTv?.text = "描述你所需要的图片"
        } else {
            queryTv?.text = text
        }
    }

    /**
     * Radius is given in dp and converted to pixels here, e.g. 8f on a density-2 screen becomes a
     * 16px corner.
     */
    private fun createRoundedDrawable(color: Int = Color.parseColor("#4CAF50"), radius: Float = 12f): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(color)
            cornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                radius,
                context.resources.displayMetrics
            )
        }
    }

    /**
     * Unlike createRoundedDrawable, radius is already in pixels (24.dpFloat), so it is assigned
     * without conversion.
     */
    private fun createBorderDrawable(
        strokeWidth: Int = 1.dp,
        strokeColor: Int = themeColor(
            "Line"
        ),
        fillColor: Int = Color.TRANSPARENT,
        radius: Float = 24.dpFloat,
    ): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(fillColor)
            setStroke(strokeWidth, strokeColor)
            cornerRadius = radius
        }
    }

    /**
     * 根据 url 在 输入框中展示 引用的图片
     */
    private fun doRenderRefImg(url: String?) {
        // When the text view has no layout params yet, it gets width 0 with weight 1 so it fills
        // the row space left by the thumbnail, plus an 11dp end margin; the casts below rely on
        // these being LinearLayout params.
        if (queryTv?.layoutParams == null) {
            queryTv?.let { qtv ->
                qtv.layoutParams = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    weight = 1f
                    marginEnd = 11.dp
                }
            }
        }
        // With a reference image the text shifts to a 9dp start margin beside the visible
        // thumbnail, which Glide loads with center-crop and 8dp rounded corners, caching on disk.
        if (!url.isNullOrBlank()) {
            refIv?.visibility = VISIBLE
            queryTv?.let { qtv ->
                val lp = qtv.layoutParams as LinearLayout.LayoutParams
                lp.marginStart = 9.dp
                qtv.layoutParams = lp
            }
            refIv?.let {
                Glide.with(this)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(CenterCrop(), RoundedCorners(8.dp))
                    .into(it)
            }
        } else {
            // Without a URL (null or blank) the thumbnail is removed from layout and the text gets
            // a wider 16dp start margin in its place.
            refIv?.visibility = GONE
            queryTv?.let { qtv ->
                val lp = qtv.layoutParams as LinearLayout.LayoutParams
                lp.marginStart = 16.dp
                qtv.layoutParams = lp
            }
        }
    }

    // Horizontal list that does not scroll on its own
    private class MellaZoFuncListFixedLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
        LinearLayoutManager(context, orientation, reverseLayout) {
        /**
         * Turning off horizontal scrolling keeps the chip row from moving on drags.
         */
        override fun canScrollHorizontally(): Boolean = false
    }

    /**
     * Styles every view from theme colors and wires the chip list and click handlers; it must run
     * after the views are found in init, because every call here goes through those nullable
     * fields.
     */
    private fun initViews() {
        queryCard?.setStroke(true, 1.dpFloat, themeColor("Line"))
        queryCard?.setRadius(16.dp)
        shadowBg?.background = "ai_pic_bottom_bar_shadow_bg.png".loadDrawable(Color.parseColor("#B3B0B0B0"))
        regenerateBtn?.background = createRoundedDrawable(themeColor("OnPage_Bg_Grey2"), 8f)
        queryContainer?.background = ResHelper.createRoundRectDrawable(
            ResHelper.getColorWithAlpha("Text_Grey3", 1f),
            ResHelper.getColorWithAlpha("OnPage_Bg_White1", 1f),
            ResHelper.getColorWithAlpha("OnPage_Bg_White1", 1f),
            0
        )
        generateBtn?.background = ResHelper.createRoundRectDrawable(
            ResHelper.getColorWithAlpha("Button_Blue", 1f),
            ResHelper.getColorWithAlpha("Button_Blue", 1f),
            ResHelper.getColorWithAlpha("Button_Blue", 1f),
            ResHelper.dpToPxI(28f)
        )
        regenerateTv?.setTypeface(null, Typeface.BOLD)
        generateTv?.setTypeface(null, Typeface.BOLD)
        queryTv?.setTextColor(themeColor("Text_Grey2"))
        generateTv?.setTextColor(Color.parseColor("#FFFFFF"))
        // With fixed size, no clipping to padding, nested scrolling off and every item animation
        // zeroed below, each setItems plus notifyDataSetChanged redraws the chips at once without
        // animation.
        funcRv?.layoutManager = MellaZoFuncListFixedLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        funcRv?.setHasFixedSize(true)
        funcRv?.setClipToPadding(false)
        funcRv?.setNestedScrollingEnabled(false)
        adapter = MellaZoFuncListFixedAdapter().apply {
            setItemClickListener { view, item, _ ->
                dealWithItemClick(item, view)
            }
        }
        funcRv?.adapter = adapter
        funcRv?.setNestedScrollingEnabled(false)
        (funcRv?.itemAnimator as DefaultItemAnimator?)?.apply {
            changeDuration = 0
            addDuration = 0
            moveDuration = 0
            removeDuration = 0
            supportsChangeAnimations = false
        }
        regenerateIv?.setImageDrawable("ai_pic2_bottom_bar_re.png".loadIconDrawable("Icon_Black"))
        regenerateTv?.text = "重新生成"
        regenerateTv?.setTextColor(themeColor("Icon_Black"))
        funcDivider?.setBackgroundColor(themeColor("OnPage_Bg_Grey2"))
        // Opens the query panel in LESS_MODE with jump data built from the current params, the
        // upload response and the local image path. Before that it marks the params with
        // fp_from=result_page and sets close-dialog-polish when the CMS value is "0"; the default
        // "1" gives false.
        queryTv?.setOnClickListener {
            currentParams?.paramExt?.setCloseDialogPolish(
                CMSServiceUtil.getParamConfig("img_result_page_close_dialog_polish", "1") == "0"
            )
            currentParams?.stat_info = mapOf("fp_from" to "result_page")
            // This local val shadows the field, so the field is reached as this.currentParams just
            // below; halfRound is set on the LESS_MODE object itself before it is shown.
            val currentParams = MellaZoPanelNavigateManger.MellaZoPanelMode.LESS_MODE.apply {
                halfRound = false
            }
            MellaZoPanelNavigateManger.showPanel(
                currentParams,
                this.currentParams?.feedJumpDataForRefImage(
                    currentOssResponse,
                    localRefImgPath,
                )
            )
        }
        // Posts "ai_pic_regenerate" with the edited params, which this bar also receives because
        // it registered that key in init. It reports the click with false as the first argument;
        // nothing is posted or reported when currentParams is null.
        generateBtn?.setOnClickListener {
            currentParams?.let { params ->
                SimpleEventCenter.post(
                    "ai_pic_regenerate",
                    params,
                )
                MellaZo2Stat.statRegenerateClick(
                    false,
                    if (isChange) "1" else "0",
                    if (isSizeChange) "1" else "0",
                    if (isStyleChange) "1" else "0",
                    befPolishType,
                )
            }
        }
        // Posts the same event with null data, for which this bar's own onEvent binds nothing, and
        // reports the click with true as the first argument.
        regenerateBtn?.setOnClickListener {
            SimpleEventCenter.post("ai_pic_regenerate", null)
            MellaZo2Stat.statRegenerateClick(
                true,
                if (isChange) "1" else "0",
                if (isSizeChange) "1" else "0",
                if (isStyleChange) "1" else "0",
                befPolishType,
            )
        }
    }

    /**
     * Dispatches a chip click by item id; unknown or null ids do nothing except the
     * dismiss-listener step at the end.
     */
    private fun dealWithItemClick(item: MellaZoFunListData?, view: View?): Boolean {
        when (item?.id) {
            "mellaZoExpand" -> {
                // This branch handles only "mellaZoExpand", so index is always 1 here.
                val index = if (item?.id == "mellaZoExpand") {
                    1
                } else {
                    2
                }
                // Opens AI studio from the "create_searchbar" source with the current upload
                // response and the lifecycle helper's extra params.
                AIStudioSchemaUtils.openAiStudio(
                    true,
                    "create_searchbar",
                    currentOssResponse,
                    null,
                    index,
                    null,
                    null,
                    MellaZoLifecycleHelper.getExtraParams(),
                )
            }

            "mellaZoEnhance" -> {
                // This branch handles only "mellaZoEnhance", so index is always 2 here.
                val index = if (item?.id == "mellaZoExpand") {
                    1
                } else {
                    2
                }
                AIStudioSchemaUtils.openAiStudio(
                    true,
                    "create_searchbar",
                    currentOssResponse,
                    null,
                    index,
                    null,
                    null,
                    MellaZoLifecycleHelper.getExtraParams(),
                )
            }

            "mellaZoStyle" -> {
                openStylePanel()
            }

            "mellaZoScale" -> {
                // When origin-size upload is enabled and the size is already "origin", the method
                // returns true at once: no popup opens, no statistic is sent and no dismiss
                // listener is set.
                if (SearchPageUtil.isUploadOriginSizeEnable()) {
                    if (currentParams?.size == "origin") {
                        return true
                    }
                }
                // The popup only opens when the CMS size list is non-empty, but the size button
                // statistic below is sent either way.
                val data = MellaZoCmsModel.getInstance().getSizeList()
                if (!CollectionUtil.isEmpty(data)) {
                    mCurrentPopupWindow = MellaZoFuncSelectPopup(
                        ContextManager.getContext(),
                        data,
                    ).also { popup ->
                        popup.setSelectChangeListener(object : OnFuncItemSelectChangeListener {
                            override fun onItemSelectChange(item: MellaZoFeatureData, pos: Int) {
                                // Example: size "1:1" and a pick of "16:9" gives isSizeChange
                                // true; isChange is OR-ed so an earlier change is not lost.
                                // Picking the same id sets isSizeChange false again.
                                isSizeChange = currentParams?.size != item.id
                                isChange = isSizeChange || isChange
                                currentParams?.size = item.id
                                updateFuncList()
                            }
                        })
                        view?.let {
                            popup.showWithAnchor(it, null)
                        }
                        // After showing, the popup preselects the size held in currentParams; this
                        // is skipped when view is null, matching the show step.
                        view?.let {
                            currentParams?.size?.let { id ->
                                popup.setSelectItemById(id)
                            }
                        }
                    }
                }
                MellaZoPanelStatHelper.statFuncButtonClick(
                    false,
                    "ai_pic",
                    "ai_image_size_btn_click",
                    "size_btn",
                )
            }

            "mellaZoHistory" -> {
                MellaZoPanelViewModel.openHistoryPanel(false)
            }

            "mellaZoClarity" -> {
                // Clarity choices only update currentParams.clarity and redraw; they set no change
                // flag, and no item is preselected here.
                val data = MellaZoCmsModel.getInstance().getClarityList()
                if (!CollectionUtil.isEmpty(data)) {
                    mCurrentPopupWindow = MellaZoFuncSelectPopup(
                        ContextManager.getContext(),
                        data,
                    ).also { popup ->
                        popup.setSelectChangeListener(object : OnFuncItemSelectChangeListener {
                            override fun onItemSelectChange(item: MellaZoFeatureData, pos: Int) {
                                currentParams?.clarity = item.id
                                updateFuncList()
                            }
                        })
                        view?.let {
                            popup.showWithAnchor(it, null)
                        }
                    }
                }
            }

            "mellaZoPrompt" -> {
                // Opens the prompt dialog seeded with the current query; the callback receives the
                // picked text as it.
                val content = currentParams?.q
                QkEvoMellaZoPromptSelectView.showDialog(
                    true,
                    ContextManager.getContext(),
                    content
                ) {
                    // Appends the pick to the query with a "，" separator unless the query is
                    // empty, the pick is blank, or the query's last character counts as
                    // punctuation; e.g. "a cat" plus "red" gives "a cat，red", and "a cat。" plus
                    // "red" gives "a cat。red".
                    val text = (content ?: "") + (if (content.isNullOrEmpty() || it.isEmpty() || it.isBlank()) "" else if (PromptTextHelper.isPunctuationOnly(content.last().toString())) "" else "，") + it
                    currentParams?.q = text
                    // Assigned directly rather than OR-ed, so a blank pick (text equal to content)
                    // sets isChange false even after an earlier size or style change. A null query
                    // with a blank pick gives "" against null, which counts as a change.
                    isChange = content != text
                    setText(currentParams?.q)
                }
            }

            "mellaZoPolish" -> {
                val data = MellaZoCmsModel.getInstance().getPolishList()
                if (!CollectionUtil.isEmpty(data)) {
                    mCurrentPopupWindow = MellaZoFuncSelectPopup(
                        ContextManager.getContext(),
                        data,
                    ).also { popup ->
                        popup.setSelectChangeListener(object : OnFuncItemSelectChangeListener {
                            override fun onItemSelectChange(item: MellaZoFeatureData, pos: Int) {
                                // The chosen polish id is also saved under "ai_pic_auto_polish_id"
                                // in process-safe preferences, so it outlives this bar.
                                ProcessSafeSPUtil.putString(
                                    "ai_pic_auto_polish_id",
                                    item.id
                                )

                                currentParams?.polish = item.id
                                updateFuncList()
                            }
                        })
                        view?.let {
                            popup.showWithAnchor(it, null)
                        }
                        view?.let {
                            currentParams?.polish?.let { id ->
                                popup.setSelectItemById(id)
                            }
                        }
                    }
                }
            }
        }
        // Attaches the selection-clearing dismiss listener to whatever popup the field holds,
        // which may be one created by an earlier click if this click made none.
        if (mCurrentPopupWindow != null) {
            mCurrentPopupWindow?.setOnDismissListener {
                adapter?.clearSelection()
            }
        }
        // Every path other than the origin-size early return gives false.
        return false
    }

    /**
     * Shows the style popup anchored to the chip list rather than the clicked chip, and does
     * nothing when the CMS style list is empty.
     */
    private fun openStylePanel() {
        val styleList = MellaZoCmsModel.getInstance().getFeatureDataList()
        if (CollectionUtil.isEmpty(styleList)) {
            return
        }
        mCurrentPopupWindow = MellaZoStyleSelectPopup(
            ContextManager.getContext(),
        ).also { popup ->
            popup.setSelectChangeListener(object : OnFuncItemSelectChangeListener {
                override fun onItemSelectChange(item: MellaZoFeatureData, pos: Int) {
                    isStyleChange = currentParams?.features != item.id
                    isChange = isStyleChange || isChange
                    currentParams?.features = item.id
                    updateFuncList()
                }
            })
            funcRv?.let {
                popup.showWithAnchor(it, null)
            }
            // Preselection runs even if funcRv is null and the popup was never shown.
            currentParams?.features?.let { id ->
                popup.setSelectItemById(id)
            }
        }
    }

    /**
     * Looks up the display values for size, polish, clarity and style from the CMS model by the
     * ids in currentParams, and builds the ordered chip list from them.
     */
    private fun updateFuncList() {
        val sizeValue = MellaZoCmsModel.getInstance().getScaleTextById(currentParams?.size)
        val polishValue = MellaZoCmsModel.getInstance().getPolishItem(currentParams?.polish)
        val clarityValue = MellaZoCmsModel.getInstance().getClarityItem(currentParams?.clarity)
        val stylePicValue = MellaZoCmsModel.getInstance().getStyleItem(currentParams?.features)
        val stylePicTips = MellaZoCmsModel.getInstance().getStyleExtraItem(currentParams?.features)

        val result = QkEvoMellaZoFuncListOrderTools.buildFuncList(
            sizeValue,
            polishValue,
            clarityValue,
            stylePicValue,
            stylePicTips,
        )
        // The polish chip is dropped from the bar; the result is cast to MutableList for setItems.
        val finalData = result.filterNot { it.id == "mellaZoPolish" } as MutableList
        adapter?.setItems(finalData)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Inflates the layout with this view as its root, so findViewById on the returned view finds
     * children attached to this bar.
     */
    init {
        View.inflate(
            context,
            R.layout.ai_pic2_result_bottom_bar,
            this
        ).also {
            scrollView = it.findViewById(R.id.ai_pic_bottom_bar_scroller)
            regenerateBtn = it.findViewById(R.id.ai_pic_regenerate_btn)
            regenerateIv = it.findViewById(R.id.ai_pic_regenerate_iv)
            regenerateTv = it.findViewById(R.id.ai_pic_regenerate_tv)
            funcRv = it.findViewById(R.id.ai_pic_bottom_bar_recycler)
            queryContainer = it.findViewById(R.id.ai_pic_bottom_bar_query_container)
            queryTv = it.findViewById(R.id.ai_pic_bottom_bar_query_tv)
            generateBtn = it.findViewById(R.id.ai_pic_bottom_bar_generate_btn)
            generateTv = it.findViewById(R.id.ai_pic_bottom_bar_generate_tv)
            funcDivider = it.findViewById(R.id.ai_pic_bottom_bar_divider)
            refIv = it.findViewById(R.id.ai_pic_bottom_bar_ref_iv)
            queryCard = it.findViewById(R.id.ai_pic_bottom_bar_query_card)
            shadowBg = it.findViewById(R.id.ai_pic_bottom_bar_shadow_bg)
        }
        // Views and the adapter are ready before registering, so an event arriving right after
        // registration finds them set up.
        initViews()
        val eventKeys = listOf(
            "ai_pic_update_func_item",
            "ai_pic_ref_image_update",
            "ai_pic_panel_update_func_list",
            "ai_pic_regenerate",
            "ai_pic_polish_success",
            "ai_pic_regenerate_update_bottom_bar",
            "ai_pic_panel_update_query",
        )
        SimpleEventCenter.register(eventKeys, this)
    }

    fun setCurrentParams(params: MellaZoUrlQueryParams?) {
        this.currentParams = params
    }

    fun getCurrentParams(): MellaZoUrlQueryParams? {
        return this.currentParams
    }

    fun setAdapter(adapter: MellaZoFuncListFixedAdapter?) {
        this.adapter = adapter
    }

    fun getAdapter(): MellaZoFuncListFixedAdapter? {
        return this.adapter
    }

    fun setBefPolishType(befPolishType: String?) {
        this.befPolishType = befPolishType
    }

    fun getBefPolishType(): String? {
        return this.befPolishType
    }

    /**
     * Rebuilds the whole bar from h5Params: params copy, chip list, query text, upload response
     * and thumbnail.
     */
    fun bind(h5Params: MellaZoUrlQueryParams) {
        currentParams = h5Params.copy()
        updateFuncList()
        setText(h5Params.q)
        // Without a materialId the previous currentOssResponse is kept; with one, a new response
        // is built from the material URL, id, file name and source, skipping null fields.
        if (h5Params.materialId != null) {
            currentOssResponse = AIOssCallbackResponse().apply {
                data = AIOssCallbackResponse.AIOssCallbackData().apply {
                    h5Params.materialUrl?.let { material_cdn_url = it }
                    h5Params.materialId?.let { ws_gid = it }
                    h5Params.fileName?.let { file_name = it }
                    h5Params.fileFrom?.let { file_type = it }
                }
            }
        }
        // Thumbnail source priority: cloud drive thumbnail, then fileUrl, then materialUrl passed
        // through toCdnUrl; if all are null the thumbnail is hidden.
        val curUrl = (h5Params.clouddrive_thumbnail
            ?: h5Params.fileUrl) ?: h5Params.materialUrl?.toCdnUrl()
        doRenderRefImg(curUrl)
    }

    /**
     * Handles the event keys registered in init; a payload of the wrong type is ignored by each
     * branch.
     */
    override fun onEvent(key: String, data: Any?) {
        when (key) {
            "ai_pic_polish_success" -> {
                // A successful polish turns off deep think and polish, takes the polished query
                // from the payload, then rebinds the whole bar from a copy of the edited params.
                if (data != null && data is MellaZoUrlQueryParams) {
                    currentParams?.needDeepThink = false
                    currentParams?.needPolish = false
                    currentParams?.q = data.q
                    currentParams?.let {
                        bind(it.copy())
                    }
                }
            }

            "ai_pic_regenerate" -> {
                // Only a non-null MellaZoUrlQueryParams payload triggers bind; a null payload
                // passes the check and is then skipped by the safe call.
                if (data == null || data is MellaZoUrlQueryParams) {
                    (data as MellaZoUrlQueryParams?)?.let { bind(it) }
                }
            }

            "ai_pic_regenerate_update_bottom_bar" -> {
                if (data == null || data is MellaZoUrlQueryParams) {
                    (data as MellaZoUrlQueryParams?)?.let { bind(it) }
                }
            }

            "ai_pic_ref_image_update" -> {
                when (data) {
                    // A null payload clears the material URL and id, resets the held upload
                    // response and local path, hides the thumbnail through onRefImageUpload, and
                    // restores the CMS default size before redrawing the chips.
                    null -> {
                        currentParams?.materialUrl = (data as? AIOssCallbackResponse)?.data?.material_cdn_url ?: (data as? AIOssCallbackResponse)?.data?.material_url
                        currentParams?.materialId = (data as? AIOssCallbackResponse)?.data?.ws_gid
                        onRefImageUpload(data as? AIOssCallbackResponse)
                        localRefImgPath = null
                        currentParams?.size = MellaZoCmsModel.getInstance().getDefaultSizeId()
                        updateFuncList()
                    }

                    is AIOssCallbackResponse -> {
                        // An upload response sets the material URL (CDN URL first, then plain URL)
                        // and id, then stores the response and renders it; size and chips stay as
                        // they are.
                        currentParams?.materialUrl = (data as? AIOssCallbackResponse)?.data?.material_cdn_url ?: (data as? AIOssCallbackResponse)?.data?.material_url
                        currentParams?.materialId = (data as? AIOssCallbackResponse)?.data?.ws_gid
                        onRefImageUpload(data as? AIOssCallbackResponse)
                    }

                    is String -> {
                        // A String payload is treated as a local image path: it is stored, copied
                        // into fileUrl and rendered directly.
                        localRefImgPath = data
                        currentParams?.fileUrl = data
                        doRenderRefImg(localRefImgPath)
                    }
                }
            }

            "ai_pic_panel_update_func_list" -> {
                // A non-list payload is ignored.
                if (data is List<*>) {
                    // Elements are assumed to be MellaZoFunListData. The cast is unchecked.
                    onPanelUploadFuncList((data as List<MellaZoFunListData>?)!!)
                }
            }

            "ai_pic_panel_update_query" -> {
                if (data is String?) {
                    // Runs through SuspendHelper.execute. isChange is true only if the new query
                    // differs from the held one; a null query is stored as "" and shows the
                    // placeholder.
                    SuspendHelper.execute {
                        isChange = currentParams?.q != data as String?
                        currentParams?.q = data ?: ""
                        setText(data as String?)
                    }
                }
            }

            "ai_pic_update_func_item" -> {
                // The payload is read by position: index 0 is the size id and index 2 the style
                // id, while index 1 is not used. Lists shorter than three are ignored.
                if (data is List<*> && data.size >= 3) {
                    isSizeChange = data[0] != currentParams?.size
                    isStyleChange = data[2] != currentParams?.features
                    // isChange is overwritten from just these two flags. The chip list is not
                    // rebuilt here.
                    isChange = isSizeChange || isStyleChange
                    currentParams?.size = data[0] as String?
                    currentParams?.features = data[2] as String?
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun onPanelUploadFuncList(funcList: List<MellaZoFunListData>) {
        // Drops the polish chip, as updateFuncList does, before replacing the adapter's items.
        val finalData = funcList.filterNot { it.id == "mellaZoPolish" }
        adapter?.setItems(finalData)
        adapter?.notifyDataSetChanged()
    }

    /**
     * 图片上传成功的展示
     */
    fun onRefImageUpload(currentOssResponse: AIOssCallbackResponse?) {
        // Stores the response even when it is null, which is what clears it on the null ref-image
        // event.
        this.currentOssResponse = currentOssResponse
        var cdnUrl: String? = null
        currentOssResponse?.data?.material_cdn_url?.let { materialCdnUrl ->
            cdnUrl = materialCdnUrl.toCdnUrl()
        }
        // Falls back to the plain material_url when there is no CDN URL; when both are missing the
        // thumbnail is hidden.
        if (cdnUrl == null) {
            cdnUrl = this.currentOssResponse?.data?.material_url
        }
        doRenderRefImg(cdnUrl)
    }
}

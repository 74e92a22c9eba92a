/*
 * Builds a prompt picker and shows it in a dialog. The top preview area holds the user's base text
 * or a placeholder, with the chosen prompt chips under it. Below it are a separator, a scrolling
 * list of prompt categories and a confirm button pinned to the bottom. Construction builds the
 * view tree, applies constraints and then styles it. bind() must run next: it sets the texts,
 * fills the category adapter from MellaZoCmsModel and wires the confirm button to dismiss.
 * Selections from the list flow through the item callback into the preview chips and the prompts
 * list. On dismissal, showDialog hands getPrompts() to the caller.
 */
package com.alrivik.feature.searchpage.mellazo.promptselect

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bririlin.browser.R
import com.alrivik.base.system.SystemInfo
import com.alrivik.feature.mellazo2.dialog.MellaZoPanelStatHelper
import com.alrivik.feature.mellazo2.tools.func.floatDpToPx
import com.alrivik.feature.mellazo2.tools.func.intDpToPx
import com.alrivik.feature.searchpage.cms.MellaZoCmsModel
import com.alrivik.feature.searchpage.cms.MellaZoPromptData
import com.alrivik.ui.resource.ResHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 演进文生图的提示词预览编辑框
 *
 */
class QkEvoMellaZoPromptSelectView(
    val mContext: Context,
    //当前view是不是用在面板上面
    var isInPanel: Boolean = false
) : ConstraintLayout(mContext) {

    /**
     * Read-only copy of the selected chips shown in the preview; the item callback adds and
     * removes chips here to mirror the category list.
     */
    private var mPromptSelectedView: CategoryPromptItemView? = null

    /**
     * Assigned in initView before applyConstraint runs; applyConstraint dereferences it with !!,
     * so that order must hold.
     */
    private var mPromptPreVewWrapper: ConstraintLayout? = null

    /**
     * Scrolled to its bottom by bind and by slideToEndDelay so the newest chip stays in view.
     */
    internal var mPromptPreVewScrollView: NestedScrollView? = null

    private val mPromptPreViewTitleTv: TextView = TextView(mContext)

    /**
     * Vertical stack holding the preview text above the selected chips.
     */
    private val mPromptPreViewLayout: LinearLayout = LinearLayout(mContext)

    /**
     * Shows either the base prompt passed to bind or the grey placeholder; the item callback hides
     * and re-shows it.
     */
    private val mPromptPreVewTv: TextView = TextView(mContext)

    private val mSeparatorView: View = View(mContext)

    /**
     * Starts at half the screen height; the post block in initView replaces that with the space
     * left after layout.
     */
    private val mCategoryScrollViewWrapper: LinearLayout = LinearLayout(mContext)

    private val mCategoryScrollView: NestedScrollView = NestedScrollView(mContext)

    private val mCategoryRv: RecyclerView = RecyclerView(mContext)

    private val mConfirmButton: Button = Button(mContext)

    /**
     * White strip 104dp tall behind the confirm button; it matches the category wrapper's 104dp
     * bottom padding, so the last categories can scroll clear of the button.
     */
    private val mConfirmButtonLayer: View = View(mContext)

    private var mCategoryAdapter: CategoryItemAdapter? = null

    /**
     * Non-null snapshot of the CMS categories taken in bind; used only to look up category titles
     * for stat reports.
     */
    private val currentPromptCategoryList: MutableList<MellaZoPromptData?> = mutableListOf()

    /**
     * Set when bind received null or blank text, meaning the preview shows the placeholder, which
     * the first selection hides.
     */
    private var isEmptyBaseText = false

    //选中的prompt
    private val prompts: MutableList<String> = mutableListOf()

    /**
     * Connects clicks in the category list to the preview chips, the prompts list and the stat
     * reports; installed on the adapter in initView.
     */
    private fun createPromptOptCallback(): CategoryPromptItemView.PromptItemOptCallBack {
        return object : CategoryPromptItemView.PromptItemOptCallBack {
            @Deprecated("目前支持多选 不需要change，不会回调到这")
            override fun onItemChange(oldPrompt: String?, newPrompt: String?) {
                if (oldPrompt == null || newPrompt == null) {
                    return
                }
                val delPromptData = findMellaZoPromptDataByPrompt(oldPrompt)
                MellaZoPanelStatHelper.reportPromptAction(
                    isInPanel,
                    oldPrompt,
                    delPromptData?.title,
                    "delete"
                )
                val addPromptData = findMellaZoPromptDataByPrompt(newPrompt)
                MellaZoPanelStatHelper.reportPromptAction(
                    isInPanel,
                    newPrompt,
                    addPromptData?.title,
                    "add"
                )
                mPromptSelectedView?.changePrompt(oldPrompt, newPrompt)
                prompts.remove(oldPrompt)
                prompts.add(newPrompt)
            }

            /**
             * Adds the chip, records it, reports "add" with its category title, then scrolls the
             * preview down.
             */
            override fun onItemSelect(promptItem: String?) {
                if (promptItem == null) {
                    return
                }
                mPromptSelectedView?.addPrompt(promptItem)
                prompts.add(promptItem)
                val addPromptData = findMellaZoPromptDataByPrompt(promptItem)
                MellaZoPanelStatHelper.reportPromptAction(
                    isInPanel,
                    promptItem,
                    addPromptData?.title,
                    "add"
                )
                // Only the placeholder is hidden; real base text from bind stays visible alongside
                // the chips.
                if (isEmptyBaseText && mPromptPreVewTv.visibility == VISIBLE) {
                    mPromptPreVewTv.visibility = GONE
                }
                // The 100ms delay gives the new chip time to lay out, so fullScroll reaches the
                // new bottom.
                slideToEndDelay(100)
            }

            /**
             * Reverse of onItemSelect: removes the chip and the prompt, then reports "delete".
             */
            override fun onItemUnSelect(promptItem: String?) {
                if (promptItem == null) {
                    return
                }
                mPromptSelectedView?.delPrompt(promptItem)
                prompts.remove(promptItem)
                val addPromptData = findMellaZoPromptDataByPrompt(promptItem)
                MellaZoPanelStatHelper.reportPromptAction(
                    isInPanel,
                    promptItem,
                    addPromptData?.title,
                    "delete"
                )
                // Once the last chip is gone the preview text shows again, so the placeholder
                // returns when the base text was empty.
                if (mPromptSelectedView != null && mPromptSelectedView!!.isEmpty()) {
                    mPromptPreVewTv.visibility = VISIBLE
                }
                slideToEndDelay(100)
            }

        }
    }

    private fun createPromptPreViewViewWrapper() = object : ConstraintLayout(mContext) {
    }

    private fun createPromptPreviewScrollView() = object : NestedScrollView(mContext) {
    }

    /**
     * Linear scan that returns the first category whose dataList holds the prompt, so a prompt in
     * two categories reports the earlier title; null when nothing matches.
     */
    private fun findMellaZoPromptDataByPrompt(prompt: String?): MellaZoPromptData? {
        for (promptData: MellaZoPromptData? in currentPromptCategoryList) {
            if (promptData == null || promptData.dataList == null) {
                continue
            }
            for (data: String? in promptData.dataList!!) {
                if (data == prompt) {
                    return promptData
                }
            }
        }
        return null
    }

    /**
     * initView builds the tree and constraints, then onThemeChange applies colours and sizes; bind
     * must still be called before showing.
     */
    init {
        println("QEvoMellaZoPromptSelectView")
        initView();
        onThemeChange()
    }

    /**
     * Fresh ids are assigned before clone(this) because ConstraintSet keys constraints by view id.
     * Only vertical links are set: title at top, wrapper 7dp below it, separator below the
     * wrapper, and the category area stretched from the separator to the bottom.
     */
    private fun applyConstraint() {
        mPromptPreViewTitleTv.id = generateViewId()
        mPromptPreVewWrapper?.id = generateViewId()
        mSeparatorView.id = generateViewId()
        mCategoryScrollViewWrapper.id = generateViewId()
        mConfirmButtonLayer.id = generateViewId()
        mConfirmButton.id = generateViewId()

        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.connect(
            mPromptPreViewTitleTv.id,
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.TOP
        )
        mPromptPreVewWrapper?.let {
            constraintSet.connect(
                it.id,
                ConstraintSet.TOP,
                mPromptPreViewTitleTv.id,
                ConstraintSet.BOTTOM,
                7.intDpToPx()
            )
        }
        constraintSet.connect(
            mSeparatorView.id,
            ConstraintSet.TOP,
            mPromptPreVewWrapper!!.id,
            ConstraintSet.BOTTOM
        )
        constraintSet.connect(
            mCategoryScrollViewWrapper.id,
            ConstraintSet.TOP,
            mSeparatorView.id,
            ConstraintSet.BOTTOM
        )
        constraintSet.connect(
            mCategoryScrollViewWrapper.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        // The button layer and the button are both pinned to the parent bottom, so they sit over
        // the lower part of the category area rather than below it.
        constraintSet.connect(
            mConfirmButtonLayer.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        constraintSet.connect(
            mConfirmButton.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        constraintSet.applyTo(this)

        applyPreViewTextConstraint()
    }

    /**
     * Stretches the preview scroll view to the wrapper's top and bottom. With the wrapper held
     * between 90dp and 137dp, longer previews scroll inside it.
     */
    private fun applyPreViewTextConstraint() {
        mPromptPreVewScrollView?.id = generateViewId()
        val constraintSet = ConstraintSet()
        constraintSet.clone(mPromptPreVewWrapper)
        mPromptPreVewScrollView?.let {
            constraintSet.connect(
                it.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
            constraintSet.connect(
                it.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
        }
        constraintSet.applyTo(mPromptPreVewWrapper)


    }

    /**
     * Must run after construction. dismissCallback fires only from the confirm button; the
     * dialog's own dismiss listener is set separately in showDialog.
     */
    fun bind(promptText: String?, dismissCallback: () -> Unit) {
        try {
            // Blank covers whitespace-only text; for example, "  " shows the placeholder in
            // Text_Grey3.
            if (promptText == null || promptText.isBlank()) {
                mPromptPreVewTv.text = "描述你想创作的图片"
                mPromptPreVewTv.setTextColor(ResHelper.getColor("Text_Grey3", 1f))
                isEmptyBaseText = true
            } else {
                mPromptPreVewTv.text = promptText
                // Long base text may overflow the 137dp cap, so the preview scrolls to its end
                // after a short delay.
                slideToEndDelay(100)
            }
            mPromptPreViewTitleTv.text = "提示词预览"
            mConfirmButton.text = "确定"
            mConfirmButton.setOnClickListener {
                dismissCallback.invoke()
            }
            // When the CMS returns null, the list and the adapter keep whatever they held before.
            val currentPromptCategory = MellaZoCmsModel.getInstance().promptCategories
            if (currentPromptCategory != null) {
                currentPromptCategoryList.clear()
                for (category in currentPromptCategory) {
                    if (category == null) {
                        continue
                    }
                    currentPromptCategoryList.add(category)
                }
                // The cast relies on the loop above having skipped every null entry.
                mCategoryAdapter?.setPromptDataList(currentPromptCategoryList as MutableList<MellaZoPromptData>)
            }
            //用新内容初始化，就需要自动滚动到底部
            mPromptPreVewScrollView?.fullScroll(FOCUS_DOWN)

        } catch (e: Exception) {
        }

    }

    /**
     * Joins the selected prompts with a full-width comma, for example ["cat", "sunset"] gives
     * "cat，sunset"; an empty list gives "". The base text from bind is not included.
     */
    fun getPrompts(): String {
        return if (prompts.isEmpty()) {
            ""
        } else {
            val sb = StringBuilder()
            prompts.forEachIndexed { index, s ->
                if (index == 0) {
                    sb.append(s)
                } else {
                    sb.append("，$s")
                }
            }
            return sb.toString()
        }
    }


    /**
     * Called once from init. It builds and sizes every child, adds them to the tree, then applies
     * constraints, which need every child already added.
     */
    fun initView() {
        // 布局完成后，按剩余高度限制分类列表区域的高度
        post {
            val lp = mCategoryScrollViewWrapper.layoutParams
            val totalH = ((SystemInfo.screenHeight) * 0.75f).toInt()
            var maxH =
                totalH - mPromptPreViewTitleTv.height - (mPromptPreVewWrapper?.height
                    ?: 0) - 8.intDpToPx()
            lp.height = maxH
            mCategoryScrollViewWrapper.layoutParams = lp
        }

        // The whole picker is 75% of the screen height, the same total the post block divides up.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            ((SystemInfo.screenHeight) * 0.75f).toInt()
        ).apply {
            constrainedHeight = true
        }


        // 提示词预览标题
        mPromptPreViewTitleTv.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(0f.floatDpToPx(), 21f.floatDpToPx(), 0f.floatDpToPx(), 7f.floatDpToPx())
        }

        // Bounds the preview between 90dp and 137dp whatever the amount of chip content.
        mPromptPreVewWrapper = createPromptPreViewViewWrapper().apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            maxHeight = 137.intDpToPx()
            minHeight = 90.intDpToPx()
        }


        // Zero height with weight 1 plus isFillViewport lets the scroll view take the wrapper's
        // full height even when the content is short.
        mPromptPreVewScrollView = createPromptPreviewScrollView().apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                0
            ).apply {
                verticalWeight = 1f
            }
            isFillViewport = true
        }.apply {
            val horizontalPadding = 21.5f.floatDpToPx()
            setPadding(horizontalPadding, 0f.floatDpToPx(), horizontalPadding, 0f.floatDpToPx())
        }


        mPromptPreViewLayout.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        mPromptPreViewLayout.orientation = LinearLayout.VERTICAL

        // Display-only chip view: the category title is hidden and setClickable2(false) is called
        // on its item adapter. Nested scrolling is off so the surrounding preview scroll view
        // handles drags, and 27dp bottom padding separates the last chip from the separator.
        mPromptSelectedView = CategoryPromptItemView(mContext, null, 0, false).apply {
            mCategoryTitle.visibility = View.GONE
            mPromptItemAdapter?.setClickable2(false)
        }.apply {
            isNestedScrollingEnabled = false
            setPadding(0, 0, 0, 27.intDpToPx())
        }


        mSeparatorView.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            1.15f.floatDpToPx()
        )

        // Placeholder height; the post block at the top of initView overwrites it once sizes are
        // known.
        mCategoryScrollViewWrapper.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            (SystemInfo.screenHeight * 0.5f).toInt()
        )
        // Minimum height of the whole picker, not of the category area.
        minHeight = 200.intDpToPx()
        mCategoryScrollViewWrapper.setPadding(
            21.5f.floatDpToPx(),
            0f.floatDpToPx(),
            21.5f.floatDpToPx(),
            104f.floatDpToPx()
        )


        mCategoryScrollView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // The adapter reports selection changes through this callback, the only path that feeds
        // the preview and prompts.
        mCategoryAdapter = CategoryItemAdapter().apply {
            itemOptCallBack = createPromptOptCallback()
        }

        mCategoryRv.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        mCategoryRv.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mCategoryRv.adapter = mCategoryAdapter

        mConfirmButtonLayer.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            104.intDpToPx()
        )

        mConfirmButton.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            50.intDpToPx()
        ).apply {
            setMargins(
                20.0f.floatDpToPx(),
                0f.floatDpToPx(),
                20.0f.floatDpToPx(),
                35.intDpToPx()
            )
        }


        // 1. 添加主元素：提示词标题、预览、分隔线、底部区域、确定按钮
        addView(mPromptPreViewTitleTv)
        // Children added later draw on top, which is why the button layer and the button come
        // after the category area they overlap.
        addView(mPromptPreVewWrapper)
        addView(mSeparatorView)
        addView(mCategoryScrollViewWrapper)
        addView(mConfirmButtonLayer)
        addView(mConfirmButton)

        //2.预览区域
        mPromptPreViewLayout.apply {
            addView(mPromptPreVewTv)
            addView(mPromptSelectedView)
        }
        // Nesting order is wrapper, scroll view, vertical layout, then text and chips;
        // applyPreViewTextConstraint relies on the scroll view being a child of the wrapper.
        mPromptPreVewScrollView?.addView(mPromptPreViewLayout)
        mPromptPreVewWrapper?.addView(mPromptPreVewScrollView)


        //3.提示词列表
        mCategoryScrollViewWrapper.apply {
            addView(mCategoryScrollView)
        }
        mCategoryScrollView.apply {
            addView(mCategoryRv)
        }

        //重新计算约束
        applyConstraint()
    }


    /**
     * Also callable later to restyle. Calling it after bind resets the preview text colour to
     * Text_Black, including the grey set for the placeholder.
     */
    fun onThemeChange() {
        mPromptPreViewTitleTv.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ResHelper.getDimension(R.dimen.search_input_size_evo_ai_pic_title)
        )
        mPromptPreViewTitleTv.setTextColor(ResHelper.getColor("Text_Grey2", 1f))
        val paddingHor = 21.5f.floatDpToPx()
        mPromptPreViewTitleTv.setPadding(paddingHor, 0f.floatDpToPx(), paddingHor, 0f.floatDpToPx())

        mPromptPreVewTv.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ResHelper.getDimension(R.dimen.search_input_size_evo_ai_pic_preview_text)
        )
        mPromptPreVewTv.setPadding(0f.floatDpToPx(), 0f.floatDpToPx(), 0f.floatDpToPx(), 6f.floatDpToPx())
        mPromptPreVewTv.setTextColor(ResHelper.getColor("Text_Black", 1f))
        mPromptPreVewTv.setTypeface(null, Typeface.BOLD)
        mPromptPreVewTv.setLineSpacing(0f, 1.5f)

        mSeparatorView.setBackgroundColor(ResHelper.getColor("Line", 1f))

        mConfirmButtonLayer.setBackgroundColor(ResHelper.getColor("Icon_White", 1f))

        mConfirmButton.background =
            ResHelper.getRoundRectDrawable(12.intDpToPx().toFloat(), ResHelper.getColor("Button_Blue", 1f))
        mConfirmButton.setTextColor(ResHelper.getColor("White_Constant", 1f))
        mConfirmButton.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ResHelper.getDimension(R.dimen.search_input_size_evo_ai_pic_button_size)
        )
    }

    /**
     * Each call starts a new coroutine that waits off the main thread, then scrolls the preview to
     * the bottom on the main thread; callers ignore the returned Job.
     */
    private fun slideToEndDelay(delay: Long): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            delay(delay)
            withContext(Dispatchers.Main) {
                mPromptPreVewScrollView?.fullScroll(FOCUS_DOWN)
            }
        }
    }

    companion object {

        /**
         * Reads getPrompts at dismissal time, so the caller gets the final selection however the
         * dialog was closed.
         */
        private fun onDialogDismissed(
            back: OnDialogDismissCallBack?, dialog: SwipeDismissDialog,
            view: QkEvoMellaZoPromptSelectView, it: DialogInterface
        ) {
            back?.dismiss(dialog, view.getPrompts())
        }

        /**
         * Does nothing when context is null. The dismiss listener fires on any dismissal,
         * including the confirm button's dialog.dismiss(), so back receives the prompts on every
         * close. The shown event is reported before show(); an exception anywhere means no dialog
         * appears.
         */
        @JvmStatic
        fun showDialog(
            isInPanel: Boolean,
            context: Context?,
            promptText: String?,
            back: OnDialogDismissCallBack?
        ) {
            if (context == null) {
                return
            }
            try {
                val view = QkEvoMellaZoPromptSelectView(context).apply {
                    this.isInPanel = isInPanel
                }
                val dialog: SwipeDismissDialog = SwipeDismissDialog(context)
                view.bind(promptText) {
                    dialog.dismiss()
                }
                dialog.setContentView(view)
                dialog.setOnDismissListener {
                    onDialogDismissed(back, dialog, view, it)
                }
                MellaZoPanelStatHelper.reportDialogShown(view.isInPanel)
                dialog.show()
            } catch (e: Exception) {
            }
        }

        /**
         * Lambda form: wraps function in an OnDialogDismissCallBack and delegates to the overload
         * above.
         */
        @JvmStatic
        fun showDialog(
            isInPanel: Boolean,
            context: Context?,
            promptText: String?,
            function: (prompts: String) -> Unit
        ) {
            showDialog(
                isInPanel,
                context,
                promptText,
                object : OnDialogDismissCallBack {
                    override fun dismiss(dialog: Dialog, prompts: String) {
                        function.invoke(prompts)
                    }
                })
        }
    }


    /**
     * Receives the dismissed dialog and the joined prompt string from getPrompts.
     */
    interface OnDialogDismissCallBack {
        fun dismiss(dialog: Dialog, prompts: String)
    }


}

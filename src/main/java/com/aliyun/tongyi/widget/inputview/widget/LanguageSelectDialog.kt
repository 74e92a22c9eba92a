/*
 * Shows a bottom-sheet language picker with a source tab and a target tab, each listing languages
 * from TranslateLangsDataCenter. A factory method seeds the active tab, the two current items and
 * one listener type. onViewCreated then sizes the sheet, styles the tabs and builds a list adapter
 * for the active tab. Picking a row records it as resultSource or resultTarget, dismisses, and
 * calls the LanguageSelectListener. onDismiss passes the result pair to the DismissListener. The
 * swap button exchanges both items and moves to the other tab.
 */
package com.aliyun.tongyi.widget.inputview.widget

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.DialogSelectLanguageLayoutBinding
import com.aliyun.tongyi.utils.ContextUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.uikit.widget.dialog.TyBottomSheetDialogFragment
import com.aliyun.tongyi.widget.inputview.scene.data.TranslateLangsDataCenter
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormTranslateItem
import com.aliyun.tongyi.widget.inputview.widget.adapter.LanguageListAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class LanguageSelectDialog : TyBottomSheetDialogFragment() {
    private lateinit var binding: DialogSelectLanguageLayoutBinding

    /**
     * With 0 the source list is shown and with any other value the target list. updateTitle and
     * updateTabNameColor handle only 0 and 1, so any other value from newInstance leaves the title
     * and the tab colours unset.
     */
    private var curTab = 0  // 0: 前段 ； 1：后段

    private var listener: LanguageSelectListener? = null
    /**
     * Items currently selected on each tab; they label the tabs and give the code that setListData
     * passes to the adapter.
     */
    private var sourceBean: InputFormTranslateItem? = null // 原始
    private var targetBean: InputFormTranslateItem? = null // 目标

    private var dismissListener: DismissListener? = null
    /**
     * Pair reported to dismissListener. Only the DismissListener factory presets it; otherwise it
     * stays null until a pick or swap.
     */
    private var resultSource: InputFormTranslateItem? = null // 原始
    private var resultTarget: InputFormTranslateItem? = null // 目标

    /**
     * Full language lists for each tab, cleared and refilled in initView so a recreated view does
     * not duplicate entries.
     */
    private var sourceList = mutableListOf<InputFormTranslateItem>()
    private var targetList = mutableListOf<InputFormTranslateItem>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the theme is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.CommonBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogSelectLanguageLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Transparent window background, so only what the inflated layout draws is visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Taps outside do not close the sheet; the close button or a pick dismisses it.
        dialog.setCanceledOnTouchOutside(false)
        return dialog

    }

    /**
     * Header setup runs before the context check, so the title, tabs and listeners are ready even
     * if the lists cannot load. Without a context the lists stay empty and no adapter is set.
     */
    private fun initView() {
        resetDialogHeight()
        updateTitle()
        initTabName()
        updateTabNameColor()
        initListener()
        sourceList.clear()
        targetList.clear()
        val context = context ?: return
        sourceList.addAll(TranslateLangsDataCenter.getSourceTranslateLangs(context))
        targetList.addAll(TranslateLangsDataCenter.getTargetTranslateLangs(context))
        initRecycleview()
        setListData()
    }

    private fun initTabName() {
        binding.originalTv.text = sourceBean?.showName ?: ""
        binding.targetTv.text = targetBean?.showName ?: ""
    }

    /**
     * Only styles the side index bar and the large preview letter of the list view; data is
     * attached later in setListData.
     */
    private fun initRecycleview() {
        binding.recyclerView.apply {
            setIndexTextSize(11)
            setIndexBarTextColor(R.color.text_caption)
            setIndexBarColor(R.color.transparent)
            setIndexBarCornerRadius(0)
            setIndexBarTransparentValue(0f)
            setIndexBarVisibility(true)
            setIndexBarStrokeVisibility(false)
            setIndexBarStrokeWidth(1)
            setIndexBarStrokeColor("#F4F4F7")
            setIndexbarHighLightTextColor(R.color.theme_color)
            setIndexBarHighLightTextVisibility(true)
            // 显示大写字母效果
            setPreviewPadding(0)
            setPreviewTextSize(40)
            setPreviewColor(R.color.theme_color)
            setPreviewTextColor(R.color.text_white)
            setPreviewTransparentValue(0.7f)
        }
    }

    private fun initListener() {
        binding.ivClose.setOnClickListener {
            dismiss()
        }
        // changeTab ignores the tab that is already active, but setListData still rebuilds the
        // list on every click.
        binding.originalTab.setOnClickListener {
            changeTab(0)
            setListData()
        }
        binding.targetTab.setOnClickListener {
            changeTab(1)
            setListData()
        }
        // The tab flips first, then the items swap, so the rebuilt list is the other tab's list
        // with its new item marked.
        binding.llReplaceBut.setOnClickListener {
            // 交换tab and data
            if (curTab == 0) changeTab(1) else changeTab(0)
            swapTab()
            setListData()
        }
    }

    /**
     * 交换tab数据
     */
    private fun swapTab() {
        val tempTarget = targetBean
        targetBean = sourceBean
        sourceBean = tempTarget
        // An automatic-detection source cannot become a target. For example, source "auto" and
        // target "en" swap to source "en" and target "auto", and the target becomes the default
        // Chinese item. If the new source is "zh", the default English item is used instead.
        if (targetBean?.code == "auto") {
            // 交换后，若目标语种为自动识别，则目标语种改为中文（源语种为中文时改为英文）
            targetBean =
                if (sourceBean?.code == "zh") TranslateLangsDataCenter.defaultTargetLangEn else TranslateLangsDataCenter.defaultTargetLangZh
        }
        // Copying into the result fields lets dismissListener receive the swapped pair even when
        // the user closes without picking.
        resultSource = sourceBean
        resultTarget = targetBean
        initTabName()
    }

    /**
     * Returns early on the current index, so the title and colours refresh only on a real change.
     */
    private fun changeTab(index: Int) {
        if (curTab == index) return
        log("changeTab: $index")
        curTab = index
        updateTitle()
        updateTabNameColor()
    }

    /**
     * The active tab gets the theme colour and the selected arrow; the other tab gets the primary
     * colour and the plain arrow.
     */
    private fun updateTabNameColor() {
        val context = context ?: return
        when (curTab) {
            0 -> {
                binding.originalTv.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.text_theme
                    )
                )
                binding.originalIcon.setImageResource(R.drawable.ic_arrow_down_sel)
                binding.originalIcon.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.text_theme
                    )
                )

                binding.targetTv.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.text_primary
                    )
                )
                binding.targetIcon.setImageResource(R.drawable.ic_arrow_down)
                binding.targetIcon.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.text_primary
                    )
                )
            }

            1 -> {
                binding.targetTv.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.text_theme
                    )
                )
                binding.targetIcon.setImageResource(R.drawable.ic_arrow_down_sel)
                binding.targetIcon.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.text_theme
                    )
                )

                binding.originalTv.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.text_primary
                    )
                )
                binding.originalIcon.setImageResource(R.drawable.ic_arrow_down)
                binding.originalIcon.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.text_primary
                    )
                )
            }
        }
    }

    private fun updateTitle() {
        when (curTab) {
            0 -> {
                binding.tvTitle.text =
                    ContextUtil.getString(R.string.select_language_title_source)
            }

            1 -> {
                binding.tvTitle.text =
                    ContextUtil.getString(R.string.select_language_title_target)
            }
        }
    }

    /**
     * Finds the Material sheet container by its design_bottom_sheet id, opens it fully, sizes it
     * to its content and turns off dragging. Nothing happens if the dialog is not a
     * BottomSheetDialog or the container is not found.
     */
    private fun resetDialogHeight() {
        (dialog as? BottomSheetDialog)?.apply {
            val bottomSheet =
                delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.isFitToContents = true
                behavior.isDraggable = false
                it.requestLayout()
            }
        }

    }

    /**
     * Each call makes a new adapter and layout manager and fills it with a copy of the active
     * tab's list. The active tab's item code, or "" when that item is null, is passed so the
     * adapter can mark the current choice.
     */
    private fun setListData() {
        log("setListData()... 2")
        val context = this.context ?: return
        val list = mutableListOf<InputFormTranslateItem>()
        if (curTab == 0) {
            list.addAll(sourceList)
        } else {
            list.addAll(targetList)
        }
        val adapter: LanguageListAdapter =
            LanguageListAdapter(context)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        adapter.updateData(
            curTab,
            (if (curTab == 0) sourceBean?.code else targetBean?.code) ?: "",
            list
        )
        adapter.listener = object : LanguageSelectListener {
            override fun onLanguageSelected(bean: InputFormTranslateItem, pos: Int, aa: Int) {
                log("onClick: ${bean.showName}, pos: $pos")
                // The pick is stored before dismiss() so onDismiss reports it. The callback gets
                // curTab as its third argument, not the adapter's value.
                if (curTab == 0) {
                    resultSource = bean
                } else {
                    resultTarget = bean
                }
                dismiss()
                listener?.onLanguageSelected(bean, pos, curTab)
            }
        }
    }

    /**
     * Both results can be null, for example in a dialog from the LanguageSelectListener factory
     * that closes without a pick or swap.
     */
    override fun onDismiss(dialog: DialogInterface) {
        dismissListener?.onLanguageSelected(resultSource, resultTarget)
        super.onDismiss(dialog)
    }

    companion object {
        /**
         * Sets no DismissListener and leaves the result fields null, so picks reach the caller
         * only through the LanguageSelectListener.
         */
        fun newInstance(
            tabNum: Int,
            source: InputFormTranslateItem? = null,
            target: InputFormTranslateItem? = null,
            listener: LanguageSelectListener
        ): LanguageSelectDialog {
            val dialog = LanguageSelectDialog()
            dialog.curTab = tabNum
            dialog.sourceBean = source
            dialog.targetBean = target
            dialog.listener = listener
            return dialog
        }

        /**
         * Presets the result fields to the given items, so closing without a pick reports the
         * starting pair unchanged.
         */
        fun newInstance(
            tabNum: Int,
            source: InputFormTranslateItem? = null,
            target: InputFormTranslateItem? = null,
            listener: DismissListener
        ): LanguageSelectDialog {
            val dialog = LanguageSelectDialog()
            dialog.curTab = tabNum
            dialog.sourceBean = source
            dialog.targetBean = target

            dialog.resultSource = source
            dialog.resultTarget = target
            dialog.dismissListener = listener
            return dialog
        }
    }

    /**
     * Debug output under the fixed tag "LanguageSelectDialog".
     */
    private fun log(msg: String) {
        TLogger.debug("LanguageSelectDialog", msg)
    }
}

/*
 * Shows a deep research card in a full-height bottom sheet dialog and keeps it in sync with update
 * events. initContainer builds a Markwon renderer with reference and code support, inflates the
 * card layout and binds it, then watches the view model's tab state. Each
 * NativeDeepResearchUpdateEvent rebinds the card from CardBodyData.TEMPLE_CARD_BODY_DATA through
 * bindCard. bindCard restores the step the user last picked, and bindStepContent draws that step.
 * The view model's selected tab switches between the card content and the code preview, and only
 * one of the two is ever visible.
 */
package com.aliyun.tongyi.messagelist.deepresearch

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.aliyun.midware.mainchat.code.CodePreviewStatus
import com.aliyun.midware.mainchat.deepresearch.CardBodyData
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.TYWebViewActivity
import com.aliyun.tongyi.chatfeeds.databinding.ViewDeepResearchDetailBinding
import com.aliyun.tongyi.hybridfeed.bean.event.NativeDeepResearchUpdateEvent
import com.aliyun.tongyi.hybridfeed.code.CodeMarkwonHelper
import com.aliyun.tongyi.hybridfeed.reference.ReferenceMarkwonHelper
import com.aliyun.tongyi.hybridfeed.reference.TyReferenceSearchReportContainer
import com.aliyun.tongyi.hybridfeed.widget.deepresearch.DeepResearchCardBodyContentDetailViewControl
import com.aliyun.tongyi.hybridfeed.widget.deepresearch.DeepResearchCardBodyContentViewControl
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.infra.util.MarkwonUtil
import com.aliyun.tongyi.messagelist.code.CodeDetailViewModel
import com.aliyun.tongyi.messagelist.code.CodePreviewHelper
import com.aliyun.tongyi.messagelist.reference.ReferenceBottomSheetDialogFragment
import com.aliyun.tongyi.uikit.databinding.FragmentEmbeddedFullViewBinding
import com.aliyun.tongyi.uikit.widget.dialog.BaseBottomSheetDialog
import com.aliyun.tongyi.uikit.widget.dialog.EmbeddedContainerDialogFragment
import io.noties.markwon.Markwon
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * 处理详情窗口
 */
class DeepResearchDetailDialogFragment private constructor() : EmbeddedContainerDialogFragment() {

    /**
     * Scoped to this fragment, so tab state lives as long as the dialog does.
     */
    private val viewModel: DeepResearchDetailViewModel by viewModels()

    /**
     * Holds the update-event subscription, which onDismiss disposes.
     */
    private var subscriptions: CompositeDisposable = CompositeDisposable()

    /**
     * Stays null until initContainer inflates the card, so event and tab handlers skip their work
     * before then.
     */
    internal var contentBinding: ViewDeepResearchDetailBinding? = null

    /**
     * The step the user last tapped; null means the data's own targetStepId is used.
     */
    private var currentTargetStepId: Int? = null


    override fun initContainer(binding: FragmentEmbeddedFullViewBinding, dialog: BaseBottomSheetDialog) {
        // With no host activity nothing is built, and the container stays empty.
        val context = activity ?: return
        val ty2SearchReportContainer = TyReferenceSearchReportContainer()
        // Markwon
        val markwon = MarkwonUtil.getMarkwonRecyclerViewBuilder(context)
            .let {
                // Web links open in the in-app browser, and reference taps open a bottom sheet for
                // that reference.
                with(ReferenceMarkwonHelper) { it.applyReferenceMarkwon(
                    context, ty2SearchReportContainer,
                    { webUrl ->
                        openUrl(webUrl)
                    },
                    { reference ->
                        ReferenceBottomSheetDialogFragment
                            .newInstance(reference)
                            .show(context.supportFragmentManager, ReferenceBottomSheetDialogFragment::class.java.simpleName)
                    }) }
            }
            .let {
                with(CodeMarkwonHelper) { it.applyCodeMarkwon(context) }
            }
            .build()

        // The first bind and every later update both read this same shared value.
        var cardBodyData = CardBodyData.TEMPLE_CARD_BODY_DATA

        // Starts on the code tab in preview state before any observer is attached.
        viewModel.initTab("tab_code", CodePreviewStatus.Preview)

        subscriptions.addAll(RxBusUtil.listen(NativeDeepResearchUpdateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The shared value is read again on each event, so the card shows whatever it
                // holds now.
                val newCardBodyData = CardBodyData.TEMPLE_CARD_BODY_DATA
                // References are refreshed before rebinding so Markwon resolves reference marks
                // against the new list.
                ty2SearchReportContainer.updateReferenceList(newCardBodyData)
                newCardBodyData?.also { bodyData ->
                    contentBinding?.also {
                        // Rebinding is skipped when the data is null or the card is not inflated
                        // yet.
                        bindCard(it, bodyData, markwon)
                    }
                }
            }
        )

        // Attached straight to the dialog's content view.
        val cardBinding = ViewDeepResearchDetailBinding.inflate(layoutInflater, binding.contentView, true)
        ty2SearchReportContainer.updateReferenceList(cardBodyData)
        bindCard(cardBinding, cardBodyData, markwon)
        // Set only after the first bind, so an update arriving earlier cannot bind a half-built
        // view.
        contentBinding = cardBinding
        bindViewModel()
    }

    private fun bindViewModel() {
        // A null state means no tabs, so the card content is shown and the preview hidden.
        viewModel.tabLiveData.observe(this) {
            if (it == null) {
                contentBinding?.also {
                    updatePreviewContainer(it)
                }
                return@observe
            }
            val leftTabItem = it.tabLeft
            val rightTabItem = it.tabRight
            val selectedTabTag = it.selectedTag
            contentBinding?.also { binding ->
                binding.layoutFixedTabContainer.tvTabLeft.bind(leftTabItem, selectedTabTag)
                binding.layoutFixedTabContainer.tvTabRight.bind(rightTabItem, selectedTabTag)
                updatePreviewContainer(binding, selectedTabTag)
            }
        }
    }

    /**
     * The text is grey when the tab cannot be selected. The tab is activated when its tag equals
     * the selected tag.
     */
    private fun TextView.bind(tabItem: CodeDetailViewModel.TabItem, selectedTag: String) {
        val context = context
        setTextColor(
            ContextCompat.getColorStateList(
                context,
                if (tabItem.tabSelectable) R.color.color_code_tab_text else R.color.text_disabled))
        setText(tabItem.tabTextResId)
        isActivated = tabItem.tabTag == selectedTag
        setOnClickListener {
            // Passes the tag that was selected when this tab was bound; each new tab state rebinds
            // the tab with the current tag.
            viewModel.toggleSelectedTab(selectedTag, tabItem)
        }
    }

    internal fun bindCard(binding: ViewDeepResearchDetailBinding, cardBodyData: CardBodyData?, markwon: Markwon) {
        if(cardBodyData == null) return

        // 处理阶段
        var bindData = currentTargetStepId?.let { cardBodyData.copy(targetStepId = it) } ?: cardBodyData
        binding.tvTitle.text = bindData.cardTitle
        binding.ivBack.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // The title and back button are set before this check, so invalid data still gives a
        // titled dialog that can be closed.
        if(bindData.isInValid())  return
        // Keeps the inner scroll view from taking part in nested scrolling with the sheet.
        binding.nestedScrollViewCardContainer.isNestedScrollingEnabled = false

        // code动态预览
        CodePreviewHelper.initWebView(binding.layoutPreviewContainer, cardBodyData.codeDeployUrl, binding.loadingLayoutContainer)

        // 动态卡片配置
        with(DeepResearchCardBodyContentViewControl) { bindData.bindSteps(binding.layoutCardStepContainer, binding.layoutCardStepContentContainer, { target ->
            target?.also {
                // Stored so the next update event reopens this step and not the data's default.
                currentTargetStepId = it
                bindStepContent(binding, bindData.copy(targetStepId =  currentTargetStepId), markwon)
                // Jumps back to the top so the new step starts at its beginning.
                binding.nestedScrollViewCardContainer.scrollTo(0, 0)
            }
        }) }

        bindStepContent(binding, bindData, markwon)
    }

    /**
     * Resets the view to the code tab each time a step is drawn. The fixed tab bar is hidden at
     * first and shown again only through the content callback when the card has a code deploy URL.
     * The three actions in the Triple open the URL full screen, copy it, or share it.
     */
    private fun bindStepContent(binding: ViewDeepResearchDetailBinding, cardBodyData: CardBodyData, markwon: Markwon) {
        val cardTitle = cardBodyData.cardTitle ?: ""
        val context = activity ?: return
        // The callback shows the step list and its content again when the current step's subtitle
        // asks for it.
        with(DeepResearchCardBodyContentViewControl) { cardBodyData.bindCurrentStep(binding.layoutCardSubTitleContainer, {
            binding.layoutCardStepContainer.visibility = View.VISIBLE
            binding.layoutCardStepContentContainer.visibility = View.VISIBLE
        }) }

        binding.layoutFixedTabContainer.root.visibility = View.GONE
        displayPreviewContainer(binding, false)
        // Brings the view model back to the code tab, so a preview tab chosen for the last step
        // does not carry over.
        viewModel.updateSelectedTab("tab_code")

        DeepResearchCardBodyContentDetailViewControl(cardBodyData, markwon, binding.layoutCardContainer)
            .bindCardContent(
                { webUrl ->
                    // 打开url
                    openUrl(webUrl)
                },
                {
                    // With no deploy URL there is nothing to preview, so the tab bar stays hidden.
                    binding.layoutFixedTabContainer.root.visibility =
                        if(cardBodyData.codeDeployUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                },
                Triple({webUrl ->
                    // self full screen
                    DeepResearchWebPreviewDialogFragment
                        .newInstance(cardTitle, webUrl)
                        .show(context.supportFragmentManager, DeepResearchWebPreviewDialogFragment::class.java.simpleName)
                }, { webUrl ->
                    // copy url address
                    dialog?.window?.let {
                        // Copy and share need the dialog's window, and nothing happens without it.
                        DeepResearchFunctionHelper.showCopyUrlSnackBar(it, context, webUrl)
                    }
                }, { webUrl ->
                    // share url
                    dialog?.window?.let {
                        DeepResearchFunctionHelper.showShareLayer(it, context, webUrl)
                    }
                  }
                ))
    }

    /**
     * Only "tab_preview" shows the preview. "tab_code", null and any other tag show the card
     * content.
     */
    private fun updatePreviewContainer(binding: ViewDeepResearchDetailBinding, tab: String? = null) {
        when(tab) {
            "tab_code" ->
                displayPreviewContainer(binding, false)
            "tab_preview" ->
                displayPreviewContainer(binding, true)
            else ->
                displayPreviewContainer(binding, false)
        }
    }

    /**
     * Sets the two containers to opposite visibility, so exactly one is shown.
     */
    private fun displayPreviewContainer(binding: ViewDeepResearchDetailBinding, isDisplay: Boolean) {
        binding.layoutCardContainer.visibility = if(isDisplay) View.GONE else View.VISIBLE
        binding.layoutPreviewContainer.visibility = if(isDisplay) View.VISIBLE else View.GONE
    }

    private fun openUrl(webUrl: String) {
        val context = activity ?: return
        TYWebViewActivity.launch(context, webUrl)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Stops update events from rebinding a closed dialog.
        subscriptions.dispose()
    }

    companion object {
        const val TAG = "DeepResearchDetailDialogFragment"
        /**
         * The constructor is private, so this is the only way to create the fragment.
         */
        fun newInstance(): DeepResearchDetailDialogFragment {
            return DeepResearchDetailDialogFragment()
        }
    }

}

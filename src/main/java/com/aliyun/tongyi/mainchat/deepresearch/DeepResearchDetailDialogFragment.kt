/*
 * Shows a deep research card in a bottom-sheet dialog, with its step bar, the content of the
 * chosen step, and a fixed code/preview tab bar that switches between the card content and a web
 * preview. initContainer builds one Markwon with reference and code plugins and inflates the
 * content view. It binds the card from CardBodyData.TEMPLE_CARD_BODY_DATA and subscribes to
 * NativeDeepResearchUpdateEvent so the card is rebound on the main thread. It then observes the
 * view model's tab LiveData. currentTargetStepId carries the user's step choice across these
 * rebinds, and onDismiss disposes the event subscription.
 */
package com.aliyun.tongyi.mainchat.deepresearch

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
import com.aliyun.tongyi.mainchat.code.CodeDetailViewModel
import com.aliyun.tongyi.mainchat.code.CodePreviewHelper
import com.aliyun.tongyi.mainchat.reference.ReferenceBottomSheetDialogFragment
import com.aliyun.tongyi.markwon.util.MarkwonUtil
import com.aliyun.tongyi.uikit.databinding.FragmentEmbeddedFullViewBinding
import com.aliyun.tongyi.uikit.widget.dialog.BaseBottomSheetDialog
import com.aliyun.tongyi.uikit.widget.dialog.EmbeddedContainerDialogFragment
import io.noties.markwon.Markwon
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class DeepResearchDetailDialogFragment private constructor() : EmbeddedContainerDialogFragment() {

    companion object {
        const val TAG = "DeepResearchDetailDialogFragment"

        fun newInstance(): DeepResearchDetailDialogFragment {
            return DeepResearchDetailDialogFragment()
        }
    }

    private val viewModel by viewModels<DeepResearchDetailViewModel>()

    /**
     * Stays null until initContainer inflates the view, so the event handler and the tab observer
     * do nothing before then.
     */
    var contentBinding: ViewDeepResearchDetailBinding? = null

    private var subscriptions: CompositeDisposable = CompositeDisposable()

    /**
     * Holds the step the user last tapped in the step bar. Each bindCard copies it over the data's
     * currentStepId, so a rebind triggered by an update event keeps that step. Null means the step
     * carried by the data is used.
     */
    private var currentTargetStepId: Int? = null

    override fun initContainer(binding: FragmentEmbeddedFullViewBinding, dialog: BaseBottomSheetDialog) {
        // If the fragment has no activity, nothing is inflated and no subscription is made.
        val activity = activity ?: return
        val tyReferenceSearchReportContainer = TyReferenceSearchReportContainer()
        val markwon = ReferenceMarkwonHelper.applyReferenceMarkwon(
            MarkwonUtil.getMarkwonRecyclerViewBuilder(
                activity
            ),
            context = activity,
            tyReferenceSearchReportSupplier = tyReferenceSearchReportContainer,
            openUrlCallback = { webUrl ->
                openUrl(webUrl)
            },
            openReportCallback = { tyReferenceSearchReport ->
                val tyReferenceBottomSheetDialog = ReferenceBottomSheetDialogFragment.newInstance(tyReferenceSearchReport)
                tyReferenceBottomSheetDialog.show(activity.supportFragmentManager, "ReferenceBottomSheetDialogFragment")
            }
        ).let {
            // The code plugin is added to the builder that already has the reference plugin, and
            // the combined builder is built once and shared by every bind.
            CodeMarkwonHelper.applyCodeMarkwon(it, activity)
        }
            .build()

        val cardBodyData = CardBodyData.TEMPLE_CARD_BODY_DATA

        // Sets the initial tab state; the observer registered in bindViewModel turns it into tab
        // labels and container visibility.
        viewModel.initTab("tab_code", CodePreviewStatus.Preview)

        subscriptions.addAll(
            RxBusUtil.listen(NativeDeepResearchUpdateEvent::class.java)
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribe {
                    // 更新 card body
                    val cardBodyData = CardBodyData.TEMPLE_CARD_BODY_DATA
                    // The reference list is refreshed before binding so citations in the card
                    // resolve against the data that is about to be rendered.
                    tyReferenceSearchReportContainer.updateReferenceList(cardBodyData)
                    if (cardBodyData != null) {
                        contentBinding?.let { binding ->
                            bindCard(binding, cardBodyData, markwon)
                        }
                    }
                }
        )

        // attachToParent is true, so the inflated layout is added directly to the container's
        // content view.
        val viewBinding = ViewDeepResearchDetailBinding.inflate(layoutInflater, binding.contentView, true)
        tyReferenceSearchReportContainer.updateReferenceList(cardBodyData)
        this.bindCard(viewBinding, cardBodyData, markwon)
        this.contentBinding = viewBinding
        bindViewModel()
    }

    private fun bindViewModel() {

        // With no tab container, the card content is shown. Otherwise both tabs are labelled, and
        // the preview is shown only when the selected tag is "tab_preview".
        val observer: (CodeDetailViewModel.TabContainer?) -> Unit = { tabContainerSets ->
            if (tabContainerSets == null) {
                contentBinding?.also {
                    updatePreviewContainer(it)
                }
            } else {
                val tabLeft = tabContainerSets.tabLeft
                val tabRight = tabContainerSets.tabRight
                val selectedTag = tabContainerSets.selectedTag
                contentBinding?.also {
                    bind(it.layoutFixedTabContainer.tvTabLeft, tabLeft, selectedTag)
                    bind(it.layoutFixedTabContainer.tvTabRight, tabRight, selectedTag)
                    updatePreviewContainer(it, selectedTag)
                }
            }
        }

        // Uses the fragment as lifecycle owner, so updates stop once it is destroyed.
        viewModel.tabLiveData.observe(this, observer)

    }

    private fun bind(textView: TextView, tabItem: CodeDetailViewModel.TabItem, selectedTag: String) {
        // Tabs that are not selectable get the disabled colour, but they keep a click listener;
        // the view model receives the click either way.
        textView.setTextColor(ContextCompat.getColorStateList(textView.context, if (tabItem.tabSelectable) R.color.color_code_tab_text else R.color.text_disabled))
        textView.setText(tabItem.tabTextResId)
        val selected = tabItem.tabTag == selectedTag
        // The activated state picks the selected colour from the colour state list.
        textView.isActivated = selected
        textView.setOnClickListener {
            // Passes the selected tag as it was when this tab was bound, together with the tapped
            // tag.
            viewModel.updateSelectedTab(tabItem.tabTag, selectedTag)
        }
    }

    fun bindCard(binding: ViewDeepResearchDetailBinding, cardBodyData: CardBodyData?, markwon: Markwon) {
        if (cardBodyData == null) {
            return
        }
        // Example: the data says step 1 and the user had tapped step 3, so the card is bound as a
        // copy with currentStepId 3.
        val modifyCardBodyData = if (currentTargetStepId != null) {
            cardBodyData.copy(
                currentStepId = currentTargetStepId
            )
        } else cardBodyData
        binding.tvTitle.text = modifyCardBodyData.cardTitle


        // The close listener and title are set before the validity check, so an invalid card still
        // shows its title and can be closed.
        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        if (modifyCardBodyData.isInValid) {
            return
        }

        // 禁止 NestedScrollView 自身的滚动
        binding.nestedScrollViewCardContainer.isNestedScrollingEnabled = false
        // Reads codeDeployUrl from the unmodified data; the copy differs only in currentStepId, so
        // the URL is the same.
        CodePreviewHelper.initWebView(binding.layoutPreviewContainer, cardBodyData.codeDeployUrl, binding.loadingLayoutContainer)
        // The step callback ignores null. For a step id, it stores the id, rebinds only the step
        // content for that step and scrolls back to the top.
        DeepResearchCardBodyContentViewControl.bindSteps(modifyCardBodyData, binding.layoutCardStepContainer, binding.layoutCardStepContentContainer) {
            if (it == null) {
                return@bindSteps
            } else {
                currentTargetStepId = it
                bindStepContent(binding, modifyCardBodyData.copy(
                    currentStepId = currentTargetStepId
                ), markwon)
                binding.nestedScrollViewCardContainer.scrollTo(0,0)
            }
        }
        bindStepContent(binding, modifyCardBodyData, markwon)
    }

    private fun bindStepContent(binding: ViewDeepResearchDetailBinding, cardBodyData: CardBodyData, markwon: Markwon) {
        val title = cardBodyData.cardTitle ?: ""
        // Without an activity, none of the step content is bound.
        val activity = activity ?: return

        DeepResearchCardBodyContentViewControl.bindCurrentStep(cardBodyData, binding.layoutCardSubTitleContainer) {
            binding.layoutCardStepContainer.visibility = View.VISIBLE
            binding.layoutCardStepContentContainer.visibility = View.VISIBLE
        }
        // 默认不显示
        binding.layoutFixedTabContainer.root.visibility = View.GONE
        val deepResearchCardBodyContentViewControl: DeepResearchCardBodyContentViewControl = DeepResearchCardBodyContentDetailViewControl(
            cardBodyData,
            markwon,
            binding.layoutCardContainer
        )

        deepResearchCardBodyContentViewControl.bindCardContent(
            { webUrl ->
                openUrl(webUrl)
            },
            {
                val code = cardBodyData.codeDeployUrl
                if (code.isNullOrEmpty()) {
                    binding.layoutFixedTabContainer.root.visibility = View.GONE
                } else {
                    binding.layoutFixedTabContainer.root.visibility = View.VISIBLE
                }
            },
            Triple({ webUrl ->
                DeepResearchWebPreviewDialogFragment.newInstance(
                    title = title,
                    webUrl = webUrl
                ).show(activity.supportFragmentManager, "DeepResearchWebPreviewDialogFragment")
            }, { webUrl ->
                dialog?.window?.let {
                    DeepResearchFunctionHelper.showCopyUrlSnackBar(it, activity, webUrl)
                }
            }, { webUrl ->
                dialog?.window?.let {
                    DeepResearchFunctionHelper.showShareLayer(it,
                        activity, webUrl)
                }
            })
        )

        // If the tab bar has not been made visible by this point, the card content is forced on
        // and the preview off. When the bar is visible, the tab observer decides which container
        // to show.
        if (binding.layoutFixedTabContainer.root.visibility != View.VISIBLE) {
            displayPreviewContainer(binding, false)
        }

    }

    /**
     * Only "tab_preview" shows the preview; "tab_code", null and any other tag show the card
     * content.
     */
    private fun updatePreviewContainer(binding: ViewDeepResearchDetailBinding, tab: String? = null) {
        if (tab == "tab_code") {
            displayPreviewContainer(binding, false)
        } else if (tab == "tab_preview") {
            displayPreviewContainer(binding, true)
        } else {
            displayPreviewContainer(binding, false)
        }
    }

    private fun displayPreviewContainer(binding: ViewDeepResearchDetailBinding, isDisplay: Boolean) {
        // The two containers are always set opposite to each other, so exactly one of them is
        // visible.
        binding.layoutCardContainer.visibility = if (isDisplay) View.GONE else View.VISIBLE
        binding.layoutPreviewContainer.visibility = if (isDisplay) View.VISIBLE else View.GONE
    }

    private fun openUrl(webUrl: String) {
        val activity = activity ?: return
        TYWebViewActivity.launch(activity, webUrl)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Disposing the composite ends the update-event subscription, so no rebind happens after
        // the dialog is dismissed.
        subscriptions.dispose()
    }
}

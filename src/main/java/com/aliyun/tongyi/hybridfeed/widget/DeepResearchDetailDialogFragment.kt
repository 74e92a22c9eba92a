/*
 * Shows a bottom-sheet dialog with the full detail of a deep research card, taken from the shared
 * companion field cardBodyData, which has to be set before the dialog is shown. initContainer
 * builds one Markwon renderer, inflates the card view and binds it. It also listens for
 * EventDeepResearchUpdate, so each update rebinds the same view from the latest cardBodyData on
 * the main thread. bindCard fills the title, close button and step list; tapping a step remembers
 * its id and redraws only that step's content through bindStepContent.
 */
package com.aliyun.tongyi.hybridfeed.widget

import android.content.DialogInterface
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.ViewDeepResearchDetailCardBinding
import com.aliyun.tongyi.hybridfeed.bean.event.EventDeepResearchUpdate
import com.aliyun.tongyi.hybridfeed.widget.DeepResearchViewHelper.CardBodyData
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.uikit.databinding.FragmentEmbeddedFullViewBinding
import com.aliyun.tongyi.uikit.widget.dialog.BaseBottomSheetDialog
import com.aliyun.tongyi.uikit.widget.dialog.EmbeddedContainerDialogFragment
import io.noties.markwon.Markwon
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class DeepResearchDetailDialogFragment private constructor() : EmbeddedContainerDialogFragment() {

    companion object {
        const val TAG = "DeepResearchDetailDialogFragment"
        /**
         * Static state shared by every instance: whatever was last assigned here is what gets
         * bound, both on creation and on each update event.
         */
        var cardBodyData: DeepResearchViewHelper.CardBodyData? = null

        fun newInstance(): DeepResearchDetailDialogFragment {
            return DeepResearchDetailDialogFragment()
        }
    }

    private var contentBinding: ViewDeepResearchDetailCardBinding? = null
    private var subscriptions = CompositeDisposable()
    /**
     * Step the user last picked; it survives rebinds, so an update keeps showing that step instead
     * of the stepId carried in cardBodyData.
     */
    private var currentTargetStepId: Int? = null

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Ends the update subscription so later events no longer rebind this dialog's view.
        subscriptions.dispose()
    }

    override fun initContainer(binding: FragmentEmbeddedFullViewBinding, dialog: BaseBottomSheetDialog) {
        val context = binding.root.context
        val markwon = DeepResearchViewHelper.buildMarkwon(
            context,
            ScreenUtils.getScreenWidth(context),
            context.resources.getDimension(R.dimen.text_size_normal)
        )

        subscriptions.addAll(
            RxBusUtil.listen(EventDeepResearchUpdate::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { update ->
                    if (cardBodyData != null) {
                        // contentBinding is null until initContainer has inflated the view, so an
                        // event arriving before that is skipped; the companion data is read again
                        // on each event.
                        contentBinding?.let { v ->
                            bindCard(v, cardBodyData, markwon)
                        }
                    }
                }
        )

        val dialogContentBinding = ViewDeepResearchDetailCardBinding.inflate(
            layoutInflater,
            binding.contentView,
            true
        )
        // contentBinding is assigned only after this first bind, so updates start reaching this
        // view from here on.
        bindCard(dialogContentBinding, cardBodyData, markwon)
        contentBinding = dialogContentBinding
    }

    private fun bindCard(
        binding: ViewDeepResearchDetailCardBinding,
        cardBodyData: CardBodyData?,
        markwon: Markwon
    ) {
        if (cardBodyData == null) {
            return
        }

        // Example: if the user picked step 3 and new data arrives with stepId 1, the copy carries
        // stepId 3.
        val data = currentTargetStepId?.let { cardBodyData.copy(stepId = it) } ?: cardBodyData

        binding.tvTitle.text = data.cardTitle

        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // Title and close button are set before this check, so the dialog can still be closed when
        // the data is invalid.
        if (data.isInValid()) {
            return
        }

        binding.nestedScrollViewCardContainer.isNestedScrollingEnabled = false

        DeepResearchViewHelper.bindSteps(
            data,
            binding.layoutCardStepContainer,
            binding.layoutCardStepContentContainer
        ) { stepId ->
            if (stepId != null) {
                // Stored so that later rebinds from update events restore this step.
                currentTargetStepId = stepId
                bindStepContent(
                    binding,
                    data.copy(stepId = currentTargetStepId),
                    markwon
                )
                // Jumps back to the top so the newly chosen step's content starts at its
                // beginning.
                binding.nestedScrollViewCardContainer.scrollTo(0, 0)
            }
        }

        bindStepContent(binding, data, markwon)
    }

    private fun bindStepContent(
        binding: ViewDeepResearchDetailCardBinding,
        cardBodyData: CardBodyData?,
        markwon: Markwon
    ) {
        // This callback reveals the step list and its content container; when it runs is decided
        // by DeepResearchViewHelper.
        DeepResearchViewHelper.bindCurrentStep(
            cardBodyData,
            binding.layoutCardSubTitleContainer
        ) {
            binding.layoutCardStepContainer.visibility = View.VISIBLE
            binding.layoutCardStepContentContainer.visibility = View.VISIBLE
        }

        // Links in the rendered content open through the "/page/h5" route, with the url passed as
        // targetUrl.
        DeepResearchViewHelper.bindCardContent(
            cardBodyData,
            markwon,
            binding.layoutCardContainer
        ) { url ->
            ARouter.getInstance()
                .build("/page/h5")
                .withString("targetUrl", url)
                .navigation()
        }
    }

}

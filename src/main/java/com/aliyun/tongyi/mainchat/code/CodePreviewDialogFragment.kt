/*
 * Shows a bottom-sheet dialog that presents a code card either as rendered Markdown or as a live
 * web preview, switched by two tabs. initContainer inflates the content layout, fills the title,
 * close button, Markdown list and WebView from the shared card data through bindData, and
 * subscribes to a page-ready event on the event bus. When that event arrives on the main thread,
 * the loading overlay is hidden and the code is pushed to the page as a JS notification. Tab state
 * lives in CodePreviewViewModel, and each emission rebinds both tab rows and picks the visible
 * container.
 */
package com.aliyun.tongyi.mainchat.code

import android.app.Activity
import android.content.DialogInterface
import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.alibaba.fastjson.JSONObject
import com.aliyun.midware.mainchat.code.CardBodyData
import com.aliyun.tongyi.browser.TYWebView
import com.aliyun.tongyi.chatfeeds.databinding.ViewPluginCodePreviewBinding
import com.aliyun.tongyi.event.rx.PluginCodePageReadyEvent
import com.aliyun.tongyi.hybridfeed.code.CodeMarkwonHelper
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.markwon.util.MarkwonUtil
import com.aliyun.tongyi.network.NetworkConst
import com.aliyun.tongyi.uikit.databinding.FragmentEmbeddedFullViewBinding
import com.aliyun.tongyi.uikit.widget.dialog.BaseBottomSheetDialog
import com.aliyun.tongyi.uikit.widget.dialog.EmbeddedContainerDialogFragment
import io.noties.markwon.Markwon
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The private constructor means instances come only from newInstance.
 */
class CodePreviewDialogFragment private constructor(): EmbeddedContainerDialogFragment() {

    private val viewModel by viewModels<CodePreviewViewModel>()
    /**
     * Holds the page-ready subscription so that onDismiss can dispose it.
     */
    private var subscriptions: CompositeDisposable = CompositeDisposable()
    /**
     * Set only after inflation in initContainer, so callbacks read it through a null check.
     */
    private var contentBinding: ViewPluginCodePreviewBinding? = null
    /**
     * Assigned in bindData, and stays null when the card data is null; postDataToWebView then does
     * nothing.
     */
    private var webView: TYWebView? = null

    override fun initContainer(binding: FragmentEmbeddedFullViewBinding, dialog: BaseBottomSheetDialog) {
        // Without an attached activity, the container is left empty and nothing is subscribed.
        val activity = activity ?: return
        val markwon = CodeMarkwonHelper.applyCodeMarkwon(MarkwonUtil.getMarkwonRecyclerViewBuilder(activity), activity)
            .build()
        val templeCardBodyData = CardBodyData.TEMPLE_CARD_BODY_DATA
        // Once the preview page is ready, hide the loading view and push the code content to it
        subscriptions.addAll(
            RxBusUtil.listen(PluginCodePageReadyEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    contentBinding?.let { innerBinding ->
                        displayWebLoading(innerBinding, false)
                    }
                    postDataToWebView(webView, templeCardBodyData)
                }
        )
        // Passing true attaches the inflated view to contentView at once.
        val newContentBinding = ViewPluginCodePreviewBinding.inflate(layoutInflater, binding.contentView, true)
        bindData(newContentBinding, activity, templeCardBodyData, markwon)
        this.contentBinding = newContentBinding
        // Both tab rows are bound identically, so whichever row enableSmallTab shows reflects the
        // same selection.
        viewModel.tabLiveData.observe(this) {
            val localTabLeft = it.tabLeft
            val localTabRight = it.tabRight
            val selectedTag = it.selectedTag
            contentBinding?.let { innerBinding ->
                bind(innerBinding.layoutTabMatchContainer.tvTabLeft, localTabLeft, selectedTag)
                bind(innerBinding.layoutTabWrapContainer.tvTabLeft, localTabLeft, selectedTag)
                bind(innerBinding.layoutTabMatchContainer.tvTabRight, localTabRight, selectedTag)
                bind(innerBinding.layoutTabWrapContainer.tvTabRight, localTabRight, selectedTag)
            }
            contentBinding?.let { innerBinding ->
                updatePreviewContainer(innerBinding, selectedTag)
            }
        }
    }

    private fun bind(
        textView: TextView,
        tabItem: CodePreviewViewModel.TabItem,
        selectedTag: String
    ) {
        // Activation marks the selected tab, e.g. tabTag "tab_preview" with selectedTag
        // "tab_preview" activates it and the other tab is deactivated.
        textView.isActivated = tabItem.tabTag == selectedTag
        textView.setText(tabItem.tabNameResId)
        textView.setOnClickListener {
            // The listener captures the selection from this emission, but every emission rebinds
            // all four tabs, so it always holds the latest one.
            viewModel.updateSelectedTab(tabItem.tabTag, selectedTag)
        }
    }

    private fun postDataToWebView(webView: TYWebView?, cardBodyData: CardBodyData?) {
        if (webView != null && cardBodyData != null) {
            val data = JSONObject().apply {
                put("content", cardBodyData.codeContent)
            }
            // The payload is a JSON object with a single "content" key. The event name must match
            // the one the preview page listens for.
            WVStandardEventCenter.postNotificationToJS(webView, "TYPluginCodeContent", data.toJSONString())
        }
    }

    private fun bindData(
        binding: ViewPluginCodePreviewBinding,
        context: Activity,
        cardBodyData: CardBodyData?,
        markwon: Markwon
    ) {
        // With no card data, the title, tabs, loading view and WebView are left untouched.
        cardBodyData ?: return
        val displayTitle = cardBodyData.title
        // An empty title hides the title row and shows the compact wrap tab row. Otherwise the
        // full-width row is shown and the wrap row is made INVISIBLE (it still takes space) and
        // disabled.
        if (displayTitle.isEmpty()) {
            binding.tvTitle.visibility = View.GONE
            enableSmallTab(binding, true)
        } else {
            binding.tvTitle.visibility = View.VISIBLE
            binding.tvTitle.text = displayTitle
            enableSmallTab(binding, false)
        }
        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // Stops the Markdown list from dispatching its scrolls to the enclosing sheet as nested
        // scrolls.
        binding.markdownRecyclerView.isNestedScrollingEnabled = false
        // The loading overlay stays visible until the page-ready event hides it.
        displayWebLoading(binding, true)
        webView = CodePreviewHelper.initWebView(binding.layoutPreviewContainer, cardBodyData.getCodePreviewUrl(NetworkConst.BASE_CODE_PREVIEW_URL))
        binding.markdownRecyclerView.setMarkwon(markwon)
        binding.markdownRecyclerView.setData(cardBodyData.codeWithLanguage)
    }

    private fun displayWebLoading(binding: ViewPluginCodePreviewBinding, displayLoading: Boolean) {
        binding.layoutLoadingContainer.visibility = if (displayLoading) View.VISIBLE else View.GONE
    }

    private fun enableSmallTab(binding: ViewPluginCodePreviewBinding, enable: Boolean) {
        binding.layoutTabMatchContainer.root.visibility = if (enable) View.GONE else View.VISIBLE
        if (enable) {
            binding.layoutTabWrapContainer.root.visibility = View.VISIBLE
            binding.layoutTabWrapContainer.root.isEnabled = true
        } else {
            binding.layoutTabWrapContainer.root.visibility = View.INVISIBLE
            binding.layoutTabWrapContainer.root.isEnabled = false
        }
    }

    private fun updatePreviewContainer(binding: ViewPluginCodePreviewBinding, tab: String?) {
        // Any other tag, including null, leaves the current visibility unchanged.
        if (tab == "tab_code") {
            displayPreviewContainer(binding, false)
        } else if (tab == "tab_preview") {
            displayPreviewContainer(binding, true)
        }
    }

    private fun displayPreviewContainer(binding: ViewPluginCodePreviewBinding, isDisplay: Boolean) {
        binding.markdownRecyclerView.visibility = if (isDisplay) View.GONE else View.VISIBLE
        binding.layoutPreviewContainer.visibility = if (isDisplay) View.VISIBLE else View.GONE
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Disposing ends the page-ready listener, so it no longer touches the binding or WebView
        // after dismissal.
        subscriptions.dispose()
    }

    companion object {
        const val TAG = "CodePreviewDialogFragment"

        fun newInstance() = CodePreviewDialogFragment()
    }
}

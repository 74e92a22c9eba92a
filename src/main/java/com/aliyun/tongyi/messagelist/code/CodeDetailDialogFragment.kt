/*
 * Shows one code card in a bottom sheet, reading the card from the shared static
 * CardBodyData.TEMPLE_CARD_BODY_DATA instead of from arguments. initContainer builds a Markwon
 * renderer, seeds the view model's tabs, subscribes to two RxBus events, inflates the content,
 * binds the card and then observes tab state. The tab LiveData chooses which tab row is visible
 * and whether the markdown list or the web preview container shows. Code is posted to the web page
 * only after its ready event sets webviewReady, and update events rebind the views and resend the
 * content.
 */
package com.aliyun.tongyi.messagelist.code

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels

import com.alibaba.fastjson.JSONObject
import com.aliyun.midware.mainchat.code.CardBodyData
import com.aliyun.midware.mainchat.code.CodeHelper
import com.aliyun.midware.mainchat.code.CodePreviewStatus
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.TYWebView
import com.aliyun.tongyi.chatfeeds.databinding.ViewPluginCodePreviewBinding
import com.aliyun.tongyi.event.rx.PluginCodePageReadyEvent
import com.aliyun.tongyi.hybridfeed.bean.event.NativeCodeDetailUpdateEvent
import com.aliyun.tongyi.hybridfeed.code.CodeMarkwonHelper
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.infra.util.MarkwonUtil
import com.aliyun.tongyi.network.NetworkConst as DomainConst
import com.aliyun.tongyi.uikit.databinding.FragmentEmbeddedFullViewBinding
import com.aliyun.tongyi.uikit.widget.dialog.BaseBottomSheetDialog
import com.aliyun.tongyi.uikit.widget.dialog.EmbeddedContainerDialogFragment

import io.noties.markwon.Markwon
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Bottom sheet that shows one code card as a code tab and a web preview tab. Callers use
 * newInstance, so the mode travels in arguments and survives fragment recreation, which needs the
 * public no-argument constructor.
 */
class CodeDetailDialogFragment : EmbeddedContainerDialogFragment() {

    /**
     * Obtained through viewModels(), so it is scoped to this fragment and its tab state outlives
     * configuration changes.
     */
    private val viewModel: CodeDetailViewModel by viewModels()

    /**
     * Stays null until initContainer inflates the content, and both event handlers and the tab
     * observer skip their view work while it is null.
     */
    private var contentBinding: ViewPluginCodePreviewBinding? = null

    private val subscriptions = CompositeDisposable()

    private var webView: TYWebView? = null

    /**
     * bindData resets this to false whenever it creates a web view, and the page-ready event sets
     * it to true, so content is never posted to a page that has not reported ready.
     */
    private var webviewReady = false

    override fun initContainer(binding: FragmentEmbeddedFullViewBinding, dialog: BaseBottomSheetDialog) {
        // With no attached activity it returns before anything is subscribed or inflated, leaving
        // the container empty.
        val context = activity ?: return
        val markwon = MarkwonUtil.getMarkwonRecyclerViewBuilder(context)
            .let { builder -> with(CodeMarkwonHelper) { builder.applyCodeMarkwon(context) } }
            .build()
        // When the shared card is null, the defaults are mode "tab_preview", NotSupportPreview and
        // a title-empty flag of true, because isNullOrEmpty on a null title yields true.
        val cardBodyData = CardBodyData.TEMPLE_CARD_BODY_DATA
        viewModel.initTab(arguments?.getString(KEY_MODE) ?: "tab_preview",
            cardBodyData?.codePreviewStatus ?: CodePreviewStatus.NotSupportPreview,
            cardBodyData?.title.isNullOrEmpty())

        // Registered before inflation, which is why each handler checks contentBinding for null
        // first.
        subscriptions.addAll(
            RxBusUtil.listen(NativeCodeDetailUpdateEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                // The event payload is ignored and the shared card is reread on every update.
                val newCardBody = CardBodyData.TEMPLE_CARD_BODY_DATA
                if (newCardBody != null){
                    viewModel.updateTab(newCardBody.codePreviewStatus,newCardBody.title.isEmpty())
                    val newBinding = contentBinding
                    if (newBinding != null){
                        bindData(newBinding, context, newCardBody, markwon)
                    }
                    // If bindData just created a new web view, webviewReady is already false here,
                    // so the new page's ready event does the sending.
                    if (webviewReady) {
                        postDataToWebView(webView, newCardBody)
                    }
                }


            },

            RxBusUtil.listen(PluginCodePageReadyEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    webviewReady = true
                    contentBinding?.let { displayWebLoading(it, false) }
                    // Sends the current card. Updates that arrive earlier are skipped by the
                    // webviewReady gate.
                    postDataToWebView(webView, CardBodyData.TEMPLE_CARD_BODY_DATA)
                }
        )


        // Passing true attaches the inflated layout to the container's contentView.
        contentBinding = ViewPluginCodePreviewBinding.inflate(layoutInflater, binding.contentView, true)
        contentBinding?.let { bindData(it, context, cardBodyData, markwon) }
        bindViewModel()
    }

    private fun bindViewModel() {
        // A null container hides the match row, makes the wrap row invisible and shows the code
        // list.
        viewModel.tabLiveData.observe(this) { tabContainer ->
            if (tabContainer == null) {
                contentBinding?.let {
                    enableSmallTab(it, null)
                    updatePreviewContainer(it)
                }
            } else {
                contentBinding?.run {
                    val tabLeftItem = tabContainer.tabLeft
                    val tabRightItem = tabContainer.tabRight
                    val selectedTag = tabContainer.selectedTag
                    // Both rows are bound every time, so a change of smallMode only swaps which
                    // row is visible.
                    enableSmallTab(this, tabContainer.smallMode)
                    bind(layoutTabMatchContainer.tvTabLeft, tabLeftItem, selectedTag)
                    bind(layoutTabMatchContainer.tvTabRight, tabRightItem, selectedTag)
                    bind(layoutTabWrapContainer.tvTabLeft, tabLeftItem, selectedTag)
                    bind(layoutTabWrapContainer.tvTabRight, tabRightItem, selectedTag)
                    updatePreviewContainer(this, selectedTag)
                }
            }
        }
    }

    private fun bind(textView: TextView, tabItem: CodeDetailViewModel.TabItem, selectedTag: String) {
        val context = textView.context
        // Unselectable tabs get the disabled colour, and isActivated marks the tab whose tag
        // equals selectedTag.
        textView.setTextColor(ContextCompat.getColorStateList(context, if (tabItem.tabSelectable) R.color.color_code_tab_text else R.color.text_disabled))
        textView.setText(tabItem.tabTextResId)
        textView.isActivated = tabItem.tabTag == selectedTag
        textView.setOnClickListener {
            // Clicking an unselectable tab shows the not-ready tip, but only when the context is
            // an Activity and the dialog has a window.
            if (tabItem.tabSelectable) {
                viewModel.toggleSelectedTab(selectedTag, tabItem)
            } else if (context is Activity) {
                val window = dialog?.window ?: return@setOnClickListener
                CodeHelper.codeNotReadyTips(window, context)
            }
        }
    }

    // Sends the code content to the preview page, only for previewable cards
    private fun postDataToWebView(webView: TYWebView?, cardBodyData: CardBodyData?) {
        if (webView == null || cardBodyData == null) {
            return
        }
        // Any status other than Preview is dropped without posting.
        if (cardBodyData.codePreviewStatus == CodePreviewStatus.Preview) {
            val data = JSONObject()
            data["content"] = cardBodyData.codeContent
            // The page receives the event "TYPluginCodeContent" with a JSON string of the form
            // {"content": codeContent}.
            WVStandardEventCenter.postNotificationToJS(webView, "TYPluginCodeContent", data.toJSONString())
        }
    }

    private fun bindData(binding: ViewPluginCodePreviewBinding, context: Activity, cardBodyData: CardBodyData?, markwon: Markwon) {
        if (cardBodyData == null) {
            return
        }

        val title = cardBodyData.title
        if (title.isEmpty()) {
            binding.tvTitle.visibility = View.GONE
        } else {
            binding.tvTitle.visibility = View.VISIBLE
            binding.tvTitle.text = title
        }
        // Listeners are replaced on every rebind, so copy always uses the most recently bound
        // card's content.
        binding.ivBack.onDebounceClick {
            dismissAllowingStateLoss()
        }
        binding.ivCopy.onDebounceClick {
            val window = dialog?.window ?: return@onDebounceClick
            CodeHelper.codeCopy(window, context, cardBodyData.codeContent)
        }
        binding.markdownRecyclerView.isNestedScrollingEnabled = false
        // A null result leaves the previous webView and webviewReady untouched; a new view shows
        // the loading overlay until the page-ready event hides it.
        CodePreviewHelper.initWebView(binding.layoutPreviewContainer, cardBodyData.getCodePreviewUrl(DomainConst.BASE_CODE_PREVIEW_URL))?.let {
            displayWebLoading(binding, true)
            webviewReady = false
            webView = it
        }
        binding.markdownRecyclerView.setMarkwon(markwon)
        binding.markdownRecyclerView.setData(cardBodyData.codeWithLanguage)
    }

    private fun displayWebLoading(binding: ViewPluginCodePreviewBinding, displayLoading: Boolean) {
        binding.layoutLoadingContainer.visibility = if (displayLoading) View.VISIBLE else View.GONE
    }


    private fun enableSmallTab(binding: ViewPluginCodePreviewBinding, enable: Boolean?) {
        // For null, the match row is GONE and the wrap row INVISIBLE; for false, match is VISIBLE
        // and wrap INVISIBLE; for true, match is GONE and wrap VISIBLE and enabled.
        binding.layoutTabMatchContainer.root.visibility = if (enable != false) View.GONE else View.VISIBLE
        if (enable != true) {
            binding.layoutTabWrapContainer.let {
                // INVISIBLE instead of GONE keeps the wrap row's space in the layout.
                it.root.visibility = View.INVISIBLE
                it.root.isEnabled = false
            }
        } else {
            binding.layoutTabWrapContainer.let {
                it.root.visibility = View.VISIBLE
                it.root.isEnabled = true
            }
        }
    }

    private fun updatePreviewContainer(binding: ViewPluginCodePreviewBinding, tab: String? = null) {
        // Only "tab_preview" shows the web preview; "tab_code", null and any other tag show the
        // code list.
        when (tab) {
            "tab_code" -> displayPreviewContainer(binding, false)
            "tab_preview" -> displayPreviewContainer(binding, true)
            else -> displayPreviewContainer(binding, false)
        }
    }

    private fun displayPreviewContainer(binding: ViewPluginCodePreviewBinding, isDisplay: Boolean) {
        // The two views are always opposite, so exactly one of the code list and the preview is
        // visible.
        binding.markdownRecyclerView.visibility = if (isDisplay) View.GONE else View.VISIBLE
        binding.layoutPreviewContainer.visibility = if (isDisplay) View.VISIBLE else View.GONE
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Disposing stops both event listeners once the sheet is dismissed.
        subscriptions.dispose()
    }

    companion object {
        const val TAG = "CodePreviewDialogFragment"
        const val KEY_MODE = "key_mode"
        /**
         * The mode is stored under KEY_MODE and read back in initContainer, which falls back to
         * "tab_preview" when it is absent.
         */
        fun newInstance(mode: String): CodeDetailDialogFragment {
            val fragment = CodeDetailDialogFragment()
            val bundle = Bundle()
            bundle.putString(KEY_MODE, mode)
            fragment.arguments = bundle
            return fragment
        }
    }
}

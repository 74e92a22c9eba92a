/*
 * Shows a bottom-sheet dialog with a code tab that renders the code as Markdown and a preview tab
 * that hosts a web page fed with that code. The content comes from the shared static
 * CardBodyData.TEMPLE_CARD_BODY_DATA, which is read when the dialog opens and read again on every
 * NativeCodeDetailUpdateEvent. The ViewModel owns the tab state, and bindViewModel turns each
 * emission into tab visibility, labels and which container is shown. The web page only receives
 * code after a PluginCodePageReadyEvent has arrived, and both event subscriptions end when the
 * dialog is dismissed.
 */
package com.aliyun.tongyi.mainchat.code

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
import com.aliyun.tongyi.markwon.util.MarkwonUtil
import com.aliyun.tongyi.network.NetworkConst as DomainConst
import com.aliyun.tongyi.uikit.databinding.FragmentEmbeddedFullViewBinding
import com.aliyun.tongyi.uikit.widget.dialog.BaseBottomSheetDialog
import com.aliyun.tongyi.uikit.widget.dialog.EmbeddedContainerDialogFragment
import io.noties.markwon.Markwon
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Dialog showing plugin code with a code tab and a web preview tab.
 * */
class CodeDetailDialogFragment : EmbeddedContainerDialogFragment() {

    companion object {
        const val TAG = "CodePreviewDialogFragment"
        const val KEY_MODE = "key_mode"

        /**
         * Stores the mode in the fragment arguments so it survives recreation; initContainer reads
         * it back and falls back to "tab_preview" when it is absent.
         */
        fun newInstance(mode: String): CodeDetailDialogFragment {
            val fragment = CodeDetailDialogFragment()
            val bundle = Bundle()
            bundle.putString(KEY_MODE, mode)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays null until initContainer inflates the layout, so event handlers that fire earlier skip
     * view binding.
     */
    private var contentBinding: ViewPluginCodePreviewBinding? = null
    /**
     * Holds the last non-null web view returned by CodePreviewHelper.initWebView; a null result
     * keeps the previous one.
     */
    private var webView: TYWebView? = null

    /**
     * Becomes true only on PluginCodePageReadyEvent and is never reset, so update events post code
     * only after the page has reported ready.
     */
    private var webviewReady = false
    private val viewModel: CodeDetailViewModel by viewModels()
    private var subscriptions = CompositeDisposable()

    override fun initContainer(binding: FragmentEmbeddedFullViewBinding, dialog: BaseBottomSheetDialog) {
        val activity = activity ?: return
        val markwon = CodeMarkwonHelper.applyCodeMarkwon(
            MarkwonUtil.getMarkwonRecyclerViewBuilder(activity), activity
        ).build()
        val cardBodyData = CardBodyData.TEMPLE_CARD_BODY_DATA
        // The third argument is true when the title is null or empty; updateTab later receives the
        // same kind of flag from bodyData.title.isEmpty().
        viewModel.initTab(arguments?.getString(KEY_MODE)?: "tab_preview",
            cardBodyData?.codePreviewStatus ?: CodePreviewStatus.NotSupportPreview, cardBodyData?.title.isNullOrEmpty())

        // The subscriptions are registered before the layout is inflated, which is why both
        // handlers reach the binding through contentBinding?.let.
        subscriptions.addAll(
            RxBusUtil.listen(NativeCodeDetailUpdateEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val bodyData = CardBodyData.TEMPLE_CARD_BODY_DATA
                    if (bodyData != null) {
                        // Each update re-evaluates the tabs, rebinds the views and, once the page
                        // is ready, pushes the new code to the web page.
                        viewModel.updateTab(bodyData.codePreviewStatus, bodyData.title.isEmpty())
                        contentBinding?.let {
                            bindData(it, activity, bodyData, markwon)
                        }
                        if (webviewReady) {
                            postDataToWebView(webView, bodyData)
                        }
                    }
                },
            RxBusUtil.listen(PluginCodePageReadyEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Hides the loading overlay that bindData showed when it created the web view.
                    webviewReady = true
                    contentBinding?.let {
                        displayWebLoading(it, false)
                    }
                    // This posts the current shared body data, the same value re-read by the
                    // update handler.
                    postDataToWebView(webView, CardBodyData.TEMPLE_CARD_BODY_DATA)
                },
        )

        // The binding is assigned only after bindData runs, and bindViewModel comes last so its
        // observer finds a non-null contentBinding.
        val rootBinding = ViewPluginCodePreviewBinding.inflate(layoutInflater, binding.contentView, true)
        bindData(rootBinding, activity, cardBodyData, markwon)
        contentBinding = rootBinding
        bindViewModel()
    }

    private fun bindViewModel() {
        // A null container hides both tab rows and shows the code view; otherwise both tab rows
        // are bound, and only one of them is visible.
        viewModel.tabLiveData.observe(this) { tabContainer ->
            if (tabContainer == null) {
                contentBinding?.let {
                    enableSmallTab(it, null)
                    updatePreviewContainer(it)
                }
            } else {
                val tabLeft = tabContainer.tabLeft
                val tabRight = tabContainer.tabRight
                val selectedTag = tabContainer.selectedTag
                contentBinding?.let {
                    enableSmallTab(it, tabContainer.smallMode)

                    bind(it.layoutTabMatchContainer.tvTabLeft, tabLeft, selectedTag)
                    bind(it.layoutTabMatchContainer.tvTabRight, tabRight, selectedTag)
                    bind(it.layoutTabWrapContainer.tvTabLeft, tabLeft, selectedTag)
                    bind(it.layoutTabWrapContainer.tvTabRight, tabRight, selectedTag)

                    updatePreviewContainer(it, selectedTag)
                }
            }
        }
    }

    private fun bind(textView: TextView, tabItem: CodeDetailViewModel.TabItem, selectedTag: String) {
        val context = textView.context
        val colorStateList = ContextCompat.getColorStateList(context,
            if (tabItem.tabSelectable)
                R.color.color_code_tab_text
            else
                R.color.text_disabled)
        tabItem.run {
            textView.setTextColor(colorStateList)
            textView.setText(tabTextResId)
            // Marks the tab activated when its tag equals the currently selected tag, which the
            // colour state list can use to style the selected tab.
            textView.isActivated = tabTag == selectedTag
            textView.setOnClickListener {
                // A selectable tab forwards both its own tag and the current selection to the
                // ViewModel; an unselectable tab only shows the not-ready tip, and only when the
                // context is an Activity and the dialog has a window.
                if (this.tabSelectable) {
                    viewModel.updateSelectedTab(this.tabTag, selectedTag)
                } else if (context is Activity) {
                    dialog?.window?.let {
                        CodeHelper.codeNotReadyTips(it, context)
                    }
                }
            }
        }
    }

    private fun postDataToWebView(webView: TYWebView?, cardBodyData: CardBodyData?) {
        // Sends nothing unless the status is Preview, so cards that cannot be previewed never
        // reach the page.
        if (webView != null && cardBodyData != null && cardBodyData.codePreviewStatus == CodePreviewStatus.Preview) {
            val data = JSONObject()
            data["content"] = cardBodyData.codeContent
            // The page receives a JSON string such as {"content": "<code>"} under the event name
            // TYPluginCodeContent.
            WVStandardEventCenter.postNotificationToJS(webView, "TYPluginCodeContent", data.toJSONString())
        }
    }

    private fun bindData(rootBinding: ViewPluginCodePreviewBinding, context: Activity,
                         cardBodyData: CardBodyData?,
                         markwon: Markwon
    ) {
        // A null body leaves every view exactly as it was, including any web view created earlier.
        if (cardBodyData == null) return
        val title = cardBodyData.title
        rootBinding.tvTitle.run {
            if (title.isEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = title
            }
        }

        rootBinding.ivClose.onDebounceClick {
            dismissAllowingStateLoss()
        }

        rootBinding.ivCopy.onDebounceClick {
            // Copying needs the dialog window; if the dialog has no window the click does nothing.
            val window = dialog?.window ?: return@onDebounceClick
            CodeHelper.codeCopy(window, context, cardBodyData.codeContent)
        }

        rootBinding.markdownRecyclerView.isNestedScrollingEnabled = false
        // add preview content container
        val webView = CodePreviewHelper.initWebView(rootBinding.layoutPreviewContainer,
            cardBodyData.getCodePreviewUrl(DomainConst.BASE_CODE_PREVIEW_URL))
        // The loading overlay is shown only when a web view was created, and it stays visible
        // until the page-ready event hides it.
        if (webView != null) {
            displayWebLoading(rootBinding, true)
            this.webView = webView
        }

        rootBinding.markdownRecyclerView.let {
            it.setMarkwon(markwon)
            it.setData(cardBodyData.codeWithLanguage)
        }
    }

    private fun displayWebLoading(rootBinding: ViewPluginCodePreviewBinding, displayLoading: Boolean) {
        rootBinding.layoutLoadingContainer.visibility = if (displayLoading) View.VISIBLE else View.GONE
    }

    /**
     * 设置UI样式
     * @param enable true 表示使用小样式，false表示使用大样式，null表示都禁用
     * */
    private fun enableSmallTab(rootBinding: ViewPluginCodePreviewBinding, enable: Boolean?) {
        // The null case gives the match row GONE and the wrap row INVISIBLE, so both are hidden
        // while the wrap row still takes up its space. For example, false shows the match row and
        // disables the wrap row, and true shows only the wrap row.
        rootBinding.layoutTabMatchContainer.root.visibility = if (enable == false) View.VISIBLE else View.GONE
        if (enable == true) {
            rootBinding.layoutTabWrapContainer.root.visibility = View.VISIBLE
            rootBinding.layoutTabWrapContainer.root.isEnabled = true
        } else {
            rootBinding.layoutTabWrapContainer.root.visibility = View.INVISIBLE
            rootBinding.layoutTabWrapContainer.root.isEnabled = false
        }
    }

    private fun updatePreviewContainer(rootBinding: ViewPluginCodePreviewBinding, tab: String? = null) {
        // Only "tab_preview" shows the web preview; "tab_code", null and any other tag show the
        // code list.
        if (tab == "tab_code") {
            displayPreviewContainer(rootBinding, false)
        } else if (tab == "tab_preview") {
            displayPreviewContainer(rootBinding, true)
        } else {
            displayPreviewContainer(rootBinding, false)
        }
    }

    private fun displayPreviewContainer(rootBinding: ViewPluginCodePreviewBinding, isDisplay: Boolean) {
        // The code list and the preview container always have opposite visibility, so exactly one
        // of them is shown.
        rootBinding.markdownRecyclerView.visibility = if (isDisplay) View.GONE else View.VISIBLE
        rootBinding.layoutPreviewContainer.visibility = if (isDisplay) View.VISIBLE else View.GONE
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Disposing ends both event subscriptions, so later update or page-ready events no longer
        // touch this dialog's views or web view.
        subscriptions.dispose()
    }
}

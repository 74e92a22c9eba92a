/*
 * Shows a deep research web page in a bottom-sheet dialog with a title and back, share and copy
 * buttons above the shared WebView preview. newInstance stores the title and URL as fragment
 * arguments, and initContainer reads them back when it inflates the content view. The share and
 * copy buttons pass the dialog's window and the activity to DeepResearchFunctionHelper.
 */
package com.aliyun.tongyi.messagelist.deepresearch

import android.content.DialogInterface
import android.os.Bundle
import com.aliyun.tongyi.chatfeeds.databinding.ViewDeepResearchWebPreviewBinding
import com.aliyun.tongyi.messagelist.code.CodePreviewHelper
import com.aliyun.tongyi.uikit.databinding.FragmentEmbeddedFullViewBinding
import com.aliyun.tongyi.uikit.widget.dialog.BaseBottomSheetDialog
import com.aliyun.tongyi.uikit.widget.dialog.EmbeddedContainerDialogFragment
import io.reactivex.disposables.CompositeDisposable

/**
 * Deep Research WebView 预览的 BottomSheet Dialog。
 * 复用 [CodePreviewHelper.initWebView] 加载 webUrl。
 */
class DeepResearchWebPreviewDialogFragment private constructor() : EmbeddedContainerDialogFragment() {

    private var contentBinding: ViewDeepResearchWebPreviewBinding? = null
    private var subscriptions: CompositeDisposable = CompositeDisposable()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        subscriptions.dispose()
    }

    /**
     * Inflating with attachToParent set to true adds the content directly to binding.contentView.
     * The returned binding is kept in contentBinding.
     */
    override fun initContainer(binding: FragmentEmbeddedFullViewBinding, dialog: BaseBottomSheetDialog) {
        contentBinding = ViewDeepResearchWebPreviewBinding.inflate(
            layoutInflater,
            binding.contentView,
            true
        ).apply {
            bindData(
                this,
                arguments?.getString(KEY_TITLE),
                arguments?.getString(KEY_URL)
            )
        }
    }

    private fun bindData(
        binding: ViewDeepResearchWebPreviewBinding,
        title: String?,
        webUrl: String?
    ) {
        // If no activity is attached, nothing is bound: the title, buttons and WebView stay unset.
        val activity = activity ?: return
        binding.tvTitle.text = title

        binding.ivBack.setOnClickListener { dismissAllowingStateLoss() }

        binding.ivShare.setOnClickListener {
            // If the dialog or its window is null at click time, the click does nothing.
            dialog?.window?.let {
                DeepResearchFunctionHelper.showShareLayer(it, activity, webUrl)
            }
        }

        binding.ivCopy.setOnClickListener {
            dialog?.window?.let {
                DeepResearchFunctionHelper.showCopyUrlSnackBar(it, activity, webUrl)
            }
        }

        // Passing the loading container lets CodePreviewHelper hide it when the page finishes
        // loading or fails.
        CodePreviewHelper.initWebView(
            binding.layoutPreviewContainer,
            webUrl,
            binding.loadingLayoutContainer,
        )
    }

    companion object {
        const val TAG = "DeepResearchWebPreviewDialogFragment"

        private const val KEY_TITLE = "key_title"
        private const val KEY_URL = "key_url"

        /**
         * The title and URL go into the arguments Bundle, which keeps them across fragment
         * recreation. The constructor is private, so instances are created here.
         */
        fun newInstance(
            title: String,
            url: String
        ): DeepResearchWebPreviewDialogFragment = DeepResearchWebPreviewDialogFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_TITLE, title)
                putString(KEY_URL, url)
            }
        }
    }
}

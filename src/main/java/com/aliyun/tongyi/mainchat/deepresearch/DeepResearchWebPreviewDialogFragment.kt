/*
 * Shows a deep-research web page in an embedded bottom-sheet container with a title, a close
 * button, a share button and a copy button. newInstance stores the title and URL in the fragment
 * arguments. When the container is built, the content layout is inflated into it and those
 * arguments are passed to bindData. bindData wires the buttons to DeepResearchFunctionHelper and
 * loads the URL through CodePreviewHelper. The subscriptions set is disposed when the dialog is
 * dismissed.
 */
package com.aliyun.tongyi.mainchat.deepresearch

import android.content.DialogInterface
import android.os.Bundle
import com.aliyun.tongyi.chatfeeds.databinding.ViewDeepResearchWebPreviewBinding
import com.aliyun.tongyi.mainchat.code.CodePreviewHelper
import com.aliyun.tongyi.uikit.databinding.FragmentEmbeddedFullViewBinding
import com.aliyun.tongyi.uikit.widget.dialog.BaseBottomSheetDialog
import com.aliyun.tongyi.uikit.widget.dialog.EmbeddedContainerDialogFragment
import io.reactivex.disposables.CompositeDisposable

/**
 * The constructor is private, so instances come only from newInstance, which always sets both
 * arguments.
 */
internal class DeepResearchWebPreviewDialogFragment private constructor(
) : EmbeddedContainerDialogFragment() {

    private var contentBinding: ViewDeepResearchWebPreviewBinding? = null
    private var subscriptions = CompositeDisposable()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Once disposed, a CompositeDisposable disposes anything added to it later, so this
        // instance is not reusable after dismissal.
        subscriptions.dispose()
    }

    override fun initContainer(
        binding: FragmentEmbeddedFullViewBinding,
        dialog: BaseBottomSheetDialog
    ) {
        // Passing true attaches the inflated layout straight into the container's contentView.
        val itemContentBinding = ViewDeepResearchWebPreviewBinding.inflate(
            layoutInflater, binding.contentView, true
        )
        contentBinding = itemContentBinding

        val title = arguments?.getString(KEY_TITLE)
        val url = arguments?.getString(KEY_URL)
        bindData(itemContentBinding, title, url)
    }

    private fun bindData(
        itemContentBinding: ViewDeepResearchWebPreviewBinding,
        title: String?,
        url: String?
    ) {
        // Without an attached activity, nothing is bound: no title, no listeners and no web view
        // load.
        val context = activity ?: return
        itemContentBinding.tvTitle.text = title
        itemContentBinding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        itemContentBinding.ivShare.setOnClickListener {
            // The dialog's window is used so the snackbar or share layer appears over the sheet;
            // if there is no window, the tap does nothing.
            dialog?.window?.let {
                DeepResearchFunctionHelper.showShareLayer(it, context, url)
            }
        }
        itemContentBinding.ivCopy.setOnClickListener {
            dialog?.window?.let {
                DeepResearchFunctionHelper.showCopyUrlSnackBar(it, context, url)
            }
        }
        val container = itemContentBinding.layoutPreviewContainer
        val loadingView = itemContentBinding.loadingLayoutContainer
        CodePreviewHelper.initWebView(container, url, loadingView)
    }

    companion object {
        const val TAG = "DeepResearchWebPreviewDialogFragment"
        private const val KEY_TITLE = "key_title"
        private const val KEY_URL = "key_url"

        fun newInstance(title: String, url: String): DeepResearchWebPreviewDialogFragment {
            val fragment = DeepResearchWebPreviewDialogFragment()
            val bundle = Bundle()
            bundle.putString(KEY_TITLE, title)
            bundle.putString(KEY_URL, url)
            fragment.arguments = bundle
            return fragment
        }
    }

}

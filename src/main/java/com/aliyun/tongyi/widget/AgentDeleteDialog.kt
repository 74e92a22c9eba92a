/*
 * A confirmation dialog that shows a caller-supplied message with a cancel button and a delete
 * button; each button notifies an optional listener and then dismisses. Callers set the text and
 * listener before showing, because the text is copied into the view only in onViewCreated, so a
 * later setContent has no effect until the view is recreated. Each resume re-centres the window
 * and sets its width from the screen width. show ignores a request when a fragment with the same
 * tag already exists. A lookup cache of child views lives only as long as the view.
 */
package com.aliyun.tongyi.widget

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.DialogAgentDeleteBinding
import com.aliyun.tongyi.utils.DensityUtils
import com.aliyun.tongyi.utils.ScreenUtils

class AgentDeleteDialog : DialogFragment() {

    private var tips: String = ""
    private var listener: DialogListener? = null

    private lateinit var binding: DialogAgentDeleteBinding

    interface DialogListener {
        fun onDelete()
        fun onCancel()
    }

    private fun updateWindow() {
        val window = dialog?.window
        val layoutParams = window?.attributes
        // The cast throws if the dialog content's parent is not a FrameLayout.
        val rootView = requireView().parent as FrameLayout
        rootView.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.CENTER)
        layoutParams?.x = 0
        layoutParams?.y = 0
        layoutParams?.width = ScreenUtils.getScreenWidth(requireContext()) - DensityUtils.dp2px(requireContext(), 100f)
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = layoutParams
        window?.setBackgroundDrawable(
            ContextCompat.getDrawable(requireContext(), R.drawable.bg_rectangle_solid_white_24)
        )
    }

    private fun bindViews() {
        binding.tvTips.text = tips

        // The listener is called before the dialog is dismissed; with no listener the button only
        // dismisses.
        binding.tvCancel.setOnClickListener {
            listener?.onCancel()
            dismissAllowingStateLoss()
        }
        binding.tvAction.setOnClickListener {
            listener?.onDelete()
            dismissAllowingStateLoss()
        }
    }

    fun setContent(content: String) {
        tips = content
    }

    fun setListener(listener: DialogListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, 0)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = DialogAgentDeleteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The window and the view's parent must both exist before they can be sized, and this runs
        // again on every resume.
        updateWindow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isCancelable = true
        bindViews()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Flushing pending transactions lets findFragmentByTag see a dialog whose show was
            // committed but not yet run, so two quick calls with one tag show one dialog.
            manager.executePendingTransactions()
            val fragment = manager.findFragmentByTag(tag)
            if (fragment?.isAdded == true) {
                return
            }
            // Only a missing fragment leads to showing; one found with the tag but not added also
            // blocks it, and any exception is printed and swallowed.
            if (fragment == null) {
                super.show(manager, tag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Maps view ids to views from the current hierarchy.
     */
    val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(viewId: Int): View? {
        // A null view or an unknown id returns null without storing an entry, so later calls look
        // the view up again.
        return viewCache.getOrPut(viewId) {
            view?.findViewById<View>(viewId)
                    ?: return null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops cached views from outliving their hierarchy, and a recreated view
        // starts with fresh lookups.
        clearViewCache()
    }
}

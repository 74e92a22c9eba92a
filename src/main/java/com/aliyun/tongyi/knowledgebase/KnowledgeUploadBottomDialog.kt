/*
 * Builds the upload sheet's view from the files that KnowledgeUploadHelper holds for one knowledge
 * base, with a title showing done and total counts and three buttons that close the sheet. The
 * kbId travels in the fragment arguments set by newInstance, so the framework restores it when it
 * recreates the fragment. The binding lives only from onCreateView to onDestroyView, and
 * refreshTitle returns early when it is null, so a late adapter callback after the view is gone
 * does nothing.
 */
package com.aliyun.tongyi.knowledgebase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.DialogKnowledgeUploadLayoutBinding
import com.aliyun.tongyi.uikit.base.BaseBottomSheetDialogFragment

/**
 * The upload sheet of a knowledge base: its files with their upload state, the count done of all,
 * a button that stops every upload and one that leaves the uploads running behind the page.
 */
class KnowledgeUploadBottomDialog : BaseBottomSheetDialogFragment() {

    companion object {
        private const val ARG_KB_ID = "kbId"

        /**
         * Use this rather than the constructor, because kbId is read back from these arguments.
         */
        fun newInstance(kbId: String): KnowledgeUploadBottomDialog =
            KnowledgeUploadBottomDialog().apply {
                arguments = Bundle().apply { putString(ARG_KB_ID, kbId) }
            }
    }

    private var binding: DialogKnowledgeUploadLayoutBinding? = null

    /**
     * Empty when the arguments hold no id.
     */
    private val kbId: String
        get() = arguments?.getString(ARG_KB_ID).orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogKnowledgeUploadLayoutBinding.inflate(inflater, container, false)
        this.binding = binding
        val adapter = KnowledgeUploadListAdapter()
        binding.rvUploadList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvUploadList.adapter = adapter
        // refreshTitle runs each time the adapter calls back, so the done count follows the list.
        adapter.setData(KnowledgeUploadHelper.getFiles(kbId)) { refreshTitle() }
        // Sets the title once before any callback comes.
        refreshTitle()
        binding.ivClose.setOnClickListener { dismiss() }
        binding.btnBackgroundUpload.setOnClickListener { dismiss() }
        // Only this button cancels the base's uploads; the other two just close and leave them
        // running.
        binding.tvStopUpload.setOnClickListener {
            KnowledgeUploadHelper.stopAll(kbId)
            dismiss()
        }
        return binding.root
    }

    private fun refreshTitle() {
        val binding = binding ?: return
        binding.tvTitle.text = getString(
            R.string.knowledge_upload_title,
            KnowledgeUploadHelper.getDoneFileSize(kbId),
            KnowledgeUploadHelper.getAllFileSize(kbId)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding once the view is destroyed.
        binding = null
    }
}

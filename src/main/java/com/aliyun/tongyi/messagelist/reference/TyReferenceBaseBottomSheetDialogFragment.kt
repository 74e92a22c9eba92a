package com.aliyun.tongyi.messagelist.reference

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.aliyun.tongyi.databinding.LayoutReferenceLinkBottomSheetBinding
import com.aliyun.tongyi.uikit.widget.dialog.TyBottomSheetDialogFragment

/**
 * The reference sheets' base: a bottom sheet with a source count, a close button and an epoxy list,
 * which each sheet fills from its arguments in onViewCreated.
 */
open class TyReferenceBaseBottomSheetDialogFragment : TyBottomSheetDialogFragment() {

    protected lateinit var binding: LayoutReferenceLinkBottomSheetBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutReferenceLinkBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivClose.setOnClickListener { dismiss() }
    }
}

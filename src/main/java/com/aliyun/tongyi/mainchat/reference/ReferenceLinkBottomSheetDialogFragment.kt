/*
 * Shows a list of reference links in a bottom sheet dialog. newInstance stores a JSON string in
 * the arguments under KEY. onCreateView inflates the binding, which must exist before
 * onViewCreated. onViewCreated parses that string into ReferenceLink objects with fastjson, then
 * fills the adapter and the count label. onStart opens the sheet expanded, with no collapsed
 * state, and sizes the window to 75% of the screen height, pinned to the bottom.
 */
package com.aliyun.tongyi.mainchat.reference

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.LayoutReferenceLinkBottomSheetBinding
import com.aliyun.tongyi.hybridfeed.bean.link.ReferenceLink
import com.aliyun.tongyi.uikit.widget.dialog.TyBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior

class ReferenceLinkBottomSheetDialogFragment : TyBottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView; because it is lateinit, reading it before that throws.
     */
    private lateinit var binding: LayoutReferenceLinkBottomSheetBinding
    private var referenceLinkAdapter = ReferenceLinkAdapter()

    companion object {
        const val TAG = "ReferenceLinkBottomSheetDialogFragment"
        const val KEY = "referenceLink"
        private const val DEFAULT_HEIGHT_RATIO = 0.75f

        // The string is expected to be a JSON array of ReferenceLink objects, but it is only
        // parsed in onViewCreated, so malformed text is accepted here.
        fun newInstance(param: String): ReferenceLinkBottomSheetDialogFragment {
            val fragment = ReferenceLinkBottomSheetDialogFragment()
            val args = Bundle()
            args.putString(KEY, param)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutReferenceLinkBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every start, so the sheet state and window size are applied again each
        // time the fragment becomes visible.
        dialog?.let { dialogInstance ->
            val bottomSheet = dialogInstance.findViewById<View>(
                R.id.design_bottom_sheet
            )
            bottomSheet?.let { sheet ->
                val behavior = BottomSheetBehavior.from(sheet)
                // 先设置STATE_EXPANDED，确保正确的展开状态
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.isDraggable = true
                sheet.background = null

                // 禁用折叠功能，去掉折叠页
                behavior.isSkipCollapsed = true
                // Together with isSkipCollapsed, this keeps the sheet from resting at a partial
                // peek height.
                behavior.peekHeight = 0
            }

            dialogInstance.window?.let { window ->
                // 使用精确的高度计算
                val screenHeight =
                    DisplayMetrics.getheightPixels(
                        resources.displayMetrics
                    )
                // For example, a 2400 px screen gives a 1800 px window; toInt drops any fraction.
                val targetHeight = (screenHeight * DEFAULT_HEIGHT_RATIO).toInt()
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, targetHeight)
                window.setGravity(Gravity.BOTTOM)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.apply {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
            adapter = referenceLinkAdapter
        }
        binding.ivClose.setOnClickListener {
            dismiss()
        }

        // This is null when there are no arguments, no string or unparseable JSON; runCatching
        // swallows the parse error, so the sheet shows an empty list.
        val referenceLinks = arguments?.let { bundle ->
            bundle.getString(KEY)?.let { jsonString ->
                runCatching {
                    JSON.parseArray(jsonString, ReferenceLink::class.java)
                }.getOrNull()
            }
        }

        // A null list shows a count of 0, matching the empty list passed to the adapter.
        binding.sourceCount.text =
            context?.getString(R.string.source_detail_count, referenceLinks?.size ?: 0)
        referenceLinkAdapter.setData(referenceLinks ?: arrayListOf())
    }

}

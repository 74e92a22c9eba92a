/*
 * Shows one search reference in a bottom sheet. newInstance stores the report serialized in the
 * arguments. onCreateView inflates the layout into the lateinit binding field. onViewCreated reads
 * the report back: if it is missing, the sheet shows a warning and closes; otherwise initView
 * fills the title, icon and body. onStart forces the sheet fully open and sizes the dialog window
 * to a fixed share of the screen height.
 */
package com.aliyun.tongyi.mainchat.reference

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.TYWebViewActivity
import com.aliyun.tongyi.databinding.LayoutReferenceBottomSheetBinding
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceSearchReport
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.uikit.widget.dialog.TyBottomSheetDialogFragment
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior

class ReferenceBottomSheetDialogFragment: TyBottomSheetDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = LayoutReferenceBottomSheetBinding.inflate(inflater, container, false)
        // Saved to the field because initView reads it later, so this must run before
        // onViewCreated.
        this.binding = binding
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.let { dialog ->
            dialog.findViewById<View>(R.id.design_bottom_sheet)
                ?.let { sheet ->
                    sheet.let {
                        // The behavior attached to the dialog's sheet container is fetched so its
                        // state and drag settings can be forced each time the dialog starts.
                        BottomSheetBehavior.from<View>(it).let { behavior ->
                            behavior.state = BottomSheetBehavior.STATE_EXPANDED;
                            behavior.isDraggable = true    // enable dragging for behavior and Bottom Sheet area to scroll
                            sheet.background = null // clear the sheet's default background

                            behavior.apply {
                                skipCollapsed = true    // using this, will skip the STATE_COLLAPSED callback
                                // With skipCollapsed set and a zero peek height, dragging down
                                // from expanded goes straight to hidden instead of stopping at a
                                // collapsed height.
                                peekHeight = 0
                            }
                        }
                    }
                }

            dialog.window?.let {
                // The window height is the screen height times DEFAULT_HEIGHT_RATIO. For example,
                // a 2000 px screen gives 2000 * 0.65 = 1300 px, and toInt drops any fraction.
                it.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (DisplayMetrics.getheightPixels(resources.displayMetrics) * DEFAULT_HEIGHT_RATIO).toInt()
                )
                it.setGravity(Gravity.BOTTOM)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity ?: return
        // A missing argument yields null here, which takes the warning-and-dismiss path below.
        val tyReference = arguments?.getSerializable(KEY_REFERENCE) as TyReferenceSearchReport?
        if (tyReference == null) {
            KAliyunUI.showSnackBar(activity, "页面参数错误", type = KAliyunUI.ToastType.WARNING)
            // Allowing state loss avoids an exception if the host has already saved its state.
            dismissAllowingStateLoss()
            return
        }
        initView(tyReference)
    }

    private fun initView(tyReference: TyReferenceSearchReport) {
        // Returns without binding when the fragment is no longer attached to an activity.
        val activity = activity ?: return
        binding.apply {
            // The title is prefixed with the reference index, so index 3 and title "Foo" show as
            // "3. Foo".
            tvTitle.text = "${tyReference.index}. ${tyReference.title}"
            val icon =
                tyReference.hostLogo.takeIf { it.isNullOrEmpty().not() }
                    ?: "https://img.alicdn.com/imgextra/i1/O1CN01SsyJGk1GrehRMCOES_!!6000000000676-2-tps-64-64.png"
            Glide.with(activity).load(icon).into(ivTitleIcon)
            layoutTitleContainer.setOnClickListener {
                // A tap does nothing when the url is null or empty.
                val url = tyReference.url.takeIf { it.isNullOrEmpty().not() } ?: return@setOnClickListener
                TYWebViewActivity.launch(activity, url)
            }

            tvContentTitle.text = tyReference.title ?: ""
            tvContentDescription.text = tyReference.publishTime ?: ""
            tvContentBody.text = tyReference.body ?: ""
        }
    }

    companion object {
        const val TAG = "ReferenceBottomSheetDialogFragment"
        private const val KEY_REFERENCE = "key_reference"
        /**
         * The share of screen height applied to the dialog window in onStart.
         */
        private const val DEFAULT_HEIGHT_RATIO = 0.65f

        fun newInstance(tyReference: TyReferenceSearchReport): ReferenceBottomSheetDialogFragment {
            return ReferenceBottomSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_REFERENCE, tyReference)
                }
            }
        }
    }

    private lateinit var binding: LayoutReferenceBottomSheetBinding
}

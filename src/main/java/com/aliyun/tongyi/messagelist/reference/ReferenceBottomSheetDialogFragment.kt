/*
 * Shows one search reference in a bottom sheet that opens fully expanded at 65% of the screen
 * height. newInstance stores the TyReferenceSearchReport in the arguments. onViewCreated reads it
 * back, dismisses the sheet if it is absent, and otherwise passes it to initView, which fills the
 * title, logo and text fields. Tapping the title opens the reference URL in TYWebViewActivity, but
 * certain video links are first rewritten to an in-app player page.
 */
package com.aliyun.tongyi.messagelist.reference

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.aliyun.tongyi.browser.TYWebViewActivity
import com.aliyun.tongyi.databinding.LayoutReferenceBottomSheetBinding
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceSearchReport
import com.aliyun.tongyi.kit.utils.addQueryParameter
import com.aliyun.tongyi.network.retrofit.config.DomainEnum
import com.aliyun.tongyi.network.retrofit.config.NetworkEnvManager
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.uikit.widget.dialog.TyBottomSheetDialogFragment
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.Serializable

/**
 * 引用详情页面BottomSheet弹窗
 * 用于展示引用的详细信息，包括标题、内容等
 *
 */
class ReferenceBottomSheetDialogFragment : TyBottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView and read by initView, so it must only be touched after the view is
     * created.
     */
    private lateinit var binding: LayoutReferenceBottomSheetBinding

    companion object {
        const val TAG = "ReferenceBottomSheetDialogFragment"
        private const val KEY_REFERENCE = "key_reference"
        /**
         * 默认的高度比例（占屏幕高度的65%）
         */
        private const val DEFAULT_HEIGHT_RATIO = 0.65f

        /**
         * The report travels in the arguments Bundle as a Serializable. KEY_REFERENCE must match
         * the key read in onViewCreated.
         */
        fun newInstance(tyReference: TyReferenceSearchReport): ReferenceBottomSheetDialogFragment {
            return ReferenceBottomSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_REFERENCE, tyReference)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutReferenceBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // 设置弹窗高度
        dialog?.let { dialog ->
            // 获取BottomSheet的根view
            val bottomSheetView = dialog.findViewById<View>(com.aliyun.tongyi.R.id.design_bottom_sheet)
            if (bottomSheetView != null) {
                // The expanded state, skipped collapse and zero peek height keep the sheet either
                // fully open or hidden. Dragging down therefore dismisses it rather than leaving a
                // collapsed strip.
                val behavior = BottomSheetBehavior.from(bottomSheetView)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.isDraggable = true
                // Clearing the container background lets the inflated layout's own background
                // show.
                bottomSheetView.background = null

                // 跳过折叠状态
                behavior.skipCollapsed = true
                behavior.peekHeight = 0
            }

            // 设置对话框窗口的高度
            dialog.window?.let { window ->
                val screenHeight = DisplayMetrics.getheightPixels(resources.displayMetrics)
                // For example, a 2400 px screen gives 2400 × 0.65 = 1560 px, truncated by toInt.
                val windowHeight = (screenHeight * DEFAULT_HEIGHT_RATIO).toInt()
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, windowHeight)
                // Bottom gravity keeps the shortened window anchored to the bottom edge.
                window.setGravity(Gravity.BOTTOM)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the fragment has no activity, nothing is bound and the views stay empty.
        val ctx = activity ?: return

        val reference: TyReferenceSearchReport? = arguments?.getSerializable(KEY_REFERENCE) as TyReferenceSearchReport?

        if (reference == null) {
            // A missing argument shows a warning and closes the sheet. dismissAllowingStateLoss
            // does not throw if state was already saved.
            KAliyunUI.showSnackBar(ctx, "页面参数错误", KAliyunUI.ToastType.WARNING)
            dismissAllowingStateLoss()
            return
        }

        initView(reference)
    }

    /**
     * 初始化视图，绑定数据到UI组件
     */
    private fun initView(
        tyReference: TyReferenceSearchReport,
    ) {
        val ctx = activity ?: return
        val binding = this.binding

        //设置标题
        binding.tvTitle.text = "${tyReference.getIndex()}. ${tyReference.title}"

        //设置logo
        var hostLogo = tyReference.getHostLogo()
        if(hostLogo.isNullOrEmpty()) {
            // Falls back to a fixed image URL when the report has no host logo.
            hostLogo = "https://img.alicdn.com/imgextra/i1/O1CN01SsyJGk1GrehRMCOES_!!6000000000676-2-tps-64-64.png"
        }
        Glide.with(ctx).load(hostLogo).into(binding.ivTitleIcon)

        //设置打开点击事件
        binding.layoutTitleContainer.setOnClickListener { view ->
            val url = tyReference.url
            // With no URL, tapping the title does nothing.
            if (url.isNullOrEmpty()) {
                return@setOnClickListener
            }
            
            // Set only when the player page was launched, so the plain URL is not also opened.
            var isJumpCatch = false
            //视频拦截特殊逻辑
            if(url.contains("video-page-710")){
                try {
                    val uri = url.toUri()
                    var id = uri.getQueryParameter("id") ?: ""
                    val h = uri.getQueryParameter("h") ?: ""
                    // Only ids with these two prefixes go to the player. Any other id, or a parse
                    // failure caught below, falls through to opening the original URL. For
                    // example, id=26_x and h=y end up appended after inFullScreen=1 as
                    // &id=26_x&h=y.
                    if(id.startsWith("26_") || id.startsWith("27_")){
                        var baseUrl = NetworkEnvManager.getBaseUrlByDomain(DomainEnum.BASE_H5_URL) + "/app/tongyi-fe/tongyi-hybrid-assets/player?hideNavBar=true&inFullScreen=1"
                        val playerUri = baseUrl.toUri()
                            .addQueryParameter("id", id)
                            .addQueryParameter("h", h)


                        val map = mutableMapOf<String, Serializable>()

                        TYWebViewActivity.launch(ctx, playerUri.toString(), map)
                        isJumpCatch = true
                    }
                }catch (e : Exception){
                    e.printStackTrace()
                }
            }
            if(isJumpCatch) {
                return@setOnClickListener
            }
            TYWebViewActivity.launch(ctx, url)
        }
        //设置简要说明
        binding.tvContentTitle.text = tyReference.title ?: ""
        
        // The description line shows the publish time, or stays blank when there is none.
        binding.tvContentDescription.text = tyReference.getPublishTime() ?: ""
        
        binding.tvContentBody.text = tyReference.getBody() ?: ""
    }
}

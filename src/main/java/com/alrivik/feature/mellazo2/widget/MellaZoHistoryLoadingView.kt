/*
 * Shows a loading placeholder for a history list, then swaps it for a result panel that reports
 * either a failure or an empty history. The constructor inflates the layout, caches four child
 * views and sizes the result panel once. reset and refresh return to the loading state, while fail
 * and empty hide the preview and fill a shared icon and text.
 */
package com.alrivik.feature.mellazo2.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.bririlin.browser.R
import com.alrivik.base.system.SystemInfo
import com.alrivik.feature.mellazo2.tools.func.intToPx
import com.alrivik.ui.resource.ResHelper

class MellaZoHistoryLoadingView : FrameLayout {
    private lateinit var loadingPreview: LinearLayout

    private lateinit var loadingResult: LinearLayout

    private lateinit var failIv: AppCompatImageView

    private lateinit var failTv: AppCompatTextView

    @JvmOverloads
    constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        mContext, attrs, defStyleAttr
    ) {
        // The layout is attached to this view, so the lookups below search its own children; they
        // must run before initView, which reads loadingResult.
        val inflate: View =
            inflate(mContext, R.layout.ai_pic2_photo_history_loading_layout, this)
        loadingPreview = inflate.findViewById(R.id.loading_preview)
        loadingResult = inflate.findViewById(R.id.loading_result_ll)
        failIv = inflate.findViewById(R.id.fail_iv)
        failTv = inflate.findViewById(R.id.fail_tv)
        initView()
    }

    // Result panel spans the screen width minus 40 and sits at a width-proportional offset.
    fun initView() {
        val width = SystemInfo.screenWidth
        loadingResult.layoutParams = LayoutParams(
            width - 40.intToPx(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // Scales 190 by screen width over 375, so a 1080-wide screen gives 1080*190/375 =
            // 547.2, truncated to 547.
            topMargin = (width * 190.0f / 375.0f).toInt()
        }
    }

    fun reset() {
        // Unlike refresh, this also makes the container visible again if a caller hid it.
        visibility = VISIBLE
        loadingPreview.visibility = View.VISIBLE
        loadingResult.visibility = View.GONE
    }

    fun refresh() {
        loadingPreview.visibility = View.VISIBLE
        loadingResult.visibility = View.GONE
    }

    fun fail() {
        loadingPreview.visibility = View.GONE
        loadingResult.visibility = View.VISIBLE
        // fail and empty write to the same icon and text, so whichever ran last decides what they
        // show.
        Glide.with(this)
            .load(ResHelper.getDrawable("ai_pic_history_fail.png"))
            .into(failIv)
        failTv.text = "加载失败，请重试"
    }

    fun empty() {
        loadingPreview.visibility = View.GONE
        loadingResult.visibility = View.VISIBLE
        Glide.with(this)
            .load(ResHelper.getDrawable("ai_pic_history_empty.png"))
            .into(failIv)
        failTv.text = "暂无生成历史"
    }
}

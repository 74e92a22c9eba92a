/*
 * Builds the video page's top bar from an inflated layout that holds back, history and share
 * icons, a title, and a text-style history button inside a wrapper. The icons get tinted drawables
 * at construction. A back tap goes to the callback from setBackCallBack, and a tap on either
 * history view passes one shared 500 ms debounce before reaching the callback from
 * setHistoryCallBack. changeVideoTemplateStyle replaces the history icon with the styled text
 * button.
 */
package com.alrivik.feature.searchpage.aistudio.view.video

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bririlin.browser.R
import com.alrivik.ui.resource.ResHelper.getTintedDrawable
import com.alrivik.ui.resource.ResHelper

/**
 * 视频页面的 TopBar
 */
class MellaZoVideoTopBar(context: Context) : ConstraintLayout(context) {

    /**
     * Assigned once in init from the inflated layout, and read and replaced through the public
     * properties below.
     */
    private lateinit var _titleTv: AppCompatTextView
    private lateinit var _backIv: AppCompatImageView
    private lateinit var _historyIv: AppCompatImageView
    private lateinit var _shareIv: AppCompatImageView
    private lateinit var _historyTvWrapper: FrameLayout
    private lateinit var _historyTv: TextView
    /**
     * Both stay null until their setters are called, so taps before then do nothing.
     */
    private var backCall: (() -> Unit)? = null
    private var historyCall: (() -> Unit)? = null

    // 添加防抖动
    var lastClickTime: Long = 0L

    init {
        val topBarLayout = inflate(context, R.layout.ai_pic2_top_bar_layout, this)

        // These assign the lateinit fields; reading one before it is set throws.
        _titleTv = topBarLayout.findViewById(R.id.ai_pic_title)
        _historyIv = topBarLayout.findViewById(R.id.ai_pic_history)
        _shareIv = topBarLayout.findViewById(R.id.ai_pic_share)

        // Built before the back view is looked up, and applied to it further down along with the
        // other icons.
        val backFun = getTintedDrawable("ai_pic2_top_bar_back.png", "Icon_Black")

        _backIv = topBarLayout.findViewById(R.id.ai_pic_back)
        _backIv.setOnClickListener { if (null != backCall) backCall!!() }

        // Reads through the historyIv property, which works only because _historyIv was assigned
        // above.
        historyIv.setOnClickListener { callHistory() }

        shareIv.setImageDrawable(getTintedDrawable("ai_pic2_top_bar_share.png", "Icon_Black"))
        historyIv.setImageDrawable(getTintedDrawable("ai_pic2_top_bar_history.png", "Icon_Black"))
        _backIv.setImageDrawable(backFun)

        _historyTvWrapper = topBarLayout.findViewById(R.id.ai_pic_history_tv_wrapper)
        _historyTv = topBarLayout.findViewById(R.id.ai_pic_history_tv)
        // The text button and the icon both go through callHistory, so they share one debounce
        // timestamp.
        historyTvWrapper.setOnClickListener { callHistory() }
    }

    // 防抖动
    private fun callHistory() {
        val currentTime = System.currentTimeMillis()
        // Compares against the last accepted tap only: taps at 1000, 1300 and 1600 ms fire at 1000
        // and 1600, because a rejected tap does not update lastClickTime.
        if (currentTime - lastClickTime < 500) return  // 500ms 内忽略重复点击
        lastClickTime = currentTime
        historyCall?.invoke()
    }

    /**
     * 切换为视频模板样式
     */
    fun changeVideoTemplateStyle(needShowHistory: Boolean) {
        // The icon is always hidden here, so with needShowHistory false neither history control is
        // visible.
        historyIv.visibility = GONE
        historyTvWrapper.visibility = if (needShowHistory) VISIBLE else GONE
        historyTvWrapper.background =
            ResHelper.getRoundRectShapeDrawable(ResHelper.dpToPxI(14f), ResHelper.getColor("Button_Grey"))
        historyTv.setTextColor(ResHelper.getColor("Text_Black"))
        historyTv.paint.isFakeBoldText = true
        titleTv.setTextColor(ResHelper.getColor("Text_Black"))
    }

    fun setBackCallBack(call: () -> Unit) {
        backCall = call
    }

    fun setHistoryCallBack(call: () -> Unit) {
        historyCall = call
    }

    /**
     * Each setter only replaces the stored reference; a new view gets none of the listeners or
     * drawables set up in init.
     */
    var titleTv: AppCompatTextView
        get() = _titleTv
        set(titleTv) {
            _titleTv = titleTv
        }

    var historyIv: AppCompatImageView
        get() = _historyIv
        set(value) {
            _historyIv = value
        }

    var shareIv: AppCompatImageView
        get() = _shareIv
        set(shareIv) {
            _shareIv = shareIv
        }

    var historyTvWrapper: FrameLayout
        get() = _historyTvWrapper
        set(value) {
            _historyTvWrapper = value
        }

    var historyTv: TextView
        get() = _historyTv
        set(value) {
            _historyTv = value
        }
}

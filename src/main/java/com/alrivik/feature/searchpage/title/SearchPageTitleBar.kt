/*
 * Builds the search page's title bar, a FrameLayout holding one back ImageView whose taps are
 * logged and sent on as a cancel message. Theme changes reload the icon and recolor the
 * background, and page transitions drive the bar's alpha by scene name: prepare zeroes it,
 * progress moves it, and end or cancel restore 1. A boolean style switches between a transparent,
 * non-clickable bar and an opaque one.
 */
package com.alrivik.feature.searchpage.title

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bririlin.browser.R
import com.alrivik.feature.airship.IThemeChanged
import com.alrivik.feature.searchpage.main.SearchUTStatHelper
import com.alrivik.feature.searchpage.util.SearchPageUtil
import com.alrivik.ui.animation.IPageTransition
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher

/**
 * 搜索页标题栏，包含返回按钮，并参与页面转场动画
 */
class SearchPageTitleBar(context: Context) : FrameLayout(context), IThemeChanged, IPageTransition {

    val backIv = ImageView(context).apply {
        setOnClickListener {
            SearchUTStatHelper.statBackClick()
            MsgDispatcher.getInstance().sendEmptyMessage(MessageDef.MSG_SEARCH_PAGE_CLICK_CANCEL)
        }
    }

    init {
        addView(
            backIv, LayoutParams(
                ResHelper.getDimensionPixelSize(R.dimen.search_page_title_back_size),
                ResHelper.getDimensionPixelSize(R.dimen.search_page_title_back_size)
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
                leftMargin = ResHelper.dpToPxI(20f)
            }
        )
        // Applies the first icon; the background check there skips recoloring, since none is set
        // yet.
        onThemeChanged()
    }

    override fun onThemeChanged() {
        backIv.setImageDrawable(ResHelper.getDrawable("search_page_ic_back.png"))
        // Recolors only when a background exists, so a bar made transparent by
        // setTitleBarBackgroundStyle(true) stays transparent.
        background?.let {
            setBackgroundColor(SearchPageUtil.getPageBackgroundColor())
        }
    }

    override fun getTransitionView(): View = this

    override fun onPageTransitionStart(scene: String) {
    }

    override fun onPageTransition(scene: String, progress: Float) {
        // Other scenes leave alpha unchanged; for example, progress 0.25 gives 0.75 when backing
        // out and 0.25 when entering.
        when (scene) {
            "home_no_keyboard_back" -> {
                // 无键盘状态下返回
                alpha = 1f - progress
            }
            "home_searchbar",
            "home_voice" -> {
                // 首页点击搜索框 / 首页点击语音
                alpha = progress
            }
        }
    }

    override fun onPageTransitionCancel(scene: String) {
        alpha = 1.0f
    }

    override fun onPageTransitionEnd(scene: String) {
        alpha = 1.0f
    }

    override fun onPageTransitionPrepare(scene: String) {
        when (scene) {
            "home_searchbar_back",
            "home_searchbar",
            "home_voice" -> {
                // Starts fade-in scenes from invisible so the first frame doesn't flash at full
                // opacity.
                alpha = 0f
            }
            else -> {
            }
        }
    }

    fun setTitleBarBackgroundStyle(style: Boolean) {
        if (style) {
            setOnClickListener(null)
            isClickable = false
            background = null
        } else {
            // A clickable view with a no-op listener consumes taps, so they don't reach views
            // behind the opaque bar.
            setOnClickListener(mListener)
            isClickable = true
            setBackgroundColor(SearchPageUtil.getPageBackgroundColor())
        }
    }

    private val mListener: OnClickListener = OnClickListener { }
}

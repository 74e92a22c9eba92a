/*
 * Drives one shared MTransition that animates from a search page (the transition's from-page) to a
 * chat page (its to-page). The transition is created by name on first access and given a duration
 * of 300. showSearchPage and showChatPage bind each side, rebuilding that side's transition views
 * only when its container changes (or, for search, when the binding is invalidated), and they
 * clear the old binding first. Search views get start alphas and move vertically toward the root's
 * targetY, while the chat root, title and content fade in and the content slides in.
 * startTransition runs the animation only when the enabled flag is set and the transition is
 * ready, and finishTransition ends it.
 */
package com.alrivik.chat_native.transition

import android.annotation.SuppressLint
import android.view.View
import com.alrivik.ui.mtransition.MTransition
import com.alrivik.ui.mtransition.MTransitionManager
import com.alrivik.ui.mtransition.MTransitionView
import com.alrivik.ui.mtransition.OnTransitListener
import com.alrivik.ui.resource.ResHelper

/**
 * 搜索和聊天间转场动效封装类
 *
 * 该类封装了 m-transition 库，提供了 Search 和 Chat 页面之间的转场动效能力
 */
object SearchAndChatTransitionHelper {
    private const val transitionTag = "SearchAndChat"
    /**
     * Name the transition is created under through MTransitionManager; the single resulting
     * instance is shared by every call on this object.
     */
    private const val transitionName = "search_page_to_chat"
    @SuppressLint("StaticFieldLeak")
    private val transition: MTransition = MTransitionManager.getInstance().createTransition(transitionName)

    /**
     * Runs once, on first access to the object, so the duration is set before any page is bound.
     */
    init {
        // 配置 m-transition 参数
        transition.configure { mt ->
            configureTransition(mt)
        }
    }

    /**
     * 配置 m-transition 参数
     */
    private fun configureTransition(mt: MTransition) {
        // Sets the duration on the shared transition field itself; the mt argument passed in by
        // configure is not read here.
        transition.setDuration(300)  // 动画时长 300ms
    }

    /**
     * 跳转到对话页面的动画
     * @param chatPage chat页面视图对象，包含需要进行动画的View实例。
     */
    fun showChatPage(chatPage: ChatPageViewData) {
        // 只有在目标视图和当前视图不一样时，才重新设置转场
        if (transition.toPage().root() == null
            || transition.toPage().root().view() != chatPage.container) {
            // Clearing first cancels a running transition and drops the old chat binding before
            // the new container is bound. Unlike showSearchPage, a binding to the same container
            // is kept even if it is invalidated.
            clearChatTransition()
            transition.toPage().bindRoot(chatPage.container) { mtv ->
                setupChatView(chatPage, mtv)
            }
        }
    }

    /**
     * 跳转到搜索页面的动画
     * @param searchPage search页面视图对象，包含需要进行动画的View实例。
     */
    fun showSearchPage(searchPage: SearchPageViewData) {
        // 当前视图相同且仍然有效时，不重新设置转场
        if (transition.fromPage().root() != null
            && searchPage.container == transition.fromPage().root().view()
            && !transition.fromPage().isInvalidated()) {
            // A same container whose from-page is invalidated falls through and is rebuilt.
            return
        }
        clearSearchTransition()
        // The setup lambda receives the root transition view, whose targetY() is the vertical end
        // point for the search views.
        transition.fromPage().bindRoot(searchPage.container) { mtv ->
            setupSearchView(searchPage, mtv)
        }
    }

    /**
     * 清理对话页面的动画视图
     */
    fun clearChatTransition() {
        // Only the chat side cancels a running transition; clearSearchTransition leaves a running
        // animation untouched.
        if (transition.isRunning()) {
            transition.cancel()
        }
        if (transition.toPage().root() != null) {
            transition.toPage().clear()
        }
    }

    /**
     * 清理搜索页面的动画视图
     */
    fun clearSearchTransition() {
        if (transition.fromPage().root() != null) {
            transition.fromPage().clear()
        }

    }

    /**
     * 开始过渡动画: runs from the search page to the chat page once both pages are bound.
     */
    fun startTransition() {
        // Both conditions must hold; with the flag off this does nothing, even when both pages are
        // bound.
        if (ChatTransitionConstants.isEnabled() && transition.isReady()) {
            transition.start(true)
        }
    }

    /**
     * 完成过渡动画
     */
    fun finishTransition() {
        // Unlike start, finishing checks only readiness, not the enabled flag.
        if (transition.isReady()) {
            transition.finish()
        }
    }

    /**
     * 设置搜索页面的动画效果
     */
    private fun setupSearchView(searchPageData: SearchPageViewData, mtv: MTransitionView) {
        // 添加历史记录视图
        if (searchPageData.historyView != null && searchPageData.historyView!!.visibility == View.VISIBLE) {
            // Added only when present and VISIBLE; alpha(0f, 0f) keeps the view fully transparent
            // for the whole run.
            val historyTransitView = transition.fromPage().addTransitionView("historyView", searchPageData.historyView)
            historyTransitView.setKeepVisible(false)
            historyTransitView.alpha(0f, 0f)
        }

        // 添加引导视图
        val guideTransitView = transition.fromPage().addTransitionView("guideView", searchPageData.guideView)
        guideTransitView.setKeepVisible(false)
        guideTransitView.alpha(0f, 0f)

        // 添加输入增强视图
        if (searchPageData.inputEnhance != null) {
            val inputEnhanceTransitView = transition.fromPage().addTransitionView("inputEnhance", searchPageData.inputEnhance)
            inputEnhanceTransitView.startAlpha(0f)
            // location()[1] is the current y and [0] the x; y goes from there to targetY while x
            // starts and ends equal. For example, location [24, 640] with targetY 120 moves from y
            // 640 to 120 at a fixed x of 24.
            inputEnhanceTransitView.translateY(inputEnhanceTransitView.location()[1], mtv.targetY())
            inputEnhanceTransitView.translateX(inputEnhanceTransitView.location()[0], inputEnhanceTransitView.location()[0])
        }

        // 添加编辑器阴影视图
        val editorShadowTransitView = transition.fromPage().addTransitionView("editorShadow", searchPageData.editorShadow)
        editorShadowTransitView.startAlpha(0f)
        editorShadowTransitView.translateY(editorShadowTransitView.location()[1], mtv.targetY())
        editorShadowTransitView.translateX(editorShadowTransitView.location()[0], editorShadowTransitView.location()[0])

        // 添加编辑器框视图
        val editorBoxTransitView = transition.fromPage().addTransitionView("editorBox", searchPageData.editorBox)
        // No start alpha is set for the editor box, so it only moves.
        editorBoxTransitView.translateY(editorBoxTransitView.location()[1], mtv.targetY())
        editorBoxTransitView.translateX(editorBoxTransitView.location()[0], editorBoxTransitView.location()[0])

        // 添加编辑器轮廓视图
        val editorOutlineTransitView = transition.fromPage().addTransitionView("editorOutline", searchPageData.editorOutline)
        editorOutlineTransitView.startAlpha(0f)
        editorOutlineTransitView.translateY(editorOutlineTransitView.location()[1], mtv.targetY())
        editorOutlineTransitView.translateX(editorOutlineTransitView.location()[0], editorOutlineTransitView.location()[0])

        // 添加搜索栏视图
        val searchBarTransitView = transition.fromPage().addTransitionView("searchBar", searchPageData.searchBar)
        searchBarTransitView.startAlpha(0f)
        searchBarTransitView.translateY(searchBarTransitView.location()[1], mtv.targetY())
        // X starts at the editor outline's x and ends at the search bar's own x, so the bar also
        // slides sideways when the two differ.
        searchBarTransitView.translateX(editorOutlineTransitView.location()[0], searchBarTransitView.location()[0])
        // 添加复制提示视图
        if (searchPageData.copyTip != null) {
            val copyTipTransitView = transition.fromPage().addTransitionView("copyTip", searchPageData.copyTip)
            copyTipTransitView.startAlpha(0f)
            // The copy tip reuses the search bar's y and x endpoints, so it travels with the bar
            // rather than from its own position.
            copyTipTransitView.translateY(searchBarTransitView.location()[1], mtv.targetY())
            copyTipTransitView.translateX(editorOutlineTransitView.location()[0], searchBarTransitView.location()[0])
        }

        // 添加AI工具视图
        val aiToolTransitView = transition.fromPage().addTransitionView("aiToolView", searchPageData.aiToolView)
        aiToolTransitView.startAlpha(0f)
        aiToolTransitView.translateY(aiToolTransitView.location()[1], mtv.targetY())
        aiToolTransitView.translateX(aiToolTransitView.location()[0], aiToolTransitView.location()[0])
    }

    /**
     * 设置聊天页面的动画效果
     */
    private fun setupChatView(chatPageData: ChatPageViewData, mtv: MTransitionView) {
        // 根视图淡入
        mtv.alpha(0f, 1f)
        // 添加标题视图
        val titleBarTransitView = transition.toPage().addTransitionView("titleBar", chatPageData.titleBar)
        titleBarTransitView.alpha(0f, 1f)

        // 内容容器，平移 100dp 滑入并淡入
        val dp100PX: Int = ResHelper.dpToPx(100f)
        val contentTransitView = transition.toPage().addTransitionView("contentView", chatPageData.contentView)
        // Content starts dp100PX pixels to the side and ends at offset 0 while fading in.
        contentTransitView.translateX(dp100PX, 0)
        contentTransitView.alpha(0f, 1f)
    }

    /**
     * 添加转场动画监听器
     */
    fun addTransitListener(listener: OnTransitListener) {
        // With the flag off, listeners are neither added nor removed, which matches
        // startTransition never running in that case.
        if (!ChatTransitionConstants.isEnabled()) return
        transition.addTransitListener(listener)
    }

    /**
     * 移除转场动画监听器
     */
    fun removeTransitListener(listener: OnTransitListener) {
        if (!ChatTransitionConstants.isEnabled()) return
        transition.removeTransitListener(listener)
    }
}

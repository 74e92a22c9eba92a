/*
 * Picks and runs the enter and leave animators for each scene, and passes page-transition
 * callbacks on to every registered IPageTransition listener. Scene animations report through the
 * onSceneAnim methods, which set searchAnimating and replay each event as prepare, start, update,
 * end or cancel, so listeners get one callback path for both kinds of animation. currentScene is
 * set by switchScene and by prepare, and cleared at end or cancel. It decides whether the anim
 * layer follows page translation and editor outline changes. The keyboard's last offset chooses
 * between the search-bar and voice scenes in resolveScene and onLeave, and reset cancels the held
 * animators.
 */
package com.alrivik.feature.searchpage.anim

import com.alrivik.feature.homepage.IHomePage
import com.alrivik.feature.searchpage.SearchPageULog
import com.alrivik.feature.searchpage.anim.animator.HomeSearchBarAnimator
import com.alrivik.feature.searchpage.anim.animator.HomeVoiceAnimator
import com.alrivik.feature.searchpage.anim.animator.SearchAlphaAnimator
import com.alrivik.feature.searchpage.anim.animator.SearchChatAnimator
import com.alrivik.feature.searchpage.main.SearchPageController
import com.alrivik.feature.searchpage.main.view.SearchPage
import com.alrivik.feature.searchpage.model.SearchPageModel
import com.alrivik.feature.searchpage.util.SearchPagePerfUtil
import com.alrivik.ui.animation.IPageTransition
import com.alrivik.ui.resource.ResHelper
import kotlin.math.abs

/**
 * 搜索页动画执行的核心类.
 * 负责实现各个场景的动画效果.
 */
class SearchPageAnimator(
    val searchPage: SearchPage
) {
    val searchBarMirrorManager = searchPage.searchBarMirrorManager
    /**
     * Building this object also registers it on the anim layer, so the layer can call back into
     * it.
     */
    val animLayer = searchPage.animLayer.apply { pageAnimator = this@SearchPageAnimator }
    val keyboardAnimator = KeyboardAnimator(searchPage, searchBarMirrorManager, this)

    var homePage: IHomePage? = null

    var animationEnabled = true

    var currentScene: String = ""

    /**
     * The animator chosen by the last onEnter, kept so reset can cancel it.
     */
    private var currentAnimator: ISearchAnimator? = null

    private var leaveAnimator: ISearchAnimator? = null
    /**
     * The home search-bar and voice animators are created on first use and reused; the alpha and
     * chat animators are created new each time.
     */
    private var homeSearchBarAnimator: HomeSearchBarAnimator? = null
    private var homeVoiceAnimator: HomeVoiceAnimator? = null

    private val transitions = mutableListOf<IPageTransition>()

    /** Under this keyboard offset (a search bar's height) the keyboard counts as hidden. */
    private val topOffset = ResHelper.dpToPx(48f)

    /** Set while a scene animation runs, and while the move to the chat runs its transition. */
    private var searchAnimating = false
    private var transitioning = false

    fun isAnimating(): Boolean = searchAnimating || transitioning

    fun setSearchAnimating(animating: Boolean) {
        searchAnimating = animating
    }

    fun setTransitioning(transitioning: Boolean) {
        this.transitioning = transitioning
    }

    /** The scene the next animation runs (the anim layer follows the search bar's scene only). */
    fun switchScene(scene: String) {
        currentScene = scene
    }

    /* a scene animation (run by the animators themselves) is dispatched as the page transition is */
    fun onSceneAnimStart(scene: String) {
        // The flag is set before dispatch, so listeners that call isAnimating during prepare
        // already see true.
        searchAnimating = true
        // Prepare also records the scene in currentScene and turns animationEnabled on, before
        // start runs.
        onPageTransitionPrepare(scene)
        onPageTransitionStart(scene)
    }

    fun onSceneAnimUpdate(scene: String, progress: Float) {
        // Progress goes to the listeners directly, without the isAnimationAllowed check that
        // onPageTransition makes.
        transitions.forEach {
            it.onPageTransition(scene, progress)
        }
    }

    fun onSceneAnimEnd(scene: String) {
        searchAnimating = false
        onPageTransitionEnd(scene)
    }

    fun onSceneAnimCancel(scene: String) {
        searchAnimating = false
        onPageTransitionCancel(scene)
    }

    /** The keyboard starts moving the page to this offset: the anim layer follows it. */
    fun onKeyboardAnimationStart(targetTranslationY: Float) {
        onPageTranslationChanged(targetTranslationY)
    }

    private fun isAnimationAllowed(): Boolean {
        return true
    }

    fun addTransition(transition: IPageTransition) {
        // A listener added twice is kept once, so it gets each event only once.
        if (transitions.contains(transition)) return
        transitions.add(transition)
    }

    fun refreshEditorOutline() {
        // The outline is tracked only in the search-bar scene, the same condition
        // onPageTranslationChanged uses.
        if (currentScene != "home_searchbar") return
        animLayer.onEditorOutlineChanged()
    }

    /* search page 基础动画分发 */

    /**
     * 根据场景选择并执行进入动画.
     */
    fun onEnter(scene: String, listener: IAnimListener?, isVoiceState: Boolean) {
        animationEnabled = isAnimationAllowed()
        // The keyboard animator is told about the entry before the early return, so it runs even
        // when the animation is skipped.
        keyboardAnimator.onEnter2(isVoiceState)
        if (!isAnimationAllowed()) {
            animationEnabled = false
            // The listener still gets onAnimEnd, so the caller can finish without waiting for an
            // animation.
            listener?.onAnimEnd()
            return
        }
        val animator = when {
            scene == "home_searchbar" -> {
                if (homeSearchBarAnimator == null) {
                    homeSearchBarAnimator = HomeSearchBarAnimator(this)
                }
                homeSearchBarAnimator
            }
            scene == "home_voice" -> {
                if (homeVoiceAnimator == null) {
                    homeVoiceAnimator = HomeVoiceAnimator(this)
                }
                homeVoiceAnimator
            }
            else -> SearchAlphaAnimator(this)
        }
        currentAnimator = animator
        animator?.onEnter(scene, listener, isVoiceState)
    }

    fun onLeave(target: String, listener: IAnimListener?) {
        animationEnabled = false
        if (!isAnimationAllowed() || SearchPageModel.isAnimationBlocked()) {
            listener?.onAnimEnd()
            return
        }
        val animator = when {
            target == "chat" -> {
                SearchChatAnimator(this)
            }
            target == "home" -> {
                // && binds tighter than ||, so isHomeVoiceReady alone is enough to pick the
                // search-bar animator. Otherwise the keyboard must be showing and its last offset
                // must exceed topOffset.
                if (
                    keyboardAnimator.isShowing && abs(keyboardAnimator.getLastTranslationY()) > topOffset
                    || SearchPageModel.isHomeVoiceReady
                ) {
                    // This is null if no home_searchbar entry has created it yet. The elvis at the
                    // end of onLeave then ends the listener directly.
                    homeSearchBarAnimator
                } else {
                    // A voice animator created here is not stored in homeVoiceAnimator, so the
                    // next leave creates another.
                    homeVoiceAnimator ?: HomeVoiceAnimator(this)
                }
            }
            else -> null
        }
        leaveAnimator = animator
        // When no animator applies, the listener ends at once, so the caller is never left
        // waiting.
        animator?.onLeave(target, listener) ?: listener?.onAnimEnd()
    }

    /* search page transition 系统动画分发 */
    fun onPageTransition(scene: String, translation: Float) {
        if (!isAnimationAllowed()) return
        transitions.forEach {
            it.onPageTransition(scene, translation)
        }
    }

    fun onPageTransitionPrepare(scene: String) {
        if (!isAnimationAllowed()) return
        // The scene is recorded before the listeners run, so any listener that reads currentScene
        // sees the new one.
        animationEnabled = true
        currentScene = scene
        transitions.forEach {
            it.onPageTransitionPrepare(scene)
        }
        SearchPageULog.info("SearchPageAnimator", "onPageTransitionPrepare() called with: scene = $scene")
    }

    fun onPageTransitionStart(scene: String) {
        if (!isAnimationAllowed()) return
        if (
            scene == "home_searchbar"
            || scene == "home_voice"
        ) {
            // Timing is marked only for the two home entry scenes, and onPageTransitionEnd reports
            // the end for the same two.
            SearchPagePerfUtil.markAnimationStart()
        }
        transitions.forEach {
            it.onPageTransitionStart(scene)
        }
        SearchPageULog.info("SearchPageAnimator", "onPageTransitionStart() called with: scene = $scene")
    }

    fun onPageTransitionEnd(scene: String) {
        if (!isAnimationAllowed()) return
        animationEnabled = false
        if (
            scene == "home_searchbar"
            || scene == "home_voice"
        ) {
            SearchPagePerfUtil.reportEnterAnimationEnd()
        }
        // Clearing the scene before the listeners run stops the anim layer from following page
        // translation and outline changes.
        currentScene = ""
        transitions.forEach {
            it.onPageTransitionEnd(scene)
        }
        SearchPageULog.info("SearchPageAnimator", "onPageTransitionEnd() called with: scene = $scene")
    }

    fun onPageTransitionCancel(scene: String) {
        if (!isAnimationAllowed()) return
        // Cancel does the same as end but reports no timing end.
        animationEnabled = false
        currentScene = ""
        transitions.forEach {
            it.onPageTransitionCancel(scene)
        }
        SearchPageULog.info("SearchPageAnimator", "onPageTransitionCancel() called with: scene = $scene")
    }

    /**
     * 根据跳转参数解析出本次执行的跳转场景.
     * @return 若不能处理, 返回空字符串
     */
    fun resolveScene(param: SearchPageController.SearchActionParam?): String {
        if (!isAnimationAllowed()) return ""
        val scene = param?.urlParams?.get("transition_scene")
        return if (scene == "home_searchbar") {
            // For example, if topOffset came to 144 px, an offset of -20 gives home_voice and -600
            // keeps home_searchbar.
            val keyboardY = keyboardAnimator.getLastTranslationY()
            when {
                keyboardY == -1f -> {
                    // 此时还不知道键盘当前高度
                    ""
                }
                abs(keyboardY) < topOffset -> {
                    // 键盘隐藏时, 当作没有键盘处理
                    "home_voice"
                }
                else -> {
                    scene
                }
            }
        } else {
            // Scenes other than home_searchbar pass through unchanged, and a missing param or key
            // gives the empty string.
            scene ?: ""
        }
    }

    fun onPageTranslationChanged(translation: Float) {
        // Keyboard movement reaches the anim layer only in the search-bar scene.
        if (currentScene != "home_searchbar") return
        animLayer.onPageTranslationChanged(translation)
    }

    fun reset() {
        homePage = null
        // Only the in-flight animators are cancelled. The cached home animators stay in their
        // fields for reuse.
        currentAnimator?.cancel()
        currentAnimator = null
        leaveAnimator?.cancel()
        leaveAnimator = null
        keyboardAnimator.reset()
    }
}

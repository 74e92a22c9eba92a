/*
 * Moves the search page's root layout up and down so that its content follows the soft keyboard
 * and the input-enhance strip. When SearchPageUtil.isImeAnimEnabled() is true, the
 * ImeStateListener callbacks drive the movement: onPrepare and onStart capture a start offset and
 * a target offset, onProgress interpolates between them, and onEnd or onReset snap to the final
 * offset. When it is false, onKeyboardShow2 and onKeyboardDismiss2 run a 250 ms ObjectAnimator
 * instead. The last keyboard-up offset is kept in memory and in SearchPagePref so that onEnter2
 * can place the page before the keyboard appears. lockTranslation sets the offset to zero and
 * holds it there until unlockTranslation.
 */
package com.alrivik.feature.searchpage.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsAnimationCompat
import com.alrivik.feature.searchpage.SearchPageULog
import com.alrivik.feature.searchpage.inputenhance.SearchInputEnhanceView
import com.alrivik.feature.searchpage.main.SearchUTStatHelper
import com.alrivik.feature.searchpage.main.view.SearchPage
import com.alrivik.feature.searchpage.model.SearchPageModel
import com.alrivik.feature.searchpage.searchbar.SearchBarMirrorManager
import com.alrivik.feature.searchpage.util.SearchPagePref
import com.alrivik.feature.searchpage.util.SearchPageUtil
import com.alrivik.ui.ime.ImeStateListener
import com.ucweb.common.util.device.DisplayUtil
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import kotlin.math.abs

/**
 * @Description: 搜索发起页/搜索结果页-->键盘
 */
class KeyboardAnimator(searchPage: SearchPage, searchBarMirrorManager: SearchBarMirrorManager, pageAnimator: SearchPageAnimator) : ImeStateListener {
    private val searchPage: SearchPage
    private val clRoot: ConstraintLayout
    /**
     * Invoked from onEnd and from the fallback animator's onAnimationEnd, which Animator.cancel()
     * also triggers; onReset does not invoke it.
     */
    private var endCallback: (() -> Unit)? = null

    /**
     * 键盘/语音/输入增强View 展现状态改变时的回调
     */
    private var showingCallback: ((Boolean) -> Unit)? = null
    /**
     * Called after most translationY changes: each IME progress frame, each ObjectAnimator frame,
     * on enter, on reset and when a stored offset is restored.
     */
    private var updateCallback: (() -> Unit)? = null
    private val searchBarMirrorManager: SearchBarMirrorManager

    /**
     * 页面尺寸动画器
     */
    private val pageAnimator: SearchPageAnimator
    /**
     * The running fallback ObjectAnimator, kept so that a new show, a dismiss or reset can cancel
     * it before another one starts.
     */
    private var animator: Animator? = null

    /**
     * 键盘实际高度
     */
    private var keyboardHeight = 0

    /**
     * 搜索页上移的距离
     */
    private var showHeight = 0

    /**
     * 是否锁住平移
     */
    private var translationLocked = false
    /**
     * Captured in onStart; onProgress interpolates linearly from this value to targetTranslationY.
     */
    private var startTranslationY = 0f
    /**
     * Negative values move the page up: -to while the keyboard shows, inputEnhanceHeight while it
     * is hidden.
     */
    private var targetTranslationY = 0f
    private val inputEnhanceView: SearchInputEnhanceView
    private val inputEnhanceHeight: Float
    /**
     * Set by onPrepare and onStart and cleared by resetTargetTranslationY2 or reset; while it is
     * set, the final offset is applied even if pageAnimator is animating.
     */
    private var preparing = false
    /**
     * True from startWaitingKeyboardShow2 until a keyboard onStart or a stop; the 3 s timeout
     * reads it to decide whether to log.
     */
    private var waitingKeyboard = false
    private var showing = false

    /**
     * 为 true 表示尚未显示过输入法
     */
    private var hasKeyboardShown = true
    /**
     * -1 means no offset has been recorded in memory yet, so getLastTranslationY falls back to the
     * stored preference.
     */
    private var lastTranslationY = -1f
    /**
     * Set in init to 90% of the screen height, for example 2160.0 on a 2400 px screen; stored or
     * computed offsets with a larger magnitude are rejected.
     */
    private val maxTranslationDistance: Double //限制输入增强何键盘显示的时候偏移的最大值（输入增强偏移，否则上移太高了）
    /**
     * Holds only the wait timeout, so removeCallbacksAndMessages(null) clears exactly that task.
     */
    private val handler: Handler
    fun setUpdateCallback(updateCallback: (() -> Unit)?) {
        this.updateCallback = updateCallback
    }

    /**
     * 开始定时等待键盘显示
     */
    fun startWaitingKeyboardShow2() {
        if (!SearchPageUtil.isImeAnimEnabled()) {
            return
        }
        // Clears any earlier timeout, so a repeated call restarts the 3 s window instead of
        // stacking a second one.
        handler.removeCallbacksAndMessages(null)
        waitingKeyboard = true
        // After 3000 ms it records a stat and a log line only if no keyboard onStart or stop has
        // cleared waitingKeyboard in the meantime.
        handler.postDelayed({
            if (waitingKeyboard) {
                SearchUTStatHelper.statKeyboardWaitTimeout()
                SearchPageULog.info(TAG, "startWaitingKeyboardShow() called, no keyboard callback")
            }
        }, 3000)
        SearchPageULog.info(TAG, "startWaitingKeyboardShow() called")
    }

    /**
     * 锁定平移
     */
    fun lockTranslation() {
        translationLocked = true
        // Afterwards onProgress, animateTranslationY and resetTargetTranslationY2 leave
        // translationY alone until the lock is released.
        clRoot.translationY = 0f
    }

    /**
     * 停止定时等待键盘显示
     */
    fun stopWaitingKeyboardShow2() {
        if (!SearchPageUtil.isImeAnimEnabled()) {
            return
        }
        // Callers such as onStart, onEnd and reset invoke this on every keyboard event, so without
        // this check each call would log and clear the handler.
        if (!waitingKeyboard) {
            return
        }
        waitingKeyboard = false
        handler.removeCallbacksAndMessages(null)
        SearchPageULog.info(TAG, "stopWaitingKeyboardShow() called")
    }

    fun getShowHeight(): Int {
        return showHeight
    }

    fun isTranslationLocked(): Boolean {
        return translationLocked
    }

    /**
     * Last step of an IME animation: snap to the exact final offset, reset the mirror search bar,
     * then fire endCallback.
     */
    override fun onEnd(show: Boolean, to: Int) {
        SearchPageULog.info(TAG, "onEnd() called with: showing = $show, to = $to")
        resetTargetTranslationY2(show, to)
        searchBarMirrorManager.resetMirrorSearchBar()
        if (endCallback != null) {
            endCallback!!.invoke()
        }
    }

    override fun onKeyboardStateChange(showing: Boolean) {
        super.onKeyboardStateChange(showing)
    }

    override fun onPrepare() {
        SearchPageULog.info(TAG, "onPrepare() called")
        // The mirror is resumed before any movement, so it is ready when onStart shows it.
        searchBarMirrorManager.onMirrorResumed()
        preparing = true
    }

    override fun onProgress(
        show: Boolean, from: Int, to: Int, fraction: Float,
        animation: WindowInsetsAnimationCompat
    ) {
        if (translationLocked) {
            return
        }
        // Example: start 300, target -900, fraction 0.5 gives 300 + 0.5 × (-1200) = -300.
        val ty = startTranslationY + fraction * (targetTranslationY - startTranslationY)
        clRoot.translationY = ty
        if (updateCallback != null) {
            updateCallback!!.invoke()
        }
    }

    /**
     * Same snap as onEnd, but endCallback is not fired.
     */
    override fun onReset(show: Boolean, to: Int) {
        SearchPageULog.info(TAG, "onReset() called with: showing = $show, to = $to")
        resetTargetTranslationY2(show, to)
        searchBarMirrorManager.resetMirrorSearchBar()
    }

    override fun onStart(show: Boolean, to: Int, animation: WindowInsetsAnimationCompat) {
        // Starting from the current offset, not a fixed value, lets an animation that begins
        // mid-way continue from where the page actually is.
        startTranslationY = clRoot.translationY
        // Example: a keyboard animating to 900 gives a target of -900; hiding returns the page to
        // inputEnhanceHeight.
        targetTranslationY = if (show) -to.toFloat() else inputEnhanceHeight
        if (show) {
            showHeight = to
        }
        stopWaitingKeyboardShow2()
        if (showingCallback != null) {
            showingCallback!!.invoke(show)
        }
        SearchPageULog.info(
            TAG,
            "onStart() called with: willShow = " + show + ", to = " + to + ", startY = " + startTranslationY + ", targetY = " + targetTranslationY + ", interpolator: " + animation.interpolator
        )
        if (show) {
            hasKeyboardShown = false
            // Saved in memory and in the preference so that the next onEnter2 can place the page
            // at the keyboard position ahead of time.
            lastTranslationY = targetTranslationY
            SearchPagePref.INSTANCE.setKeyboardTranslationY(lastTranslationY)
            searchBarMirrorManager.showMirrorSearchBarIf(true)
        }
        updateShowing(show)
        // Set again so that the matching onEnd or onReset applies the final offset even while
        // pageAnimator is animating.
        preparing = true
        pageAnimator.onKeyboardAnimationStart(targetTranslationY)
    }

    /**
     * 进入搜索页，初始化高度
     *
     * @param isVoiceState 是否是语音状态
     */
    fun onEnter2(isVoiceState: Boolean) {
        // Starts at the hidden-keyboard offset; initTranslationY2 may then replace it for
        // non-voice entry.
        clRoot.translationY = inputEnhanceHeight
        SearchPageULog.info(TAG, "onEnter() called with: isVoiceState = $isVoiceState, inputEnhanceHeight = $inputEnhanceHeight")
        if (updateCallback != null) {
            updateCallback!!.invoke()
        }
        if (!isVoiceState) {
            initTranslationY2()
        }
        // The message is sent only for non-voice entry when the IME animation path is off.
        if (!SearchPageUtil.isImeAnimEnabled() && !isVoiceState) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEARCH_PAGE_WAIT_KEYBROAD_HEIGHT_CHANGED)
        }
    }

    /**
     * 键盘收起
     */
    fun onKeyboardDismiss2() {
        // With IME animation on, the listener callbacks handle dismissal, so this path would
        // animate twice.
        if (SearchPageUtil.isImeAnimEnabled()) {
            return
        }
        SearchPageULog.info(TAG, "onKeyboardDismiss() called")
        // Zeroing this lets the next onKeyboardShow2 animate even if it reports the same height as
        // before.
        keyboardHeight = 0
        targetTranslationY = inputEnhanceHeight
        if (showingCallback != null) {
            showingCallback!!.invoke(false)
        }
        updateShowing(false)
        animateTranslationY(inputEnhanceHeight)
    }

    /**
     * 键盘展现
     * @param currentHeight 当前键盘高度
     */
    fun onKeyboardShow2(currentHeight: Int) {
        if (SearchPageUtil.isImeAnimEnabled()) {
            return
        }
        "onKeyboardShow() called with: currentHeight = $currentHeight"
        hasKeyboardShown = false
        // A repeated height returns early, so repeated layout reports do not restart the
        // animation.
        if (keyboardHeight == currentHeight) {
            return
        }
        keyboardHeight = currentHeight
        // 上移到键盘顶部
        val targetY = -(clRoot.measuredHeight - currentHeight).toFloat()
        targetTranslationY = targetY
        lastTranslationY = targetY
        showHeight = -targetY.toInt()
        if (showingCallback != null) {
            showingCallback!!.invoke(true)
        }
        SearchPageULog.info(
            TAG,
            "onKeyboardShow() called with: currentHeight = " + currentHeight + ", clRoot.measuredHeight = " + clRoot.measuredHeight + ", targetY = " + targetY
        )
        animateTranslationY(targetY)
        SearchPagePref.INSTANCE.setKeyboardTranslationY(targetY)
        updateShowing(true)
    }

    override fun onGlobalVisibleHeightChanged(view: View) {
    }

    fun onSearchShown() {
    }

    /**
     * 设置目标平移（不带动画）
     */
    private fun initTranslationY2() {
        val ty = getLastTranslationY()
        // The stored offset is used only if it was recorded (not -1), is not positive and lies
        // within maxTranslationDistance. For example, -900 is used, while 50 or -2500 fall through
        // to aligning with the home page.
        if (ty == -1f || !(ty <= 0) || !(abs(ty).toDouble() <= maxTranslationDistance)) {
            // If homePage or its searchBar is null, nothing is set here, and translationY keeps
            // the value that onEnter2 gave it.
            val homePage = pageAnimator.homePage
            if (homePage != null) {
                val searchBar = homePage.searchBar
                if (searchBar != null) {
                    val location = IntArray(2)
                    searchBar.getLocationOnScreen(location)
                    // Hidden until the posted block runs, so the page is never drawn at an offset
                    // that has not been computed yet.
                    clRoot.visibility = View.INVISIBLE
                    // 等布局完成后再计算 top 值
                    clRoot.post {
                        // Example: a home bar top of 200 and a search page bar top of 600 give ty
                        // = -400, which moves the page up 400 px.
                        val searchBarY = searchPage.getSearchBar().top
                        //首页搜索框 top - 搜索页搜索框 top
                        val ty = searchBar.top - searchBarY
                        //向下偏移或超过最大偏移时使用默认值
                        if (ty > 0 || abs(ty).toDouble() > maxTranslationDistance) {
                            // Default is half the screen height upward, e.g. -1200 on a 2400 px screen.
                            clRoot.translationY = -DisplayUtil.getScreenHeight() / 2f
                            SearchPageULog.info(
                                TAG,
                                "initTranslationY() called with: searchBarY = $searchBarY, ty = $ty, default ty = " + clRoot.translationY
                            )
                        } else {
                            clRoot.translationY = ty.toFloat()
                            SearchPageULog.info(TAG, "initTranslationY() called with: home page ty = $ty")
                        }
                        clRoot.visibility = View.VISIBLE
                    }
                }
            }
            // This path ends without calling updateCallback, even when the posted block later
            // moves the page.
            return
        }
        clRoot.translationY = ty
        if (updateCallback != null) {
            updateCallback!!.invoke()
        }
        SearchPageULog.info(TAG, "initTranslationY() called with: last ty = $ty")
    }

    /**
     * 重定向应该到达的高度，同步后重置标志位
     *
     * @param show 是否显示键盘
     * @param to 键盘目标高度
     */
    private fun resetTargetTranslationY2(show: Boolean, to: Int) {
        updateShowing(show)
        if (show) {
            showHeight = to
        }
        stopWaitingKeyboardShow2()
        // The offset is applied only when preparing was armed or the page animator is idle, which
        // avoids overriding a page-size animation. Clearing preparing means a second end or reset
        // is applied only if pageAnimator is idle.
        if (preparing || !pageAnimator.isAnimating()) {
            targetTranslationY = if (show) -to.toFloat() else inputEnhanceHeight
            if (!translationLocked) {
                clRoot.translationY = targetTranslationY
            }
            SearchPageULog.info(
                TAG,
                "resetTargetTranslationY() called with: showing = " + show + ", to = " + to + ", targetY = " + targetTranslationY
            )
            if (updateCallback != null) {
                updateCallback!!.invoke()
            }
            if (showingCallback != null) {
                showingCallback!!.invoke(show)
            }
            preparing = false
        }
    }

    private fun animateTranslationY(ty: Float) {
        if (SearchPageUtil.isImeAnimEnabled()) {
            return
        }
        if (translationLocked) {
            return
        }
        // Cancelling also runs the old animator's cancel and end listeners, so the mirror is reset
        // before the new run.
        if (animator != null) {
            animator!!.cancel()
        }
        // Animates from wherever the page currently sits, so an interrupted move continues
        // smoothly.
        val startY = clRoot.translationY
        val objectAnimator = ObjectAnimator.ofFloat(clRoot, "translationY", startY, ty)
        objectAnimator.duration = 250
        objectAnimator.addUpdateListener {
            if (updateCallback != null) {
                updateCallback!!.invoke()
            }
        }
        objectAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // The mirror bar is shown only when moving away from the hidden-keyboard offset,
                // which means when the keyboard shows.
                searchBarMirrorManager.showMirrorSearchBarIf(ty != inputEnhanceHeight)
            }

            override fun onAnimationEnd(animation: Animator) {
                searchBarMirrorManager.resetMirrorSearchBar()
                if (endCallback != null) {
                    endCallback!!.invoke()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                searchBarMirrorManager.resetMirrorSearchBar()
            }
        })
        objectAnimator.start()
        animator = objectAnimator
    }

    fun getLastTranslationY(): Float {
        return if (lastTranslationY == -1f) SearchPagePref.INSTANCE.getKeyboardTranslationY() else lastTranslationY
    }

    fun unlockTranslation() {
        translationLocked = false
        if (!showing) {
            // When the keyboard is hidden, this reads the input-enhance height from the view
            // again; when it is showing, it returns to the last target.
            clRoot.translationY = inputEnhanceView.inputEnhanceImproveHeight.toFloat()
        } else {
            clRoot.translationY = targetTranslationY
        }
    }

    /**
     * 更新showing并同步到数据模型
     *
     * @param showing 是否显示
     */
    private fun updateShowing(showing: Boolean) {
        this.showing = showing
        // Keeps SearchPageModel in step with the local flag, so other components see the same
        // keyboard state.
        SearchPageModel.setKeyboardShowing(showing)
    }

    /**
     * Unlike lockTranslation and unlockTranslation, this changes only the flag and leaves
     * translationY as it is.
     */
    fun setTranslationLocked(translationLocked: Boolean) {
        this.translationLocked = translationLocked
    }

    fun getEndCallback(): (() -> Unit)? {
        return endCallback
    }

    fun setEndCallback(endCallback: (() -> Unit)?) {
        this.endCallback = endCallback
    }

    fun getShowingCallback(): ((Boolean) -> Unit)? {
        return showingCallback
    }

    fun setShowingCallback(showingCallback: ((Boolean) -> Unit)?) {
        this.showingCallback = showingCallback
    }

    fun getUpdateCallback(): (() -> Unit)? {
        return updateCallback
    }

    fun getTargetTranslationY(): Float {
        return targetTranslationY
    }

    val isShowing: Boolean
        get() = showing

    /**
     * 重置键盘动画器
     */
    fun reset() {
        // Leaves translationY and lastTranslationY untouched; only the animation state, the wait
        // timer and the keyboard flags are cleared.
        stopWaitingKeyboardShow2()
        if (animator != null) {
            animator!!.cancel()
        }
        searchBarMirrorManager.resetMirrorSearchBar()
        // Zeroing this lets the next onKeyboardShow2 animate even if it reports the same height.
        keyboardHeight = 0
        preparing = false
        updateShowing(false)
    }

    companion object {
        private const val TAG = "KeyboardAnimator"
    }

    init {
        this.searchPage = searchPage
        this.searchBarMirrorManager = searchBarMirrorManager
        this.pageAnimator = pageAnimator
        clRoot = searchPage.clRoot
        inputEnhanceView = searchPage.inputEnhanceView
        // Read once here, whereas unlockTranslation reads the view's height again each time.
        inputEnhanceHeight = inputEnhanceView.inputEnhanceImproveHeight.toFloat()
        //限制输入增强何键盘显示的时候偏移的最大值（输入增强偏移，否则上移太高了）
        maxTranslationDistance = DisplayUtil.getScreenHeight() * 0.9
        // The main looper runs the timeout on the UI thread, the same thread as the view updates.
        handler = Handler(Looper.getMainLooper())
    }
}

/*
 * Tracks the soft keyboard's height for an activity and publishes it through a caller callback and
 * a shared StateFlow. isEnabled picks the path. On API 30+ with the config switch on, a
 * WindowInsetsAnimation callback reports the height frame by frame, and an insets listener covers
 * changes that come without an animation. The ignoreInsets flag stops both from reporting at once.
 * Otherwise the work goes to KeyboardHeightBelow31Provider. Because this is a singleton, the flow
 * and every field are shared by all activities that register.
 */
package com.talvovex.home.comment.base.keyboard

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import android.widget.FrameLayout

import androidx.annotation.RequiresApi
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.bririlin.browser.R
import com.alrivik.feature.inputenhance.util.InputEnhanceUtil
import com.alrivik.services.cms.CMSServiceUtil

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import kotlin.math.abs
import kotlin.math.max

/**
 * 提供键盘高度变化监听
 * android 11+ 推荐使用
 */
object KeyboardHeightProvider {

    /**
     * Global layout listener installed by listenByGlobalLayout, kept here so stopListening can
     * refer to it.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener?=null

    /**
     * Last height seen by the global-layout path; computeKeyboardHeight returns it when there is
     * no activity or no decor view.
     */
    private var lastHeight = 0

    //初始偏移量（用于修正状态栏/导航栏等高度）
    private var baseOffset = 0

    //键盘高度最小阈值，过滤掉小范围变化
    private var heightThreshold = 0

    /**
     * Starts at 0, so collectors see no keyboard until the first measurement; as a StateFlow it
     * keeps only the latest value.
     */
    private val heightFlow = MutableStateFlow(0)
    private val heightStateFlow: StateFlow<Int> = heightFlow.asStateFlow()

    /**
     * Android11 以及更高版本中动画监听的时间戳
     */
    private var animationTimestamp = 0L // 开始值 0L

    /**
     * 是否忽略 insets 消费
     */
    private var ignoreInsets = false

    /**
     * 计算键盘高度的核心逻辑
     *
     * @param activity 调用 Activity
     *                 - 为空时直接返回上次记录的高度
     *                 - 获取不到 DecorView时直接返回上次记录的高度
     */
    private fun computeKeyboardHeight(activity: Activity?): Int {
        if (activity == null) return lastHeight

        val decorView = activity.window?.decorView ?: return lastHeight

        val rect = Rect()
        decorView.getWindowVisibleDisplayFrame(rect)

        // 计算键盘高度 = 根布局高度 - 可见区域高度
        val rawKeyboardHeight = abs(decorView.bottom - rect.bottom)

        // A difference at or below the threshold counts as system bars, not a keyboard, and is
        // remembered as baseOffset so later heights exclude it. With a threshold of 126, a raw 126
        // sets baseOffset to 126 and returns 0; a later raw 926 then returns 800.
        if (rawKeyboardHeight <= heightThreshold) {
            baseOffset = rawKeyboardHeight
            return 0
        }
        return rawKeyboardHeight - baseOffset
    }

    /**
     * Time of the latest onPrepare, or 0 if no insets animation has started yet.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    private fun getAnimationTimestamp() = animationTimestamp

    /**
     * 获取导航栏高度
     * 简单粗暴获取rom相应导航栏的高度值
     */
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    private fun getNavigationBarHeight(): Int {
        val resources = Resources.getSystem()
        // getIdentifier returns 0 when the platform has no such dimension, which leads to the 0
        // fallback.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")

        return if (resourceId != 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    /**
     * 读取导航栏高度及可见性，insets 为 0 时使用系统资源中的高度；
     * decorView 尚未 attach 时等 attach 后再读取
     */
    private fun observeNavigationBar(
        activity: Activity,
        readNavigationBarCallback: (Int, Boolean) -> Unit
    ) {
        val decorView = activity.window.decorView

        // Root insets can only be read once the view is attached; otherwise the read waits for
        // attachment. checkNotNull throws IllegalStateException if the insets are still null.
        if (decorView.isAttachedToWindow) {
            val insets = checkNotNull(ViewCompat.getRootWindowInsets(decorView))
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val visible =
                insets.isVisible(WindowInsetsCompat.Type.navigationBars()) && insets.getInsets(
                    WindowInsetsCompat.Type.navigationBars()
                ).bottom > 0
            // If the insets report no bottom navigation inset, the height comes from the system
            // dimension instead, while visible still reports false.
            if (bottomInset > 0) {
                readNavigationBarCallback(bottomInset, visible)
            } else {
                readNavigationBarCallback(getNavigationBarHeight(), visible)
            }
        } else {
            decorView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    val insets = checkNotNull(ViewCompat.getRootWindowInsets(v))
                    val bottomInset = insets.getInsets(
                        WindowInsetsCompat.Type.navigationBars()
                    ).bottom
                    val visible = insets.isVisible(WindowInsetsCompat.Type.navigationBars())
                            && insets.getInsets(
                        WindowInsetsCompat.Type.navigationBars()
                    ).bottom > 0
                    if (bottomInset > 0) {
                        readNavigationBarCallback(bottomInset, visible)
                    } else {
                        readNavigationBarCallback(getNavigationBarHeight(), visible)
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
    }

    /**
     * 从 WindowInsets 计算键盘高度（导航栏可见时扣除导航栏高度），写入流并回调
     */
    @RequiresApi(Build.VERSION_CODES.R)
    private fun updateHeightFromInsets(insets: WindowInsets, function: (Int) -> Unit) {
        // The height is the IME inset minus the navigation bar when that bar is visible and takes
        // space. With IME 900 and navigation 126 it gives 774; while the keyboard hides, IME 0
        // gives max(0, -126) = 0. The two branches have different numeric types, so both are
        // converted with toInt.
        val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        val navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        val height = if (
            insets.isVisible(
                WindowInsetsCompat.Type.navigationBars()
            ) && insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom > 0
        ) {
            max(0.0, (imeInsets - navInsets).toDouble())
        } else {
            imeInsets
        }
        heightFlow.value = height.toInt()
        function.invoke(height.toInt())
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun listenAbove31(activity: Activity?, function: (Int) -> Unit) {
        // DISPATCH_MODE_STOP keeps this animation from being dispatched on to the callbacks of
        // child views.
        activity?.window?.decorView?.also { decorView ->
            decorView.setWindowInsetsAnimationCallback(
                object : WindowInsetsAnimation.Callback(DISPATCH_MODE_STOP) {
                    // Setting ignoreInsets here silences onApplyInsets, so only onProgress reports
                    // heights during the animation.
                    override fun onPrepare(animation: WindowInsetsAnimation) {
                        // 动画期间由 onProgress 分发高度，忽略 insets 回调
                        ignoreInsets = true
                        animationTimestamp = System.currentTimeMillis()
                    }

                    override fun onProgress(
                        insets: WindowInsets,
                        runningAnimations: MutableList<WindowInsetsAnimation>
                    ): WindowInsets {
                        updateHeightFromInsets(insets, function)
                        return insets
                    }

                    // Clears the flag and takes one final reading from the current root insets, so
                    // the last value reported is the settled height.
                    override fun onEnd(animation: WindowInsetsAnimation) {
                        ignoreInsets = false
                        activity?.window?.decorView?.rootWindowInsets?.let { insets ->
                            updateHeightFromInsets(insets, function)
                        }
                    }
                }
            )
        }

        // This listener catches inset changes that arrive without an animation. It replaces any
        // insets listener already set on the decor view.
        activity?.window?.decorView?.also { decorView ->
            ViewCompat.setOnApplyWindowInsetsListener(
                decorView
            ) { view, insets -> onApplyInsets(function, view, insets) }
        }
    }

    /**
     * Returns the insets unchanged, so they are never consumed; this return inside let exits
     * onApplyInsets itself.
     */
    private fun onApplyInsets(
        function: (Int) -> Unit,
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // 从 WindowInsets 中提取键盘高度
        insets.toWindowInsets()?.let { windowInsets ->
            // 若外部要求忽略插入，则直接返回
            if (ignoreInsets) return insets
            // Runs only when the compat insets convert to platform WindowInsets; a null conversion
            // reports nothing.
            updateHeightFromInsets(windowInsets, function)
        }

        return insets
    }

    @Deprecated("这种获取方式在adjustNothing时候不被支持")
    private fun listenByGlobalLayout(activity: Activity?, function: (Int) -> Unit) {
        val flags = activity?.window?.attributes?.flags
        if (flags != null && (flags and 0x200) != 0) {
            activity?.window?.clearFlags(512)
        }
        if (activity != null) {
            val layout = activity.findViewById<FrameLayout>(R.id.content)
        }
        lastHeight = computeKeyboardHeight(activity)
        layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            // This listener reports the visible frame height from InputEnhanceUtil, and only when
            // it differs from lastHeight.
            val height = InputEnhanceUtil.getVisibleFrameRect(activity).height()
            if (lastHeight != height) {
                function.invoke(height)
                lastHeight = height
            }
        }
        if (activity != null) {
            // The layout listener is attached only after the navigation bar height is known, and
            // that height becomes the threshold computeKeyboardHeight uses.
            observeNavigationBar(activity) { navigationBarHeight, _ ->
                heightThreshold = navigationBarHeight
                activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            }
        }
    }

    /**
     * 兼容低于 Android 11 的键盘高度监听逻辑
     */
    private fun listenBelow31(
        activity: Activity?, function: (Int) -> Unit
    ) {
        // Hands both the callback and the shared heightFlow to KeyboardHeightBelow31Provider, so
        // collectors of observeHeight also get values on this path.
        KeyboardHeightBelow31Provider(activity).init().setHeightListener { height ->
            function.invoke(height)
        }
        KeyboardHeightBelow31Provider(activity).init().setStateFlow(heightFlow)
    }

    /**
     * 停止监听键盘变化，释放资源。
     */
    fun stopListening(activity: Activity?) {
        layoutListener = null
        activity?.window?.decorView?.findViewById<View>(R.id.content)
            ?.viewTreeObserver?.removeGlobalOnLayoutListener(layoutListener)

    }

    /**
     * 获取键盘高度的热流（StateFlow）。
     *
     * 说明：
     * - 监听到的键盘高度会实时发射到该 StateFlow。
     *
     * 示例：
     * lifecycleScope.launch {
     *     KeyboardHeightProvider.observeHeight(activity).collect { height ->
     *         println("当前键盘高度：$height")
     *     }
     * }
     */
    fun observeHeight(activity: Activity?): StateFlow<Int> {
        // Registers with an empty callback, so only the returned flow carries heights; each call
        // installs the listeners again.
        if (isEnabled()) {
            listenAbove31(activity) { }
        } else {
            listenBelow31(activity) { }
        }
        return heightStateFlow
    }

    /**
     * Both checks must pass: API level 30 or higher, and the config flag, which defaults to false,
     * so a missing config selects the older path.
     */
    @SuppressLint("AnnotateVersionCheck")
    fun isEnabled(): Boolean {
        // 检测是否为 Android 11+
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                // 检查配置开关是否启用
                CMSServiceUtil.getBooleanConfig("enable_keyboard_provider_sdk_def", false)
    }

    /**
     * ****************************************
     *  outside call api 对外api接口
     */
    fun listenKeyboardHeight(activity: Activity?, function: (Int) -> Unit) {
        // Same branch choice as observeHeight, but the caller's callback gets every height, and
        // the shared flow is updated as well.
        if (isEnabled()) {
            listenAbove31(activity, function)
        } else {
            listenBelow31(activity, function)
        }
    }
}

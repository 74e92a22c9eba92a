package com.aliyun.tongyi.kit.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

object StatusBarTool {

    /** Lets the content draw under a transparent status bar. */
    @JvmStatic
    fun translucent(window: Window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    /** Light icons on a dark page, dark icons on a light one; the bar takes statusBarColor. */
    @JvmStatic
    fun initStatusBarStyle(activity: Activity, isDark: Boolean, @ColorInt statusBarColor: Int) {
        activity.window.statusBarColor = statusBarColor
        setStatusBarThemeMode(activity, !isDark)
    }

    /** The form that leaves the bar's colour as the theme gives it. */
    @JvmStatic
    fun initStatusBarStyle(activity: Activity, isDark: Boolean) = setStatusBarThemeMode(activity, !isDark)

    @JvmStatic
    fun setNavigationBarColor(activity: Activity, @ColorInt color: Int) {
        activity.window.navigationBarColor = color
    }

    /** lightStatusBar true: dark icons for a light status bar. */
    @JvmStatic
    fun setStatusBarThemeMode(activity: Activity, lightStatusBar: Boolean) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView)
            .isAppearanceLightStatusBars = lightStatusBar
    }

    /** Light icons, for a dark page. */
    @JvmStatic
    fun setStatusBarDarkMode(window: Window) {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false
    }

    /** Dark icons, for a light page. */
    @JvmStatic
    fun setStatusBarLightMode(window: Window) {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
    }

    /** Dark icons, for a light window. */
    @JvmStatic
    fun setStatusBarLight(window: Window) = setStatusBarLightMode(window)

    /** Light icons, for a dark window. */
    @JvmStatic
    fun setStatusBarDark(window: Window) = setStatusBarDarkMode(window)

    /** The status bar's height in pixels, from the system's status_bar_height; 0 without a context. */
    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        val res = context?.resources ?: return 0
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /** Hides the navigation bar; a swipe from the edge shows it for a while. */
    @JvmStatic
    fun hideNavigationBar(activity: Activity) {
        val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.navigationBars())
    }

    /** Shows the navigation bar that hideNavigationBar hid. */
    @JvmStatic
    fun showNavigationBar(activity: Activity) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView)
            .show(WindowInsetsCompat.Type.navigationBars())
    }

    /** Hides the status bar (the page takes the whole screen); a swipe from the edge shows it for a while. */
    @JvmStatic
    fun fullScreen(activity: Activity) {
        val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.statusBars())
    }

    /** Shows the status bar that fullScreen hid. */
    @JvmStatic
    fun cancelFullScreen(activity: Activity) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView)
            .show(WindowInsetsCompat.Type.statusBars())
    }

    /** The navigation bar's height, 0 when the page shows none (see ScreenUtils.getNavigationBarHeight). */
    @JvmStatic
    fun getNavigationBarHeight(context: Context?): Int = context?.let { ScreenUtils.getNavigationBarHeight(it) } ?: 0
}

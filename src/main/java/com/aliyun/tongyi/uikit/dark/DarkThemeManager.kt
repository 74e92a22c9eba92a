package com.aliyun.tongyi.uikit.dark

import com.aliyun.tongyi.kit.utils.dark.DarkThemeManager as AppDarkThemeManager

/**
 * The ui kit's view of the app's theme: the app's DarkThemeManager keeps and applies it.
 */
object DarkThemeManager {
    val curTheme: String
        get() = AppDarkThemeManager.curTheme

    val curThemeMode: String
        get() = AppDarkThemeManager.curThemeMode

    /** The theme chosen: "light", "dark" or following the system. */
    @JvmStatic
    fun getThemeMode(): String = curThemeMode

    @JvmStatic
    fun isDarkMode(): Boolean = AppDarkThemeManager.isDarkMode()

    @JvmStatic
    fun isLightMode(): Boolean = AppDarkThemeManager.isLightMode()

    @JvmStatic
    fun applyTheme(themePref: String, recreatePages: Boolean? = true) {
        AppDarkThemeManager.applyTheme(themePref, recreatePages)
    }
}

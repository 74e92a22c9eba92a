/*
 * Resolves the app's light or dark theme and applies it. A stored preference (follow-system, light
 * or dark) is resolved against the saved system uiMode, then pushed into AppCompatDelegate's
 * default night mode and into the Application's Configuration. runMethodOnCreate must run first at
 * app start to record the system uiMode and load the preference; runMethodOnConfigurationChanged
 * then refreshes that record and reapplies. The shared state is sysUiMode, curThemeMode and
 * curTheme, all written only here. Activities implementing ForceDarkInterface or
 * ForceLightInterface get contexts and inflaters whose night bits are overridden, so their views
 * keep a fixed theme.
 */
package com.aliyun.tongyi.kit.utils.dark

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.webkit.WebView

import androidx.annotation.ChecksSdkIntAtLeast
import androidx.annotation.IntDef
import androidx.annotation.StringDef
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import com.aliyun.tongyi.utils.ColorUtil
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.StatusBarTool
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger

object DarkThemeManager {
    private const val TAG = "DarkThemeManager"

    /**
     * 主题偏好对应的存储KEY
     */
    private const val THEME_PREF = "theme_pref_v2"

    @StringDef(DEFAULT_MODE, LIGHT_MODE, DARK_MODE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ThemeMode

    @IntDef(Configuration.UI_MODE_NIGHT_YES, Configuration.UI_MODE_NIGHT_NO)
    @Retention(AnnotationRetention.SOURCE)
    annotation class DarkTheme

    /**
     * 主题选项-跟随系统
     */
    const val DEFAULT_MODE = "default"

    /**
     * 主题选项-亮色模式
     */
    const val LIGHT_MODE = "light"

    /**
     * 主题选项-夜间模式
     */
    const val DARK_MODE = "dark"

    /**
     * Full uiMode of the last system configuration seen. It stays 0 until runMethodOnCreate, and 0
     * masked is UI_MODE_NIGHT_UNDEFINED, which resolves to light.
     */
    var sysUiMode = 0
        private set

    /**
     * 选中的主题偏好，取值[DEFAULT_MODE], [LIGHT_MODE], [DARK_MODE] 中的一个
     */
    @ThemeMode
    var curThemeMode: String = LIGHT_MODE
        private set

    /**
     * 当前的主题，取值[LIGHT_MODE]([Configuration.UI_MODE_NIGHT_NO]) 和 [DARK_MODE]([Configuration.UI_MODE_NIGHT_YES]) 中的一个
     */
    var curTheme: String = LIGHT_MODE
        /**
         * Written only by setNightMode. In follow-system mode with an unrecognised night value it
         * keeps its previous value while the night mode is set to NO.
         */
        private set

    /**
     * Must run before anything reads the theme: sysUiMode is saved first because initTheme
     * resolves DEFAULT_MODE from it. A stored preference wins over the fallback, and initTheme
     * writes it back to storage even though it was just read.
     */
    @JvmStatic
    fun runMethodOnCreate(context: Context) {
        val configuration = context.resources.configuration
        // 需要保存开机时的系统UI模式，用于切换到跟随系统的时候配置uiMode的参考依据
        saveSysUiMode(configuration)
        // 初始化App的UI模式，若用户之前选择了跟随系统，默认选中的主题需要同步到系统
        val defaultMode = if (isAtLeastQ()) DEFAULT_MODE else LIGHT_MODE // 由于安卓Q之前没有系统暗黑模式，故先使用轻色主题，后续用户可以手动选择暗黑模式
        val themePref = SharedPreferencesUtils.getString(THEME_PREF, defaultMode)
        initTheme(themePref)
    }

    /**
     * Null configurations are ignored. The change check compares against the previous sysUiMode,
     * so it must run before saveSysUiMode overwrites it. For example, with stored night NO,
     * incoming night YES and follow-system selected on Q or later, pages are recreated; in every
     * other case the theme is still reapplied and the color cache cleared, but no event is sent.
     */
    @JvmStatic
    fun runMethodOnConfigurationChanged(newConfig: Configuration?) {
        newConfig ?: return
        val isSystemDarkModeChanged = checkIsSystemDarkModeChanged(newConfig.uiMode)
        traceTheme("[onConfigurationChanged]start newConfig isDark: ", newConfig)
        val isAppRealChanged = isAtLeastQ() && DEFAULT_MODE == curThemeMode && isSystemDarkModeChanged // 真正显示的颜色是否发生了变化
        TLogger.info(TAG, "[onConfigurationChanged] isSystemDarkModeChanged: $isSystemDarkModeChanged | isAppRealChanged: $isAppRealChanged")
        // 需要保存当前系统UI模式，用于切换到跟随系统的时候配置uiMode的参考依据
        saveSysUiMode(newConfig)
        // 重新应用主题，清除主题颜色缓存
        applyTheme(curThemeMode, isAppRealChanged)
        // log
        traceTheme("[onConfigurationChanged]end newConfig isDark: ", newConfig)
    }

    /**
     * Re-resolves and persists themePref, then clears ColorUtil's cached colors after the
     * configuration is updated. recreatePages is nullable: only an explicit true posts
     * NightModelEvent, and the event carries the freshly resolved dark flag.
     */
    fun applyTheme(@ThemeMode themePref: String, recreatePages: Boolean? = true) {
        initTheme(themePref)
        ColorUtil.clearCachedColors()
        if (recreatePages == true) {
            TLogger.info(TAG, "[onThemeChange] nightModelEvent send recreate:")
            RxBusUtil.send(NightModelEvent(isDarkMode()))
        }
    }

    @JvmStatic
    fun isDarkMode(): Boolean = TextUtils.equals(DARK_MODE, curTheme)

    @JvmStatic
    fun isLightMode(): Boolean = TextUtils.equals(LIGHT_MODE, curTheme)

    /**
     * True only for an activity implementing ForceDarkInterface while the app theme is not dark; a
     * null activity gives false.
     */
    @JvmStatic
    fun needForceDarkTheme(activity: Activity?): Boolean {
        return activity is ForceDarkInterface && !isDarkMode()
    }

    /**
     * True only for an activity implementing ForceLightInterface while the app theme is not light.
     */
    @JvmStatic
    fun needForceLightTheme(activity: Activity?): Boolean {
        return activity is ForceLightInterface && !isLightMode()
    }

    /**
     * Reads the night bits of this activity's own configuration rather than curTheme; undefined or
     * unknown bits count as not night.
     */
    @JvmStatic
    fun AppCompatActivity.checkActivityIsNight(): Boolean {
        val oldUiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return when (oldUiMode) {
            Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                false
            }
            Configuration.UI_MODE_NIGHT_YES -> {
                true
            }
            Configuration.UI_MODE_NIGHT_NO -> {
                false
            }
            else -> {
                false
            }
        }
    }

    /**
     * Copies the configuration so the receiver's resources stay unchanged, then replaces only the
     * night bits. For example, 0x11 (normal, night no) becomes 0x11 & ~0x30 = 0x01, then 0x01 |
     * 0x20 = 0x21.
     */
    fun Context?.getDarkContext(): Context? {
        if (this == null) return null
        val configuration = Configuration(resources.configuration)
        configuration.uiMode = (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or Configuration.UI_MODE_NIGHT_YES

        return createConfigurationContext(configuration)
    }

    /**
     * Same as getDarkContext but sets night NO, so 0x21 becomes 0x01 | 0x10 = 0x11.
     */
    fun Context?.getLightContext(): Context? {
        if (this == null) return null
        val configuration = Configuration(resources.configuration)
        configuration.uiMode = (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or Configuration.UI_MODE_NIGHT_NO

        return createConfigurationContext(configuration)
    }

    /**
     * Passes the receiver on only when it is an activity needing forced dark; otherwise
     * getDarkContext gets null and the elvis returns the receiver itself.
     */
    fun Context.getDarkCompatContext(): Context {
        return (if (this is Activity && needForceDarkTheme(this)) this else null).getDarkContext() ?: this
    }

    /**
     * Mirrors getDarkCompatContext for activities needing forced light.
     */
    fun Context.getLightCompatContext(): Context {
        return (if (this is Activity && needForceLightTheme(this)) this else null).getLightContext() ?: this
    }

    /**
     * Dark is checked first. An activity implementing both interfaces gets dark while the app is
     * light and light while the app is dark.
     */
    fun Context.getForceThemeContext(): Context {
        val compatContext = when {
            needForceDarkTheme(if (this is Activity) this else null) -> getDarkContext()
            needForceLightTheme(if (this is Activity) this else null) -> getLightContext()
            else -> this
        }

        return compatContext ?: this
    }

    /**
     * Same precedence as getForceThemeContext; each forced branch inflates from a new
     * configuration context.
     */
    fun Context.getForceThemeLayoutInflater(): LayoutInflater {
        return when {
            needForceDarkTheme(if (this is Activity) this else null) -> {
                // 使用暗黑主题
                LayoutInflater.from(getDarkContext())
            }
            needForceLightTheme(if (this is Activity) this else null) -> {
                // 使用高亮主题
                LayoutInflater.from(getLightContext())
            }
            else -> {
                LayoutInflater.from(this)
            }
        }
    }

    /**
     * Uses the saved system uiMode, because updateConfiguration overwrites the Application's own
     * night bits with the chosen theme.
     */
    fun isSystemDarkMode(): Boolean {
        return checkIsDarkTheme(sysUiMode)
    }

    /**
     * 从偏好中获取对应的theme
     *
     * @param themePref preference 对应的常量 [DEFAULT_MODE], [LIGHT_MODE], [DARK_MODE]
     * @return [LIGHT_MODE] 或 [DARK_MODE]
     */
    fun getThemeFromPreference(themePref: String): String {
        // Pure lookup with no state change. Follow-system is resolved through sysUiMode, and any
        // unknown preference string maps to LIGHT_MODE.
        return when (themePref) {
            DEFAULT_MODE -> {
                when (sysUiMode and Configuration.UI_MODE_NIGHT_MASK) {
                    Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                        LIGHT_MODE
                    }
                    Configuration.UI_MODE_NIGHT_YES -> {
                        DARK_MODE
                    }
                    Configuration.UI_MODE_NIGHT_NO -> {
                        LIGHT_MODE
                    }
                    else -> {
                        LIGHT_MODE
                    }
                }
            }
            LIGHT_MODE -> LIGHT_MODE
            DARK_MODE -> DARK_MODE
            else -> LIGHT_MODE
        }
    }

    /**
     * Changes only this activity's delegate, not the global default, and returns early when the
     * activity already shows the requested mode.
     */
    fun AppCompatActivity.switchActivityNightMode(isNightMode: Boolean) {
        if (checkActivityIsNight() == isNightMode) {
            return
        }

        if (isNightMode) {
            delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_YES
        } else {
            delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
        }
    }

    /**
     * 保存系统UI模式
     */
    private fun saveSysUiMode(configuration: Configuration?) {
        // A null configuration leaves the previous value in place.
        if (configuration != null) {
            sysUiMode = configuration.uiMode
        }
    }

    /**
     * 存储用户选择的主题模式(默认/亮/暗)
     */
    private fun saveCurrentThemeMode(@ThemeMode themePref: String) {
        // Runs on every initTheme, so each reapply after a configuration change rewrites the same
        // value.
        SharedPreferencesUtils.setStringSync(THEME_PREF, themePref)
    }

    /**
     * 调试主题变化时的系统颜色+包括Context获取到的颜色
     *
     * @param position 打印到日志里面的前缀
     * @param context 获取的上下文配置
     */
    private fun traceTheme(position: String, context: Context) {
        try {
            val configuration = context.resources.configuration
            traceTheme(position, configuration)
        } catch (e: Exception) {
            TLogger.info(TAG, e.toString())
        }
    }

    /**
     * Logs the given configuration's night state beside the Application's; any exception is caught
     * and logged, so a theme change is never aborted by logging.
     */
    private fun traceTheme(position: String, configuration: Configuration) {
        try {
            TLogger.info(TAG,
                    "$position${checkIsDarkTheme(configuration.uiMode)}| ContextUtils isDark: ${checkIsDarkTheme(SystemUtils.sApplication.resources.configuration.uiMode)}")
        } catch (e: Exception) {
            TLogger.info(TAG, e.toString())
        }
    }

    /**
     * 初始化并设定对应的主色调，在Application创建的时候需要调用[runMethodOnCreate]
     *
     * @param themePref 设定的主色调，存储对应的偏好，[DEFAULT_MODE], [LIGHT_MODE] 或 [DARK_MODE]
     */
    private fun initTheme(@ThemeMode themePref: String) {
        // The preference is stored as given, even an unknown string. For an unknown string
        // setNightMode picks NO, but updateConfiguration leaves the night bits cleared.
        curThemeMode = themePref
        // 存储用户选择的主题模式(默认/亮/暗)
        saveCurrentThemeMode(themePref)
        setNightMode(themePref) // 设置全局的日夜模式
        updateConfiguration(SystemUtils.sApplication, themePref)
    }

    /**
     * 设置App全局的日夜模式
     */
    private fun setNightMode(themePref: String) {
        // An unknown preference maps to MODE_NIGHT_NO without touching curTheme.
        val nightMode = when (themePref) {
            LIGHT_MODE -> {
                curTheme = LIGHT_MODE
                AppCompatDelegate.MODE_NIGHT_NO
            }
            DARK_MODE -> {
                curTheme = DARK_MODE
                AppCompatDelegate.MODE_NIGHT_YES
            }
            DEFAULT_MODE -> {
                // Follow-system is turned into an explicit YES or NO here rather than
                // MODE_NIGHT_FOLLOW_SYSTEM, so a later system change takes effect only when
                // runMethodOnConfigurationChanged reapplies it.
                when (sysUiMode and Configuration.UI_MODE_NIGHT_MASK) {
                    Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                        curTheme = LIGHT_MODE
                        AppCompatDelegate.MODE_NIGHT_NO
                    }
                    Configuration.UI_MODE_NIGHT_YES -> {
                        curTheme = DARK_MODE
                        AppCompatDelegate.MODE_NIGHT_YES
                    }
                    Configuration.UI_MODE_NIGHT_NO -> {
                        curTheme = LIGHT_MODE
                        AppCompatDelegate.MODE_NIGHT_NO
                    }
                    else ->
                        AppCompatDelegate.MODE_NIGHT_NO
                }
            }
            else -> AppCompatDelegate.MODE_NIGHT_NO
        }
        AppCompatDelegate.setDefaultNightMode(nightMode)
    }

    /**
     * 更新应用Application的配置然后全局生效
     *
     * @param context 上下文
     * @param themePref 要配置的主题模式，[DEFAULT_MODE]：跟随系统主题；[LIGHT_MODE]：日间模式；[DARK_MODE]：夜间模式
     */
    private fun updateConfiguration(context: Context?, themePref: String?) {
        if (context == null) {
            return
        }
        val resources = context.resources ?: return
        val configuration = resources.configuration ?: return
        // Clears only the night bits and keeps the type bits; for example, 0x21 with LIGHT_MODE
        // becomes 0x01 | 0x10 = 0x11. Follow-system instead copies the whole saved sysUiMode, type
        // bits included.
        val uiMode = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()

        val newUiMode = when (themePref) {
            LIGHT_MODE -> uiMode or Configuration.UI_MODE_NIGHT_NO
            DARK_MODE -> uiMode or Configuration.UI_MODE_NIGHT_YES
            DEFAULT_MODE -> sysUiMode
            else -> uiMode
        }
        // Mutates the Application's Configuration object in place before handing it back to
        // resources.updateConfiguration.
        configuration.uiMode = newUiMode

        TLogger.info(TAG, "[onThemeChange] $themePref,uiMode: $newUiMode")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.Q)
    fun isAtLeastQ(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    /**
     * 检查系统日夜模式是否发生变化
     */
    private fun checkIsSystemDarkModeChanged(uiMode: Int): Boolean {
        // Compares only the night bits, so uiMode changes that affect only the type bits do not
        // count as a dark-mode change.
        return checkIsDarkTheme(uiMode) != checkIsDarkTheme(sysUiMode)
    }

    /**
     * Both bars get one solid color from curTheme, black when dark and white otherwise. The flag
     * passed to StatusBarTool is the inverse of isDarkMode, and a null window is skipped.
     */
    fun setStatusBarAndNavigationBar(activity: Activity) {
        val nightMode = isDarkMode()
        var statusBarColor: Int
        if (nightMode) {
            statusBarColor = Color.BLACK
            StatusBarTool.setStatusBarThemeMode(activity, false)
        } else {
            statusBarColor = Color.WHITE
            StatusBarTool.setStatusBarThemeMode(activity, true)
        }
        activity.window?.statusBarColor = statusBarColor
        activity.window?.navigationBarColor = statusBarColor
    }

    /**
     * Returns whether force dark was set. For a null WebView, or one without FORCE_DARK support,
     * it returns false and leaves settings unchanged.
     */
    fun setH5ForceDark(webView: WebView?): Boolean {
        if (webView == null) return false
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            WebSettingsCompat.setForceDark(webView.settings, if (isDarkMode()) WebSettingsCompat.FORCE_DARK_ON else WebSettingsCompat.FORCE_DARK_OFF)
            return true
        }
        return false
    }

    /**
     * 根据UiMode判断是否为深色模式(NightMode)
     *
     * @param uiMode [Configuration.uiMode]的值
     */
    fun checkIsDarkTheme(uiMode: Int): Boolean {
        // Only UI_MODE_NIGHT_YES counts as dark; undefined and any other value are treated as
        // light.
        return when (uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> true
            Configuration.UI_MODE_NIGHT_NO,
            Configuration.UI_MODE_NIGHT_UNDEFINED,
            -> false
            else -> false
        }
    }
}

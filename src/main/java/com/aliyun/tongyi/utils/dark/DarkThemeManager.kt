/*
 * Keeps the app's light/dark theme in one singleton. A stored preference (light, dark or
 * follow-system) is resolved against the last recorded system uiMode into a final light or dark
 * theme. runMethodOnCreate should run first so that sysUiMode holds a real value before the
 * preference is resolved; runMethodOnConfigurationChanged then records each new system uiMode and
 * re-applies the theme. initTheme is the shared path: it persists the preference, sets AppCompat's
 * default night mode and rewrites the application configuration, and applyTheme adds clearing
 * cached colors and posting a NightModelEvent. The remaining helpers build forced night or
 * non-night contexts for marked activities and apply the theme to system bars and WebViews.
 */
package com.aliyun.tongyi.utils.dark

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.webkit.WebView
import androidx.annotation.IntDef
import androidx.annotation.StringDef
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.utils.ColorUtil
import com.aliyun.tongyi.kit.utils.StatusBarTool
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

object DarkThemeManager {

    private const val TAG: String = "DarkThemeManager"

    private const val THEME_PREF = "theme_pref_v2"

    const val LIGHT_MODE = "light" // Light Theme，do not follow system theme

    const val DARK_MODE = "dark" // Dark Theme，do not follow system theme

    const val DEFAULT_MODE = "default" // Theme follow system， android10 and above versions support

    /**
     * Only saveSysUiMode writes this. Until then it is 0, whose night bits read as
     * UI_MODE_NIGHT_UNDEFINED, so follow-system resolves to light.
     */
    var sysUiMode: Int = 0 // uiMode of the latest system configuration
        private set

    @ThemeMode
    var curThemeMode = LIGHT_MODE // Default Theme，user settings, maybe Theme follow system
        private set

    @ThemeMode
    var curTheme = LIGHT_MODE // Final Theme，light or dark
        private set

    @JvmStatic
    fun runMethodOnCreate(context: Context) {
        // The passed context's configuration is taken as the system state and recorded before
        // initTheme, so that DEFAULT_MODE resolves against it.
        val newConfig = context.resources.configuration
        saveSysUiMode(newConfig)

        // from user local storage, initial theme mode
        val themePref = SharedPreferencesUtils.getString(THEME_PREF, if (isAtLeastQ()) DEFAULT_MODE else LIGHT_MODE)
        // If nothing is stored, Q and above follow the system and older versions start light; the
        // loaded value is saved again by initTheme.
        initTheme(themePref)
    }

    @JvmStatic
    fun runMethodOnConfigurationChanged(newConfig: Configuration?) {
        if (newConfig == null) return
        // This must be computed before saveSysUiMode overwrites sysUiMode, or both sides of the
        // comparison would be equal. For example, a stored night-no and an incoming night-yes give
        // true.
        val isSystemDarkModeChanged = checkIsSystemDarkModeChanged(newConfig.uiMode)
        traceTheme("[onConfigurationChanged]start newConfig isDark: ", newConfig)

        // When the actual theme changes, it needs to be recreated,
        // to ensure that the theme-related APIs is correctly reloaded.
        val isAppRealChanged = isAtLeastQ() && DEFAULT_MODE == curThemeMode && isSystemDarkModeChanged
        TLogger.info(TAG, "[onConfigurationChanged] isSystemDarkModeChanged: $isSystemDarkModeChanged | isAppRealChanged: $isAppRealChanged")

        saveSysUiMode(newConfig)

        // Make theme take effect
        applyTheme(curThemeMode, isAppRealChanged)
        traceTheme("[onConfigurationChanged]end newConfig isDark: ", newConfig)
    }

    /**
     * recreatePages is nullable, and only an explicit true posts the event, so null behaves like
     * false; the color cache is cleared on every call.
     */
    fun applyTheme(themePref: String, recreatePages: Boolean? = true) {
        initTheme(themePref)
        ColorUtil.clearCachedColors()
        if (recreatePages == true) {
            // Notify Pages
            TLogger.info(TAG, "[onThemeChange] nightModelEvent send recreate:")
            RxBusUtil.send(NightModelEvent(isDarkMode()))
        }
    }

    @JvmStatic
    fun isDarkMode(): Boolean {
        // Compares against the resolved theme, so follow-system reports the actual light or dark
        // result.
        return TextUtils.equals(DARK_MODE, curTheme)
    }

    @JvmStatic
    fun isLightMode(): Boolean {
        return TextUtils.equals(LIGHT_MODE, curTheme)
    }

    /**
     * Whether you need to force the dark theme mode
     */
    @JvmStatic
    fun needForceDarkTheme(activity: Activity?): Boolean {
        // True only for an activity implementing the marker interface while the resolved theme is
        // not dark; a null activity gives false.
        return (activity is ForceDarkInterface) && !isDarkMode()
    }

    /**
     * Whether you need to force light theme mode
     */
    @JvmStatic
    fun needForceLightTheme(activity: Activity?): Boolean {
        return (activity is ForceLightInterface) && !isLightMode()
    }

    fun Context?.getDarkContext(): Context? {
        val context = this ?: return null
        val configuration = Configuration(context.resources.configuration)
        // The copied Configuration leaves the source context untouched. The inverted mask clears
        // only the night bits before night-yes is set, keeping the type bits.
        configuration.uiMode = (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or Configuration.UI_MODE_NIGHT_YES
        return context.createConfigurationContext(configuration)
    }

    fun Context?.getLightContext(): Context? {
        val context = this ?: return null
        val configuration = Configuration(context.resources.configuration)
        configuration.uiMode = (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or Configuration.UI_MODE_NIGHT_NO
        return context.createConfigurationContext(configuration)
    }


    fun Context.getDarkCompatContext(): Context {
        // A non-Activity receiver fails the check and is returned unchanged.
        return if (needForceDarkTheme(this as? Activity)) {
            getDarkContext() ?: this
        } else this
    }

    fun Context.getLightCompatContext(): Context {
        return if (needForceLightTheme(this as? Activity)) {
            getLightContext() ?: this
        } else this
    }

    /**
     * Apply different themes based on [ForceDarkInterface] or [ForceLightInterface]
     */
    fun Context.getForceThemeContext(): Context {
        // The dark check runs first. An activity implementing both interfaces gets dark while the
        // app is light, and light while the app is dark. The elvis operator covers the nullable
        // result of the context builders.
        return when {
            needForceDarkTheme(this as? Activity) -> getDarkContext()
            needForceLightTheme(this as? Activity) -> getLightContext()
            else -> this
        } ?: this
    }

    /**
     * Apply different themes based on [ForceDarkInterface] or [ForceLightInterface]
     */
    fun Context.getForceThemeLayoutInflater(): LayoutInflater {
        // The inflater takes its resources, and so its night qualifier, from the chosen context.
        val inflater = when {
            needForceDarkTheme(this as? Activity) -> LayoutInflater.from(getDarkContext())
            needForceLightTheme(this as? Activity) -> LayoutInflater.from(getLightContext())
            else -> LayoutInflater.from(this)
        }
        return inflater
    }

    /**
     * Reflects the last recorded system mode, not the app's resolved theme.
     */
    fun isSystemDarkMode(): Boolean {
        return checkIsDarkTheme(sysUiMode)
    }

    /**
     * Resolves without side effects, using the same mapping as setNightMode. For example,
     * DEFAULT_MODE with a night-yes sysUiMode gives dark, and an unknown string gives light.
     */
    fun getThemeFromPreference(themePref: String): String {
        return when (themePref) {
            DEFAULT_MODE -> {
                when (sysUiMode and Configuration.UI_MODE_NIGHT_MASK) {
                    Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_UNDEFINED -> LIGHT_MODE
                    Configuration.UI_MODE_NIGHT_YES -> DARK_MODE
                    else -> LIGHT_MODE
                }
            }
            DARK_MODE -> DARK_MODE
            LIGHT_MODE -> LIGHT_MODE
            else -> LIGHT_MODE
        }
    }

    fun AppCompatActivity.switchActivityNightMode(isNightMode: Boolean) {
        // Changing localNightMode can recreate the activity in AppCompat, so an unchanged mode is
        // skipped.
        if (checkActivityIsNight() == isNightMode) {
            return
        }
        if (isNightMode) {
            delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_YES
        } else {
            delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
        }
    }

    @JvmStatic
    fun AppCompatActivity.checkActivityIsNight(): Boolean {
        // Infix and binds tighter than ==, so uiMode is masked first and then compared.
        return resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Source-only retention means lint checks these values; nothing is kept at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(value = [LIGHT_MODE, DARK_MODE, DEFAULT_MODE])
    annotation class ThemeMode

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(value = [Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_YES, Configuration.UI_MODE_NIGHT_UNDEFINED])
    annotation class DarkTheme

    private fun saveSysUiMode(newConfig: Configuration?) {
        newConfig?.let {
            sysUiMode = newConfig.uiMode
        }
    }

    private fun saveCurrentThemeMode(themePref: String) {
        SharedPreferencesUtils.setStringSync(THEME_PREF, themePref)
    }

    private fun traceTheme(position: String, context: Context) {
        try {
            val configuration = context.resources.configuration
            traceTheme(position, configuration)
        } catch (e: Exception) {
            TLogger.info(TAG, e.toString())
        }
    }

    /**
     * Logs both the given configuration's dark flag and the application's. Exceptions are only
     * logged, so tracing cannot interrupt theme handling.
     */
    private fun traceTheme(position: String, configuration: Configuration) {
        try {
            val isDarkMode = checkIsDarkTheme(configuration.uiMode)
            val appConfiguration = SystemUtils.sApplication.resources.configuration
            TLogger.info(
                TAG,
                "${position}${isDarkMode}| ContextUtils isDark: ${checkIsDarkTheme(appConfiguration.uiMode)}"
            )
        } catch (e: Exception) {
            TLogger.info(TAG, e.toString())
        }
    }

    /**
     * Order matters: the preference is recorded and persisted, setNightMode resolves curTheme, and
     * the application configuration is updated last.
     */
    private fun initTheme(themePref: String) {
        curThemeMode = themePref
        saveCurrentThemeMode(themePref)
        setNightMode(themePref)
        updateConfiguration(SystemUtils.sApplication, themePref)
    }

    private fun setNightMode(themePref: String) {
        val mode = when (themePref) {
            DEFAULT_MODE -> {
                // For example, a sysUiMode of 0x21 masks to 0x20 (night-yes), which gives dark and
                // MODE_NIGHT_YES.
                when (sysUiMode and Configuration.UI_MODE_NIGHT_MASK) {
                    Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                        curTheme = LIGHT_MODE
                        AppCompatDelegate.MODE_NIGHT_NO
                    }
                    Configuration.UI_MODE_NIGHT_YES -> {
                        curTheme = DARK_MODE
                        AppCompatDelegate.MODE_NIGHT_YES
                    }
                    else -> AppCompatDelegate.MODE_NIGHT_NO
                }
            }
            DARK_MODE -> {
                curTheme = DARK_MODE
                AppCompatDelegate.MODE_NIGHT_YES
            }
            LIGHT_MODE -> {
                curTheme = LIGHT_MODE
                AppCompatDelegate.MODE_NIGHT_NO
            }
            else -> AppCompatDelegate.MODE_NIGHT_NO
        }
        // This is process-wide for AppCompat components, unlike the per-activity localNightMode.
        AppCompatDelegate.setDefaultNightMode(mode)
    }

    private fun updateConfiguration(context: Context?, themePref: String?) {
        if (context == null) return
        val resources = context.resources
        if (resources == null) return
        val configuration = resources.configuration
        if (configuration == null) return

        // Force the night bits of the application configuration to match the chosen theme
        var newMode = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()
        newMode = when (themePref) {
            // Follow-system copies the whole recorded system uiMode, replacing every bit rather
            // than only the night bits.
            DEFAULT_MODE -> sysUiMode
            DARK_MODE -> newMode or Configuration.UI_MODE_NIGHT_YES
            LIGHT_MODE -> newMode or Configuration.UI_MODE_NIGHT_NO
            else -> newMode
        }
        configuration.uiMode = newMode

        TLogger.info(TAG, "[onThemeChange] $themePref,uiMode: $newMode")
        // Pushes the modified uiMode into the application's Resources, so its resource lookups use
        // the chosen theme.
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    fun isAtLeastQ(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    fun checkIsDarkTheme(uiMode: Int): Boolean {
        return (uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Only the night flag is compared, so changes to other uiMode bits do not count as a change.
     */
    private fun checkIsSystemDarkModeChanged(uiMode: Int): Boolean {
        return checkIsDarkTheme(sysUiMode) != checkIsDarkTheme(uiMode)
    }

    fun setStatusBarAndNavigationBar(activity: Activity) {
        val isDarkMode = isDarkMode()
        // The navigation bar is black when dark and white otherwise, while the status bar always
        // takes the background_primary resource color; StatusBarTool receives true when the theme
        // is not dark.
        val navigationColor = if (isDarkMode) ContextCompat.getColor(activity, R.color.black) else ContextCompat.getColor(activity, R.color.white)
        StatusBarTool.setStatusBarThemeMode(activity, !isDarkMode)
        activity.window?. run {
            statusBarColor = ContextCompat.getColor(activity, R.color.background_primary)
        }
        activity.window?. run {
            navigationBarColor = navigationColor
        }
    }

    /**
     * Returns whether the FORCE_DARK feature is supported; a null WebView returns false without
     * touching any settings.
     */
    fun setH5ForceDark(webView: WebView?): Boolean {
        var isSupport = false
        webView ?: return isSupport
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            isSupport = true
            // 根据条件开启夜间模式
            WebSettingsCompat.setForceDark(webView.settings, if (isDarkMode()) WebSettingsCompat.FORCE_DARK_ON else WebSettingsCompat.FORCE_DARK_OFF)
        }
        return isSupport
    }
}

/*
 * Shows the three theme choices as a radio group, checks the one matching the current mode, then
 * hands each new choice to DarkThemeManager.applyTheme.
 */
package com.aliyun.tongyi.setting.view

import android.os.Bundle
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.dark.DarkThemeManager
import com.aliyun.tongyi.widget.header.TYHeader

/**
 * The theme page (route /app/settings/theme, the settings page's theme row): follow the system, light or dark;
 * the choice is kept and applied through [DarkThemeManager].
 */
@Route(path = "/app/settings/theme")
class ThemeSettingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_theme_setting)
        findViewById<TYHeader>(R.id.header).setLeftButtonClickListener { finish() }
        val modes = findViewById<RadioGroup>(R.id.rg_theme_mode)
        // Any mode other than DEFAULT_MODE or DARK_MODE checks the light button, so an
        // unrecognised stored mode shows as light.
        modes.check(
            when (DarkThemeManager.curThemeMode) {
                DarkThemeManager.DEFAULT_MODE -> R.id.rb_theme_default
                DarkThemeManager.DARK_MODE -> R.id.rb_theme_dark
                else -> R.id.rb_theme_light
            }
        )
        // The listener is attached only after the initial check(), so restoring the saved choice
        // does not call applyTheme again for the mode already in use.
        modes.setOnCheckedChangeListener { _, checkedId ->
            DarkThemeManager.applyTheme(
                when (checkedId) {
                    R.id.rb_theme_default -> DarkThemeManager.DEFAULT_MODE
                    R.id.rb_theme_dark -> DarkThemeManager.DARK_MODE
                    else -> DarkThemeManager.LIGHT_MODE
                }
            )
        }
    }
}

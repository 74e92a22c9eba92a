package com.aliyun.tongyi.setting.view

import android.content.Context
import com.aliyun.tongyi.R
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog

/**
 * Asks before the app switches to the theme that a client (the MCP service) asked for: the left
 * button keeps the current theme, the right one applies the new one.
 */
class DarkThemeDialog(context: Context, listener: TYGeneralCommonDialog.DialogListener) :
    TYGeneralCommonDialog(context, TYGeneralCommonDialog.DialogBuildConfig(context).apply {
        title = context.getString(R.string.dark_theme_dialog_title)
        content = context.getString(R.string.dark_theme_dialog_content)
        btnLText = context.getString(R.string.dark_theme_dialog_cancel)
        btnRText = context.getString(R.string.dark_theme_dialog_confirm)
        this.listener = listener
    })

/*
 * Debug action for a feature still in development: it reports the given name and type and uses the
 * platform help icon. Clicking only shows a short toast naming the feature.
 */
package com.alrivik.feature.setting.newdebugtool.action

import android.content.Context
import android.widget.Toast
import com.taobao.codetrack.sdk.util.ReportUtil

/**
 * Placeholder Action
 * 用于占位的功能，用于清晰展示即将开发的功能
 */
class PlaceholderAction(
    private val name: String,
    private val type: ActionType
) : DebugAction {

    companion object {
        init { ReportUtil.addClassCallTime(1599818937); ReportUtil.addClassCallTime(213019597) }
    }

    override fun getActionName() = name

    override fun getActionType() = type

    override fun getIconResId() = android.R.drawable.ic_menu_help

    override fun onActionClick(context: Context) {
        // For example, name "Foo" gives the toast "Foo 功能开发中...".
        Toast.makeText(context, "$name 功能开发中...", Toast.LENGTH_SHORT).show()
    }
}

/*
 * Business debug action that, on click, asks the message dispatcher to show the debug helper
 * window with a JSON argument whose key is "dx_template". It returns true from
 * shouldDismissWindow.
 */
package com.alrivik.feature.setting.newdebugtool.action.business

import android.content.Context
import android.graphics.Color
import com.alibaba.fastjson.JSONObject
import com.bririlin.browser.R
import com.taobao.codetrack.sdk.util.ReportUtil
import com.alrivik.feature.setting.newdebugtool.action.ActionType
import com.alrivik.feature.setting.newdebugtool.action.DebugAction
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher

/**
 * Nano/DX 模板列表 Action
 *
 * 打开调试助手窗口并展示 dx_template 页
 */
class DxTemplateListAction : DebugAction {

    companion object {
        init { ReportUtil.addClassCallTime(1564344199); ReportUtil.addClassCallTime(213019597) }
    }

    override fun getActionName() = "Nano/DX模板列表"

    override fun getActionType() = ActionType.BUSINESS_DEBUG

    override fun getIconResId() = R.drawable.ic_debug_cms_action

    override fun getIconBackgroundColor() = Color.parseColor("#30D158")

    override fun onActionClick(context: Context) {
        // The message gets the JSONObject itself, not a serialized string.
        val jsonObject = JSONObject().apply {
            put("key", "dx_template")
        }
        MsgDispatcher.c().m(MessageDef.MSG_SHOW_DEBUG_HELPER_WINDOW, jsonObject)
    }

    /**
     * Returns true here, while OpenFavoritePageAction returns false.
     */
    override fun shouldDismissWindow() = true
}

/*
 * Business debug action that opens a dialog with favoriteId and title fields. On confirm it
 * dispatches MSG_OPEN_CHAT_FAVORITE_PAGE with a JSON string holding both values. onActionClick
 * builds the views and dialog, and the companion's onFavoriteConfirm reads the fields and sends
 * the message. Blank fields fall back to the companion defaults.
 */
package com.alrivik.feature.setting.newdebugtool.action.business

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.alibaba.fastjson.JSONObject
import com.bririlin.browser.R
import com.taobao.codetrack.sdk.util.ReportUtil
import com.alrivik.feature.setting.newdebugtool.action.ActionType
import com.alrivik.feature.setting.newdebugtool.action.DebugAction
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher

/**
 * 打开收藏二级页面 Action
 * 打开方式：MessageDef.MSG_OPEN_CHAT_FAVORITE_PAGE，{"favoriteId":"xxx","title":"xxx"}
 */
class OpenFavoritePageAction : DebugAction {

    companion object {
        init { ReportUtil.addClassCallTime(481102871); ReportUtil.addClassCallTime(213019597) }

        /**
         * Used when the favoriteId field is blank, and shown in its hint.
         */
        private const val DEFAULT_FAVORITE_ID = "e0aa7d7bf8154597a05d6aa5fb91c28b"
        private const val DEFAULT_TITLE = "test"

        private fun onFavoriteConfirm(
            favoriteIdInput: EditText,
            titleInput: EditText,
            action: OpenFavoritePageAction,
            dialog: DialogInterface,
            which: Int
        ) {
            // ifBlank turns empty or whitespace-only text into null so the default applies, for
            // example "  " becomes DEFAULT_FAVORITE_ID; other text is sent untrimmed.
            val favoriteId = favoriteIdInput.text.toString().ifBlank { null } ?: DEFAULT_FAVORITE_ID
            val title = titleInput.text.toString().ifBlank { null } ?: DEFAULT_TITLE

            // If building the JSON string throws, payload is null and no message is sent.
            val payload = runCatching {
                JSONObject().apply {
                    put("title", title)
                    put("favoriteId", favoriteId)
                }.toJSONString()
            }.getOrNull() ?: return

            MsgDispatcher.c().m(MessageDef.MSG_OPEN_CHAT_FAVORITE_PAGE, payload)
        }
    }

    override fun getActionName() = "打开收藏二级页"

    override fun getActionType() = ActionType.BUSINESS_DEBUG

    override fun getIconResId() = R.drawable.ic_debug_cms_action

    override fun getIconBackgroundColor() = Color.parseColor("#FF9500")

    override fun onActionClick(context: Context) {
        // Converts 16 dp to pixels, for example 48 px at density 3.
        val padding = (16 * context.resources.displayMetrics.density).toInt()

        val favoriteIdInput = EditText(context).apply {
            hint = "favoriteId（默认：$DEFAULT_FAVORITE_ID）"
        }
        val titleInput = EditText(context).apply {
            hint = "title（默认：$DEFAULT_TITLE）"
        }
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // No bottom padding; the dialog's buttons follow the fields.
            setPadding(padding, padding, padding, 0)
            addView(favoriteIdInput)
            addView(titleInput)
        }

        val action = this
        AlertDialog.Builder(context)
            .setTitle("打开收藏二级页")
            .setView(container)
            .setPositiveButton("确认") { dialog, which ->
                onFavoriteConfirm(favoriteIdInput, titleInput, action, dialog, which)
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * Returns false, unlike DxTemplateListAction.
     */
    override fun shouldDismissWindow() = false
}

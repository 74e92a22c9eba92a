package com.alrivik.chat.utils

import com.alrivik.model.setting.SettingModel
import com.bririlin.kmp.base.utils.ValueCallback
import org.json.JSONObject

/**
 * Whether the user let the chat act on a partner's account for a card (a travel card books through
 * the partner's pages). The grant comes back from the partner's authorization page as a result
 * ({"success": true}) handed to the card that asked; it is kept in the settings.
 */
object CardCheckOauthHelper {

    private const val KEY_AUTHORIZED = "chat_card_oauth_authorized"

    @JvmStatic
    fun isAuthorized(): Boolean = SettingModel.getInstance().getBoolean(KEY_AUTHORIZED, false)

    /** Tells the card (by its id) whether it may act for the partner (biz) in this scene. */
    @JvmStatic
    fun checkCardOauth(cardId: String, biz: String, scene: String, callback: (Boolean) -> Unit) {
        callback(isAuthorized())
    }

    /** Reads an authorization page's result: a grant is kept, and the card learns whether it was given. */
    @JvmStatic
    fun handleOauthResult(data: JSONObject, callback: ValueCallback<Boolean>?) {
        val success = data.optBoolean("success", false)
        if (success) {
            SettingModel.getInstance().setBoolean(KEY_AUTHORIZED, true)
        }
        callback?.onReceiveValue(success)
    }
}

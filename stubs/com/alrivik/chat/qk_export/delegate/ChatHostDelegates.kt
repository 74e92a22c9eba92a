// Stand-in for the chat SDK's host delegates (com.alrivik.chat.qk_export.delegate): the account
// (the browser's AccountManager) and the voice input panel (the host app's speech panel, which this
// build has not: showing it is only logged).
package com.alrivik.chat.qk_export.delegate

import com.alrivik.feature.account.AccountManager
import com.uc.sdk.ulog.ULog

object ChatAccountDelegate {
    class AccountService {
        val isLogin: Boolean get() = AccountManager.getInstance().isLogin()
    }

    private val service = AccountService()

    @JvmStatic
    fun get(): AccountService = service
}

object ChatAIVoiceDelegate {
    class VoiceService {
        fun showVoiceView(type: Int, asrBizId: String, initTextState: Int, theme: String?) {
            ULog.i("ChatAIVoiceDelegate", "no voice panel on this host: type=$type biz=$asrBizId state=$initTextState theme=$theme")
        }
    }

    private val service = VoiceService()

    @JvmStatic
    fun get(): VoiceService = service
}

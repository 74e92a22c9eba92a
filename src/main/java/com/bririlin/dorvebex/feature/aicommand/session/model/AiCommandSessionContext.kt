/*
 * Groups what a command session needs: an API, a page callback, a coroutine scope and a supplier
 * for the current session model. Cancelling stops all work running in that scope.
 */
package com.bririlin.dorvebex.feature.aicommand.session.model

import com.bririlin.dorvebex.feature.aicommand.request.AICommandAPI
import com.bririlin.dorvebex.feature.aicommand.session.action.ActionListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

data class AiCommandSessionContext(
    val aiCommandAPI: AICommandAPI,
    val pageSessionModelCallback: PageSessionModelCallback,
    val sessionScope: CoroutineScope,
    val getSessionModel: () -> AICommandSessionModel,
) {

    /**
     * 返回当前 session model 的 actionListener
     */
    fun actionListener(): ActionListener? {
        // Calls the supplier each time instead of caching its result, so a replaced model is seen.
        return getSessionModel.invoke().actionListener
    }

    fun cancel() {
        // Cancels the scope itself, which stops its coroutines and lets no new ones start in it.
        sessionScope.cancel()
    }
}

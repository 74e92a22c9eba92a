/*
 * Runs as a coroutine body when a like request fails. Unless the patch hook takes the call, it
 * shows an exception snack bar saying the like update failed and asks the user to check the
 * network. It then redraws the like view from the flag and count stored in the detail bean and
 * clears the activity's requesting flag.
 */
package com.aliyun.tongyi.discovery.old

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.discovery.models.DiscoveryDetailBean
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.Transient

class `DiscoveryDetailActivity$clickLike$1$onFailure$1` internal constructor(private val activity: DiscoveryDetailActivity, private val owner: DiscoveryDetailActivity, private val detail: DiscoveryDetailBean) : suspend (CoroutineScope) -> Unit {
    private companion object {
        // Hot-patch hook installed at runtime.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    /**
     * The hook is checked twice under different keys, once here and once in invokeSuspend, so a
     * patch can replace either the whole call or only the body.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "813148441")) {
            surgeon!!.`surgeon$dispatch`("813148441", arrayOf(this, scope))
        } else {
            invokeSuspend()
        }
    }

    private suspend fun invokeSuspend() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1067541002")) {
            surgeon!!.`surgeon$dispatch`("1067541002", arrayOf(this))
        } else {
            KAliyunUI.showSnackBar(activity,"更新喜欢状态失败，检查网络再试", KAliyunUI.ToastType.EXCEPTION)
            // Redraws from the bean's stored flag and count rather than from the requested values,
            // so the view goes back to the state the bean held before this request.
            owner.renderLike(detail.likeFlag, detail.likeNum, false, true)
            // The response path clears the same flag, so the request ends with requesting set to
            // false whether it succeeds or fails.
            owner.requesting = false
        }
    }
}

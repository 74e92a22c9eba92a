/*
 * Posts each collected name and data pair to the fragment's web view as a JS notification and logs
 * it. When no web view is available, the pair is silently dropped.
 */
package com.aliyun.tongyi.chatcard

import android.taobao.windvane.standardmodal.WVStandardEventCenter
import com.aliyun.tongyi.kit.utils.TLogger
import kotlinx.coroutines.flow.FlowCollector

class TYHybridChatBaseFragmentPageReadyCollector(private val mFragment: TYHybridChatBaseFragment<*, *>) :
    FlowCollector<Pair<String, String>> {
    override suspend fun emit(value: Pair<String, String>) {
        mFragment.requireWebView()?.let {
            WVStandardEventCenter.postNotificationToJS(it, value.first, value.second)
            TLogger.info(
                "TYHybridChatBaseFragment",
                "postJSEvent# eventName:${value.first} eventData:${value.second}"
            )
        }
    }

}

/*
 * Intercepts calls that pass through the security AOP bridge and, for proxy names in a fixed
 * table, runs that entry's handler instead of the default pre-call logic. Any other proxy name
 * falls through to the base bridge.
 */
package com.aliyun.tongyi.init

import com.alibaba.wireless.security.aopsdk.AopBridge
import com.alibaba.wireless.security.aopsdk.Invocation
import com.aliyun.tongyi.kit.utils.TLogger

class TYAopBridgeDelegate : AopBridge() {
    override fun callBeforeBridge(invocation: Invocation?): Boolean {
        val proxyName = invocation?.proxyName
        // A null invocation gives a null proxy name, which matches no key, so it goes to super.
        blackListConfig[proxyName]?.let {
            TLogger.info(TAG, "callBeforeBridge in blackListConfig: proxyName: $proxyName")
            return it.callBefore(invocation)
        }
        return super.callBeforeBridge(invocation)
    }

    override fun callAfterBridge(invocation: Invocation?) {
        super.callAfterBridge(invocation)
    }

    class BlackListCall(val callBefore: (Invocation?) -> Boolean)
    companion object {
        private const val TAG = "TYAopBridgeDelegate"

        private val blackListConfig = mapOf(
            "android.provider.Settings\$Secure.getString(android.content.ContentResolver,java.lang.String)" to BlackListCall {
                val args = it?.args
                // Only reads of the android_id key are blocked, with an empty result; other keys
                // pass through untouched. The handler returns false in both cases.
                if (args?.getOrNull(1) == "android_id") {
                    it?.result = ""
                    it?.shouldBlock = true
                }
                return@BlackListCall false
            }

        )
    }
}

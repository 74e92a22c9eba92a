/*
 * Carries the parameters for an ability call: the nested "data" map and two handlers that pass a
 * result or error on to the ability callback. The map constructor sets all three, while the
 * no-argument constructor leaves them null.
 */
package com.alrivik.chat_nano.abilities

import com.alibaba.ability.MegaUtils
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class QWenRefreshAtTimeExtParams : Serializable {
    @JvmField
    var data: Map<String, Any>? = null

    /**
     * Excluded from fastjson serialization, so only data is written out.
     */
    @field:JSONField(serialize = false)
    var onSuccess: ((Map<String, Any>) -> Unit)? = null

    @field:JSONField(serialize = false)
    var onError: ((ErrorResult) -> Unit)? = null

    constructor()

    constructor(data: Map<String, Any>, callback: AbilityCallback?) {
        this.data = MegaUtils.getMapValueOrDefault(data, "data")
        // The success result is wrapped in a FinishResult tagged "onSuccess".
        onSuccess = { result: Map<String, Any> ->
            if (callback != null) {
                callback.finishCallback(FinishResult(result, "onSuccess"))
            }
        }
        onError = { result: ErrorResult ->
            if (callback != null) {
                callback.errorCallback(result)
            }
        }
    }
}

/*
 * Holds the token for an ability call, read from the map's "token" key, with null when it is
 * absent.
 */
package com.alrivik.chat_nano.abilities

import com.alibaba.ability.MegaUtils
import com.alibaba.ability.callback.AbilityCallback
import java.io.Serializable

class QWenGetTokenColorExtParams : Serializable {
    @JvmField
    var token: String? = null

    /**
     * The no-argument constructor leaves token null.
     */
    constructor()

    constructor(data: Map<String, Any>, callback: AbilityCallback?) {
        token = MegaUtils.getStringValueOrDefault(data, "token", null)
    }
}

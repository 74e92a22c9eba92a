/*
 * Bundles a card type, action index, card bean and optional argument map.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

class CardActionBean(
    var cardType: CardType? = null,
    var actionIndex: Int = 0,
    var bean: CardBean? = null,
    var args: Map<String, Any>? = null
) : Serializable

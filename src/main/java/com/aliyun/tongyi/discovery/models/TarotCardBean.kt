/*
 * Serializable group of tarot cards with leading text and a separate size.
 */
package com.aliyun.tongyi.discovery.models

import java.io.Serializable

class TarotCardBean : Serializable {
    var preText: String? = null
    var size: Int? = null
    var tarotCard: List<TarotCard>? = null
}

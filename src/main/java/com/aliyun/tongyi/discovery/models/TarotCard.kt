/*
 * Serializable tarot card with a nullable name and url, both starting null.
 */
package com.aliyun.tongyi.discovery.models

import java.io.Serializable

class TarotCard: Serializable {
   var name : String? = null
   var url : String ? = null
}

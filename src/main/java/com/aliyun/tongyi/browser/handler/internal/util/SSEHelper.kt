/*
 * Singleton holding one shared, mutable, nullable session context, which starts as null.
 */
package com.aliyun.tongyi.browser.handler.internal.util

import com.aliyun.tongyi.conversation.SessionContext

object SSEHelper {

    var sessionContext : SessionContext? = null

}

/*
 * Implements IAsrTokenSource with the fixed source name "chat" and token re-creation enabled on
 * app foreground.
 */
package com.aliyun.midware.asr

object DefaultAsrTokenSource : IAsrTokenSource {

    override fun getSourceName(): String {
        return "chat"
    }

    override fun isReCreateTokenWhenAppForeground(): Boolean {
        return true
    }
}

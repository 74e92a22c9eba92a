/*
 * Shows at most one guide in this container, chosen per agent. A QWen agent id comes first, then
 * the agent type TOOL_CHAT, and any other agent hides the view. The delegate receives this
 * container and a click callback, which hides the view and then tells the listener.
 */
package com.aliyun.tongyi.agentChat.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.aliyun.tongyi.agentChat.constant.TYAgentChatConst
import com.aliyun.tongyi.agentChat.widget.delegate.TYAgentChatGuideDelegate

class TYAgentChatGuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val delegate = TYAgentChatGuideDelegate()

    fun setGuideData(agentId: String, agentType: String, listener: OnAgentChatGuideListener) {
        // Clearing first stops repeated calls from stacking guides.
        removeAllViews()
        when {
            TYAgentChatConst.isQWenAgent(agentId) -> {
                delegate.showQianWenGuide(this) {
                    visibility = GONE
                    listener.onGuideClick()
                }
                visibility = VISIBLE
            }
            agentType == "TOOL_CHAT" -> {//工具
                delegate.showToolGuide(this) {
                    visibility = GONE
                    listener.onGuideClick()
                }
                visibility = VISIBLE
            }
            else -> {
                visibility = GONE
            }
        }
    }
}

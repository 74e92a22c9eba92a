/*
 * Inflates one-off guide overlays into a caller-supplied FrameLayout and routes their dismiss
 * controls to a single listener. The delegate holds no state and keeps no reference to what it
 * inflates, so each call adds a fresh copy to the parent.
 */
package com.aliyun.tongyi.agentChat.widget.delegate

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.aliyun.tongyi.databinding.LayoutAgentChatGuideQianwenBinding
import com.aliyun.tongyi.databinding.LayoutAgentChatGuideToolBinding

class TYAgentChatGuideDelegate {
    fun showQianWenGuide(parent: FrameLayout, onConfirmListener: View.OnClickListener) {
        LayoutAgentChatGuideQianwenBinding.inflate(LayoutInflater.from(parent.context), parent, true).apply {
            // Both the close and confirm controls call the same listener, so the caller cannot
            // tell a dismissal from a confirmation except by the clicked view.
            viewClose.setOnClickListener {
                onConfirmListener.onClick(it)
            }
            viewConfirm.setOnClickListener {
                onConfirmListener.onClick(it)
            }
        }
    }

    fun showToolGuide(parent: FrameLayout, onConfirmListener: View.OnClickListener) {
        LayoutAgentChatGuideToolBinding.inflate(LayoutInflater.from(parent.context), parent, true).apply {
            // The tool guide has only a close control, and it goes to the confirm listener.
            ivClose.setOnClickListener {
                onConfirmListener.onClick(it)
            }
        }
    }
}

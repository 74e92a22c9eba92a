/*
 * Fallback holder for messages that cannot be shown: it ignores the card data and always shows a
 * fixed notice.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData

class NativeNormalTextVH(
    itemView: View,
    eventHandler: IEventHandler
) : IViewHolder(itemView, eventHandler) {

    private val textView: TextView = itemView.findViewById(R.id.text_view)

    override fun updateContent(cardData: BaseCardData) {
        textView.text = "当前版本暂不支持查看该消息类型"
    }

    /**
     * No-op because the holder keeps no per-card state or listeners.
     */
    override fun onViewRecycled() {
    }

    companion object {

        @JvmStatic
        fun newInstance(
            parent: ViewGroup,
            eventHandler: IEventHandler
        ): NativeNormalTextVH {
            val layoutId = R.layout.vh_normal_text
            // Inflated against the parent with attachToRoot false, so the RecyclerView attaches
            // the view itself.
            val itemView = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
            return NativeNormalTextVH(itemView, eventHandler)
        }
    }

}

/*
 * Holds an AnswerView and opts out of recycling, so RecyclerView does not rebind that view to
 * another item.
 */
package com.aliyun.tongyi.conversation

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.widget.msgview.AnswerView

class AnswerTypingCardViewHolder constructor(itemView: AnswerView) :
    RecyclerView.ViewHolder(itemView) {
    init {
        setIsRecyclable(false)
    }
}

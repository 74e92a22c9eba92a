/*
 * Wraps the QuestionCardView built for type 0 and for every unmatched type.
 */
package com.aliyun.tongyi.conversation

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class QuestionCardViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

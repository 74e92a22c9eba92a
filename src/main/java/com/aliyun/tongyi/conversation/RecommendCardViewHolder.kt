/*
 * Wraps the RecommendView of type 4 or the AgentRecommendView of type 5.
 */
package com.aliyun.tongyi.conversation

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class RecommendCardViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

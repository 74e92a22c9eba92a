/*
 * Wraps the RecommendView built for type 3 and adds no binding logic.
 */
package com.aliyun.tongyi.conversation

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GuideCardViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

/*
 * Wraps the VoiceBubbleView built for type 7 and adds no binding logic.
 */
package com.aliyun.tongyi.conversation

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class VoiceBubbleViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

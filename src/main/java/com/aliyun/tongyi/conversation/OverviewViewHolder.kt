/*
 * Wraps the OverviewView built for type 8 and adds no binding logic.
 */
package com.aliyun.tongyi.conversation

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class OverviewViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

/*
 * Wraps the DividerView built for type 2 and adds no binding logic.
 */
package com.aliyun.tongyi.conversation

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class DividerLineViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

/*
 * Holds the timbre list's footer row, which binds no data and keeps no state.
 */
package com.aliyun.tongyi.assistant.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TimbreItemFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

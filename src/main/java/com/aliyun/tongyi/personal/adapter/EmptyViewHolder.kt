/*
 * Holds the empty-list placeholder view and binds no data of its own.
 */
package com.aliyun.tongyi.personal.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

}

/*
 * Binds one session row: it shows the summary text, gives the row a highlighted background when
 * the item is selected, and sends a tracker exposure report.
 */
package com.aliyun.tongyi.personal.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.session.data.SessionItem
import com.aliyun.ut.tracker.UTTrackerHelper

class NormalPersonItemViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView){

    private val itemText: TextView = itemView.findViewById(R.id.session_person_text)
    private val innerPersonBackground: LinearLayout = itemView.findViewById(R.id.inner_person_background)

    /**
     * Reads items[position], so position must be a valid index into items.
     */
    fun bind(position: Int, items: MutableList<SessionItem>) {
        val item  = items[position]
        itemText.text = item.sessionData.summary
        if (items[position].isSelected) {
            innerPersonBackground.setBackgroundResource(R.drawable.bg_rectangle_background_tag_8)
        } else {
            innerPersonBackground.setBackgroundResource(R.color.transparent)
        }


        // Runs on every bind, so a row that is rebound by scrolling or by a notify call reports
        // again.
        UTTrackerHelper.viewExposureManualReporterSpm("5176.negative_screen.history_list.exp", "negative_screen",
            "negative_screen_history_list_exp")

    }
}

/*
 * Shows a row of weekday labels, such as those from DateUtils.getWeekdayLabels, one label per
 * cell. It uses the same width formula as CheckInAdapter, so each label cell is as wide as a date
 * cell. The list is replaced only through setWeekdays, which rebinds everything.
 */
package com.alrivik.feature.integration.vipcheckin.adapter

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bririlin.browser.R
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.LayoutHelper

class WeekdayAdapter(
    private var dateList: List<String> = emptyList()
) : RecyclerView.Adapter<WeekdayAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(ContextManager.getContext()).inflate(R.layout.home_check_in_week_item, parent, false)
        val padding = ResHelper.dpToPxI(30f)
        // Thirty dp of padding on each side is removed, and the rest is split into seven equal
        // integer-pixel columns.
        val width = (LayoutHelper.getScreenWidth() - padding * 2) / 7
        val layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.layoutParams = layoutParams
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each entry is shown as given. No date parsing happens here.
        val text = dateList[position]
        holder.weekdayView.text = text
    }

    override fun getItemCount(): Int {
        return dateList.size
    }

    /**
     * The full rebind is needed because the adapter keeps no per-item change information.
     */
    fun setWeekdays(newList: List<String>) {
        this.dateList = newList
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val weekdayView: TextView = itemView.findViewById(R.id.home_week_item)
        val rootView: View = itemView

        /**
         * Colour, size and centring are fixed when the holder is created, since binding only
         * changes the text.
         */
        init {
            weekdayView.setTextColor(ResHelper.getColor("Text_Grey2"))
            weekdayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(14f))
            weekdayView.gravity = Gravity.CENTER
        }
    }

}

/*
 * Binds a row of check-in date cells. Each cell shows the day number and a status chosen by
 * comparing its date with currentDate and receivedDates. Cell width is one seventh of the screen
 * minus side padding. Taps go to an optional OnItemClickListener with the position and whether the
 * cell is today. updateData swaps all three inputs and rebinds every cell.
 */
package com.alrivik.feature.integration.vipcheckin.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bririlin.browser.R
import com.alrivik.feature.integration.vipcheckin.DateUtils
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.LayoutHelper
import kotlin.jvm.internal.Ref

/**
 * dateList holds "yyyy-MM-dd" strings, one per cell. receivedDates lists the dates already
 * claimed, and currentDate marks today in the same format.
 */
class CheckInAdapter(
    private var dateList: List<String> = emptyList(),
    private var receivedDates: List<String>? = emptyList(),
    private var currentDate: String
) : RecyclerView.Adapter<CheckInAdapter.ViewHolder>() {

    interface OnItemClickListener {
        /**
         * isSigned is true only for the cell whose date equals currentDate.
         */
        fun onItemClick(position: Int, isSigned: Boolean)
    }

    private var listener: OnItemClickListener? = null

    fun getOnItemClickListener(): OnItemClickListener? {
        return listener
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(ContextManager.getContext()).inflate(R.layout.home_check_in_item, parent, false)
        val padding = ResHelper.dpToPxI(30f)
        // For example, a 1080 px screen at density 3 has 90 px padding per side, so each cell is
        // (1080 - 180) / 7 = 128 px wide. Integer division drops any remainder.
        val width = (LayoutHelper.getScreenWidth() - padding * 2) / 7
        val layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.layoutParams = layoutParams
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val date = dateList[position]
        holder.dateView.text = DateUtils.getDayOfMonth(date)
        // A mutable holder lets the click lambda below read the today flag set in the branches.
        val isToday = Ref.BooleanRef()
        // Past dates are grey and show "已领取" only if listed in receivedDates. Today gets a rounded
        // filled background with no status. Future dates show "待领取".
        if (DateUtils.compareDates(date, currentDate) < 0) {
            holder.dateView.setTextColor(ResHelper.getColor("Text_Grey3"))
            holder.dateView.background = null
            if (!receivedDates.isNullOrEmpty() && receivedDates?.contains(date) == true) {
                holder.statusView.setTextColor(ResHelper.getColor("Text_Grey3"))
                holder.statusView.text = "已领取"
                holder.statusView.visibility = View.VISIBLE
            } else {
                // Recycled holders may still carry a status from an earlier bind, so it is hidden
                // explicitly.
                holder.statusView.visibility = View.GONE
            }
        } else if (DateUtils.compareDates(date, currentDate) == 0) {
            isToday.element = true
            holder.dateView.setTextColor(ResHelper.getColor("White_Constant"))
            holder.dateView.background = ResHelper.createRoundRectDrawable(ResHelper.dpToPxF(15f), ResHelper.getColor("home_check_in_dialog_btn_bg"))
            holder.statusView.visibility = View.GONE
        } else {
            holder.dateView.setTextColor(ResHelper.getColor("Text_Black"))
            holder.dateView.background = null
            holder.statusView.setTextColor(ResHelper.getColor("home_check_in_dialog_btn_bg"))
            holder.statusView.text = "待领取"
            holder.statusView.visibility = View.VISIBLE
        }
        holder.rootView.setOnClickListener {
            // position is captured at bind time. It stays correct only while the list is rebound
            // in full, as updateData does.
            listener?.onItemClick(position, isToday.element)
        }
    }

    override fun getItemCount(): Int {
        return dateList.size
    }

    /**
     * currentDate is replaced together with the lists because every cell's past, today or future
     * state depends on it.
     */
    fun updateData(dateList: List<String>, receivedDates: List<String>?, currentDate: String) {
        this.dateList = dateList
        this.receivedDates = receivedDates
        this.currentDate = currentDate
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dateView: TextView = itemView.findViewById(R.id.home_check_date)
        val statusView: TextView = itemView.findViewById(R.id.home_check_status)
        val rootView: View = itemView

        /**
         * Sizes are converted from dp to px once per holder and passed as raw pixels.
         */
        init {
            dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(16f))
            statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(10f))
        }
    }

}

/*
 * Shows each suggestion as a rounded TextView chip built in code, and passes taps to one lambda
 * set by the owner. It reads the list the file bar owns, so it sees changes only after the owner
 * notifies it. Text colour and background are set on every bind; a full notify after a theme
 * switch is what repaints the chips.
 */
package com.alrivik.brarelor.component.file

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrivik.aiuploader.fileupload.factory.ImgSugItem
import com.alrivik.ui.resource.ResHelper

/**
 * The file bar's suggested questions for the picked files: one chip a suggestion; a tap hands the
 * suggestion to the click listener.
 */
class AiFileSugAdapter(private val items: List<ImgSugItem>) :
    RecyclerView.Adapter<AiFileSugAdapter.SugViewHolder>() {

    /**
     * Stays null until set; a tap before then does nothing.
     */
    private var onItemClickListener: ((ImgSugItem?) -> Unit)? = null

    fun setOnItemClickListener(listener: (ImgSugItem?) -> Unit) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SugViewHolder {
        val textView = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ResHelper.dpToPx(32f)
            ).apply { marginEnd = ResHelper.dpToPx(8f) }
            gravity = android.view.Gravity.CENTER_VERTICAL
            setSingleLine(true)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            setPadding(ResHelper.dpToPx(12f), 0, ResHelper.dpToPx(12f), 0)
        }
        return SugViewHolder(textView)
    }

    override fun onBindViewHolder(holder: SugViewHolder, position: Int) {
        // getOrNull gives null for a position past the end; the chip then shows an empty text, and
        // a tap passes null to the listener.
        val item = items.getOrNull(position)
        holder.textView.text = item?.text ?: ""
        holder.textView.setTextColor(ResHelper.getColor("Text_Black"))
        holder.textView.background =
            ResHelper.getRoundRectDrawable(ResHelper.dpToPx(16f), ResHelper.getColor("OnPage_Bg_Grey1"))
        // The item captured at bind time is what a tap reports, until the holder is bound again.
        holder.textView.setOnClickListener { onItemClickListener?.invoke(item) }
    }

    override fun getItemCount(): Int = items.size

    class SugViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}

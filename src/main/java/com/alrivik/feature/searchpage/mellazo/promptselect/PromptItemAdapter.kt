/*
 * Shows a list of prompt strings as RecyclerView rows and reports taps by row position.
 * onCreateViewHolder inflates a row, and onBindViewHolder runs the registered bind callbacks,
 * records which holder now shows which position, writes the text and attaches the click listener.
 * A tap goes through onItemClick, which highlights that row before calling itemClickCallBack. The
 * position-to-holder map lets setItemSelected repaint a row on screen without rebinding the list.
 */
package com.alrivik.feature.searchpage.mellazo.promptselect

import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bririlin.browser.R
import com.taobao.codetrack.sdk.util.ReportUtil
import com.alrivik.feature.mellazo2.tools.func.dpToPx
import com.alrivik.ui.resource.ResHelper

class PromptItemAdapter(
    private var prompts: List<String> = mutableListOf(),
    private val itemClickCallBack: (position: Int) -> Unit,
) : RecyclerView.Adapter<PromptItemAdapter.PromptItemViewHolder>() {

    /**
     * Read only in onBindViewHolder, so a change made through setClickable2 reaches only rows that
     * are bound afterwards.
     */
    private var clickable: Boolean = true

    inner class PromptItemViewHolder(var view: View) : RecyclerView.ViewHolder(view) {

        private var textView: TextView
        var boundPosition: Int = 0
        private var text: String? = null
        /**
         * Nothing in this adapter assigns it. Bind callbacks run just before bind and can set it,
         * and bind then paints the row highlighted or plain from it.
         */
        var selected = false

        init {
            textView = view.findViewById(R.id.search_page_ai_pic_prompt_tv)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.getDimension(R.dimen.search_input_size_evo_ai_pic_title))
            textView.setTypeface(null, Typeface.BOLD)
            // Single line with an end ellipsis, so a long prompt is cut off with "…" instead of
            // making the row taller.
            textView.setSingleLine()
            textView.ellipsize = TextUtils.TruncateAt.END
        }

        // Blank prompts only update the stored position and text, not the view.
        fun bind(pos: Int, text: String?) {
            this.boundPosition = pos
            this.text = text
            if (text.isNullOrBlank()) {
                return
            }
            textView.text = text
            if (this@PromptItemViewHolder.selected) {
                highlight()
            } else {
                unhighlight()
            }
        }

        fun highlight() {
            textView.setTextColor(ResHelper.getColor("Button_Blue", 1f))
            // Blue text on a rounded 8dp fill of the same blue, with a higher second getColor
            // argument at night (0.22) than by day (0.1).
            view.background = ResHelper.getRoundRectDrawable(dpToPx(8f), ResHelper.getColor("Button_Blue", if (ResHelper.isNightMode()) 0.22f else 0.1f))
        }

        fun unhighlight() {
            textView.setTextColor(ResHelper.getColor("Text_Black", 1f))
            // Plain state: black text on a white rounded rectangle with a 1dp grey outline.
            view.background = ResHelper.getStrokeRoundRectDrawable(ResHelper.getColor("Text_Grey3", 1f), ResHelper.dpToPxI(1f), ResHelper.getColor("onpage_bg_white", 1f), ResHelper.getColor("onpage_bg_white", 1f), ResHelper.dpToPxI(8f))
        }
    }

    companion object {
        // Patch hook: when a patch is installed, methods dispatch to it instead of running their own body.
        private var surgeonFlag: ISurgeon? = null

        init {
            ReportUtil.addClassCallTime(1816612314)
        }

        /**
         * Takes the adapter as a parameter because the companion has no adapter instance. The
         * position is the one captured when the row was bound.
         */
        private fun onItemClick(viewHolder: PromptItemViewHolder, adapter: PromptItemAdapter, position: Int, view: View) {
            if (InstrumentAPI.support(surgeonFlag, "12")) {
                surgeonFlag!!.`surgeon$dispatch`("12", arrayOf(viewHolder, adapter, position, view))
                return
            }
            // Only the tapped row is repainted here. Other rows keep their look until
            // setItemSelected or a rebind changes it.
            viewHolder.highlight()
            adapter.itemClickCallBack(position)
        }
    }

    /**
     * Maps a bound position to the holder showing it. onBindViewHolder keeps each holder under at
     * most one key.
     */
    private val viewHolders = mutableMapOf<Int, PromptItemViewHolder>()

    private val bindCallbacks = mutableListOf<Function1<PromptItemViewHolder, Unit>>()

    fun addBindCallback(callback: Function1<PromptItemViewHolder, Unit>) {
        if (InstrumentAPI.support(surgeonFlag, "11")) {
            surgeonFlag!!.`surgeon$dispatch`("11", arrayOf(this, callback))
            return
        }
        bindCallbacks.add(callback)
    }

    fun getPrompt(position: Int): String? {
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            return surgeonFlag!!.`surgeon$dispatch`("9", arrayOf(this, position)) as String?
        }
        // Throws IndexOutOfBoundsException for a position outside 0 until prompts.size.
        return prompts[position]
    }

    fun getPrompts(): List<String> {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this)) as List<String>
        }
        // Returns the held list itself, the same object that setPrompts or updatePrompts last
        // stored.
        return prompts
    }

    fun isClickable(): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            return surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this)) as Boolean
        }
        return clickable
    }

    override fun onBindViewHolder(holder: PromptItemViewHolder, position: Int) {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`("5", arrayOf(this, holder, position))
            return
        }
        // Callbacks run before bind, so any change they make to the holder, such as to selected,
        // is already in place when bind paints the row.
        bindCallbacks.forEach { it(holder) }
        // A recycled holder keeps its old key. For example, a holder moved from position 3 to
        // position 7 loses key 3 here and is stored under 7, so setItemSelected(3, …) no longer
        // repaints it.
        viewHolders.entries.removeAll { it.value === holder }
        viewHolders[position] = holder
        holder.bind(position, prompts[position])
        if (clickable) {
            holder.view.isClickable = true
            // Replaces any listener from an earlier binding. The lambda captures this binding's
            // position.
            holder.view.setOnClickListener { view -> onItemClick(holder, this, position, view) }
        } else {
            holder.view.isClickable = false
        }
    }

    override fun getItemCount(): Int {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            return surgeonFlag!!.`surgeon$dispatch`("7", arrayOf(this)) as Int
        }
        return prompts.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromptItemViewHolder {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            return surgeonFlag!!.`surgeon$dispatch`("6", arrayOf(this, parent, viewType)) as PromptItemViewHolder
        }
        val root = LayoutInflater.from(parent.context).inflate(R.layout.search_page_ai_pic_prompt_item, parent, false)
        return PromptItemViewHolder(root)
    }

    fun setClickable2(clickable: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(this, clickable))
            return
        }
        this.clickable = clickable
    }

    fun updatePrompts(prompts: List<String>) {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`("8", arrayOf(this, prompts))
            return
        }
        this.prompts = prompts
        // Rebinds every row, so selected and clickable are applied again.
        notifyDataSetChanged()
    }

    fun setItemSelected(position: Int, selected: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "10")) {
            surgeonFlag!!.`surgeon$dispatch`("10", arrayOf(this, position, selected))
            return
        }
        // Positions not in the map do nothing. The holder's selected flag is left unchanged, so
        // the next bind paints the row according to that flag again.
        val viewHolder = viewHolders[position]
        viewHolder?.apply {
            if (selected) {
                highlight()
            } else {
                unhighlight()
            }
        }
    }

    fun setPrompts(prompts: List<String>) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this, prompts))
            return
        }
        // Does not notify the adapter. Rows already on screen keep their old text until something
        // triggers a rebind.
        this.prompts = prompts
    }
}

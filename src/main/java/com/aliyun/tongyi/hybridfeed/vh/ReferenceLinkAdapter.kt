/*
 * Shows reference links in a RecyclerView, one numbered row per link. Taps and long presses become
 * events handed to the provider's event handler. setData diffs the new list against a snapshot of
 * the current one, swaps the contents and then dispatches the changes. A tap reports a click
 * carrying msgId and sends the link URL as a web-view route. A long press sends the last
 * touch-down event and the row view, so a popup menu can be placed there.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.link.ReferenceLink
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.ut.tracker.UTTrackerHelper
import java.util.concurrent.atomic.AtomicReference

class ReferenceLinkAdapter (private val provider: IReferenceLinkAdapterProvider) : RecyclerView.Adapter<ReferenceLinkAdapter.LinkViewHolder>() {

    private val links = mutableListOf<ReferenceLink>()

    /**
     * Sent as c1 in click tracking; it stays empty until the owner sets it.
     */
    var msgId: String = ""

    fun setData(links: List<ReferenceLink>) {
        // A copy is needed because this.links is cleared below; diffing against the live list
        // would compare the new data with itself.
        val oldList = this.links.toList()
        val diffCallback = LinkDiffCallback(oldList, links)
        val diff = DiffUtil.calculateDiff(diffCallback)

        // The list must hold the new contents before dispatching, since rebinds triggered by the
        // dispatch read from it.
        this.links.clear()
        this.links.addAll(links)
        diff.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_reference_link_url, parent, false)
        return LinkViewHolder(view)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: LinkViewHolder, position: Int) {
        val link = links[position]
        // Numbering is one-based: position 0 is shown as item 1, followed by its title.
        holder.textView.text = holder.textView.context.getString(R.string.reference_link_url, position + 1, link.title)

        holder.itemView.setOnClickListener {
            UTTrackerHelper.viewClickReporterSpm(
                    "5176.main_agent.chat.0",
                    "main_agent",
                    "main_agent_referenceinfo_clk",
                    mapOf("c1" to msgId)
            )

            val event = Event(EventType.NATIVE_ROUTE_WEB_VIEW, link.url)
            // The position passed comes from the provider, not from this holder.
            provider.provideEventHandler().handleEvent(event, provider.provideBindingAdapterPosition())
        }

        // Remembers the last down event so the long-press popup menu can be positioned at it
        val motionEventRef = AtomicReference<MotionEvent>()
        holder.itemView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // obtain keeps a copy, because the framework may recycle the original event after
                // dispatch.
                motionEventRef.set(MotionEvent.obtain(event))
            }
            // Returning false leaves the event unconsumed, so click and long-click detection still
            // run.
            false
        }
        holder.itemView.setOnLongClickListener {
            val map = mapOf(
                Pair("motionEvent", motionEventRef.get()),
                Pair("view", holder.itemView)
            )
            val event = Event(EventType.SHOW_POP_MENU, map)
            provider.provideEventHandler().handleEvent(event, provider.provideBindingAdapterPosition())
            // Returning true consumes the long press, so the click listener does not fire as well.
            true
        }
    }

    override fun getItemCount() = links.size

    class LinkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.item_text_view)
    }

    interface IReferenceLinkAdapterProvider {
        fun provideEventHandler(): IViewHolder.IEventHandler
        fun provideBindingAdapterPosition(): Int
    }
}

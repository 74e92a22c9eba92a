/*
 * Forwards a long press on a personal agent row to the adapter's item listener with the row
 * position, bean, content layout and the last recorded touch-down event.
 */
package com.aliyun.tongyi.mine.adapter

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.beans.AgentBean
import java.util.concurrent.atomic.AtomicReference

internal class PersonalAgentItemLongClickListener(
    private val bean: AgentBean,
    private val viewHolder: PersonalAgentListAdapter.PersonalAgentViewHolder,
    private val reference: AtomicReference<MotionEvent?>,
    private val adapter: PersonalAgentListAdapter,
    private val holder: RecyclerView.ViewHolder,
    private val position: Int
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        if (adapter.itemClickListener != null) {
            // reference.get() is null if no touch-down was recorded for this binding before the
            // long press.
            adapter.itemClickListener!!.onItemLongClick(position, bean, viewHolder.layout, reference.get())
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true
    }
}

/*
 * Forwards a click on a personal center agent card to the adapter's item listener with that card's
 * bean, and does nothing when no listener is set.
 */
package com.aliyun.tongyi.mine.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.beans.AgentBean

internal class PersonalCenterItemClickListener(
    private val bean: AgentBean,
    private val adapter: PersonalCenterAgentListAdapter,
    private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener!!.onItemClick(bean)
        }
    }
}

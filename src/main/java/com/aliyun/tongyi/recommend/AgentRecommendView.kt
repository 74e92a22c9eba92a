/*
 * Shows a titled vertical list of recommendation strings and hands clicks to a caller-supplied
 * listener. The init block inflates the layout, binds the RecyclerView to one adapter and hides
 * the exchange row. The setters then push the strings and the listener straight into that same
 * adapter.
 */
package com.aliyun.tongyi.recommend

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R

class AgentRecommendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val inflater: View
    private val recyclerView: RecyclerView
    private val agentAdapter: AgentRecommendAdapter = AgentRecommendAdapter()
    private val homeExchange: LinearLayout
    private val title: TextView
    private var itemClick: ItemClick? = null
    /**
     * Returns this so calls can be chained. The listener is stored here and also passed to the
     * adapter.
     */
    fun setItemClick(click: ItemClick): AgentRecommendView {
        this.itemClick = click
        agentAdapter.setItemClick(click)
        return this
    }

    /**
     * The adapter gets the list first, even when it is empty. An empty list then sets the list to
     * GONE so it takes no space.
     */
    fun setRecommends(agentRecommends: List<String>) {
        agentAdapter.setData(agentRecommends)
        if (agentRecommends.isNotEmpty()) {
            recyclerView.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.GONE
        }
    }

    fun setTitle(headerText: String) {
        title.text = headerText
    }

    interface ItemClick {
        fun onItemClick(recommend: String)
    }

    init {
        // inflate attaches the layout to this view and returns it, so the lookups below search
        // this LinearLayout.
        inflater = inflate(context, R.layout.view_recomend_home, this)
        recyclerView = inflater.findViewById(R.id.home_recycler)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = agentAdapter
        homeExchange = inflater.findViewById(R.id.home_exchange)
        // The exchange row is hidden here, and nothing in this class shows it again.
        homeExchange.visibility = View.GONE
        title = inflater.findViewById(R.id.title)
    }
}

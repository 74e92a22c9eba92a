/*
 * A vertical block that inflates its own layout and shows a prologue title above a list of starter
 * phrases. A tap on a phrase passes that phrase's prompt to an ItemClick. The constructor inflates
 * the layout before initView, so the lazy view lookups can find their children. Callers then use
 * setData and setItemClick, and setItemClick returns this so the calls can be chained.
 */
package com.aliyun.tongyi.agent.recommend

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.AgentRecommend

@SuppressLint("ViewConstructor")
class RecommendView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): LinearLayout(context, attrs, defStyle) {

    private var itemClick: ItemClick? = null

    private val titleView: TextView by lazy { findViewById<TextView>(R.id.title) }
    private val recyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.home_recycler) }
    private val mAdapter: Recommend2Adapter by lazy { Recommend2Adapter() }

    init {
        // This inflate must run before initView, because the lazy recyclerView lookup first runs
        // there and would fail before the children exist.
        LayoutInflater.from(context).inflate(R.layout.view_recomend_dialogue_create, this)
        this.orientation = VERTICAL
        initView()
    }

    fun setData(data: AgentRecommend.Data?) {
        if (data != null) {
            titleView.text = data.prologue
            mAdapter.setData(data.builderStarter)
        } else {
            // Null data hides the whole view, and a later non-null call does not make it visible
            // again.
            visibility = GONE
        }
    }

    private fun initView() {
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView.apply {
            layoutManager = linearLayoutManager
            adapter = mAdapter
        }
    }

    fun setItemClick(click: ItemClick?): RecommendView2 {
        itemClick = click
        // The callback is handed to the adapter, because taps are detected on the adapter's rows.
        mAdapter.setItemClick(itemClick)
        return this
    }

    interface ItemClick {
        fun onItemClick(content: String)
    }
}

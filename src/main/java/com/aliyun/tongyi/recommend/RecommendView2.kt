/*
 * A vertical card that inflates its own layout, shows a title, and feeds a list of starter entries
 * to a Recommend2Adapter inside a vertical RecyclerView. The adapter is attached during
 * construction. setData then fills the title from prologue and the list from builderStarter.
 * setItemClick passes the click callback down to the adapter and returns the view for chaining.
 */
package com.aliyun.tongyi.recommend

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.AgentRecommend

class RecommendView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private var itemClick: ItemClick? = null

    /**
     * Lazy, so the lookup waits for first use in initView, after init has inflated the layout; an
     * eager lookup here would run before inflation and find no view.
     */
    private val titleView by lazy { findViewById<TextView>(R.id.title)}

    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.home_recycler) }
    private val mAdapter by lazy { Recommend2Adapter() }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_recomend_dialogue_create, this)
        orientation = VERTICAL
        initView()
    }

    fun setData(data: AgentRecommend.Data?) {
        data?.let {
            titleView.text = it.prologue
            mAdapter.setData(it.builderStarter)
        } ?: kotlin.run {
            visibility = View.GONE
        }
    }

    private fun initView() {
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
    }


    fun setItemClick(click: ItemClick?): RecommendView2 {
        itemClick = click
        // The adapter keeps its own reference, so later taps reach this callback even though the
        // view never reads itemClick itself.
        mAdapter.setItemClick(itemClick)
        return this
    }

    interface ItemClick {
        fun onItemClick(content: String)
    }
}

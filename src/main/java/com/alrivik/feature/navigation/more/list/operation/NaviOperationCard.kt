/*
 * Hosts a horizontally scrolling row of operation items inside a transparent frame and connects it
 * to NaviMorePresenter. The constructor builds the list, its adapter and a scroll listener once,
 * and bind later swaps in the items from NaviCateCmsData. Item taps go to the presenter with their
 * position and item. Scroll state changes trigger exposure checks on the items currently on
 * screen.
 */
package com.alrivik.feature.navigation.more.list.operation

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrivik.feature.navigation.more.NaviMorePresenter
import com.alrivik.feature.navigation.more.cms.NaviCateCmsData
import com.alrivik.feature.navigation.more.cms.NaviCateCmsData.NaviItem

@SuppressLint("ViewConstructor")
class NaviOperationCard(context: Context, val mPresenter: NaviMorePresenter) :
    FrameLayout(context) {
    private var mPosition = 0
    private var mEdit = false
    private var naviOperationRw: RecyclerView? = null
    private var naviOperationAdapter: NaviOperationAdapter? = null

    init {
        setBackgroundColor(Color.TRANSPARENT)
        initOperationCards()
    }

    private fun initOperationCards() {

        // recycler view
        val rw = NaviOperationRecyclerView(context, mPresenter.window)
        rw.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // The layout is horizontal and not reversed, so items run left to right.
        rw.layoutManager = LinearLayoutManager(rw.context, RecyclerView.HORIZONTAL, false)
        naviOperationRw = rw
        // adapter
        val adapter = NaviOperationAdapter(ArrayList())
        adapter.onItemClickListener = object : NaviOperationAdapter.OnItemClickListener{
            override fun onItemClick(position: Int, item: NaviItem?) {
                mPresenter.onOperationItemClick(position, item)
            }
        }
        naviOperationAdapter = adapter

        // The view is added and the adapter attached before any bind call supplies data.
        addView(rw)
        naviOperationRw?.adapter = naviOperationAdapter
        naviOperationRw?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // This runs on each scroll state change, such as settling after a fling, so newly
                // shown items get their exposure check.
                exposeIfVisibility()
            }
        })


    }

    fun bind(data: NaviCateCmsData?, mEdit: Boolean, mPosition: Int) {
        this.mPosition = mPosition
        this.mEdit = mEdit
        val dataList = ArrayList<NaviItem>()
        // Null data falls back to an empty list, so the row is cleared rather than left showing
        // old items.
        naviOperationAdapter?.updateItems(if (data != null) data.list else dataList)
    }

    fun exposeIfVisibility() {
        val visibleRect = Rect()
        if (!getGlobalVisibleRect(visibleRect)) {
            return
        }
        // childCount counts only attached item views, so items scrolled out of the row are not
        // checked.
        val itemCount: Int = naviOperationRw?.childCount ?: 0
        if (itemCount > 0) {
            for (i in 0 until itemCount) {
                val itemView = naviOperationRw?.getChildAt(i)
                if (itemView is NaviOperationSingleItem) {
                    itemView.exposeIfVisibility()
                }
            }
        }
    }

    fun onThemeChanged() {

    }

    companion object {
        private const val TAG = "NaviOperationCard"
    }
}

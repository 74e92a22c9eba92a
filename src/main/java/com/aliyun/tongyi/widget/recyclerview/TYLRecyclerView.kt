/*
 * Extends LRecyclerView with extra hooks. It keeps its own references to the refresh listener and
 * header passed through the overridden setters. It reports every intercepted touch to a
 * TouchListener. It tells a FlyOutListener when a fly-out scroll comes to rest. If
 * removeDetachedView fails, it logs a dump of the children and adapter counts before rethrowing.
 */
package com.aliyun.tongyi.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.recyclerview.interfaces.IRefreshHeader
import com.aliyun.tongyi.widget.recyclerview.interfaces.OnRefreshListener
import com.aliyun.tongyi.widget.recyclerview.lrecyclerview.LRecyclerView

class TYLRecyclerView : LRecyclerView {
    /**
     * This mirrors whatever setRefreshHeader last received and stays null until then.
     */
    private var mHeader: IRefreshHeader? = null

    /**
     * Other code can read this, but only setOnRefreshListener assigns it.
     */
    open var refreshListener: OnRefreshListener? = null
        private set
    /**
     * This keeps only the listener from the latest itemFlyOut call. Earlier ones stay registered
     * until they see an idle state.
     */
    private var mOnScrollListener: RecyclerView.OnScrollListener? = null
    private var onTouchListener: TouchListener? = null
    private var mOnFlyOutListener: FlyOutListener? = null

    constructor(context: Context) : this(
        context,
        null
    )

    /**
     * The default style is taken from the recyclerViewStyle theme attribute.
     */
    constructor(context: Context, set: AttributeSet?) : this(
        context, set, R.attr.recyclerViewStyle
    )


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }

    interface TouchListener {
        fun onTouch(ev: MotionEvent?)
    }

    fun setTouchListener(listener: TouchListener) {
        onTouchListener = listener
    }

    interface FlyOutListener {
        fun flyOutOver()
    }

    fun setFlyOutListener(listener: FlyOutListener) {
        mOnFlyOutListener = listener
    }

    fun removeFlyOutListener() {
        mOnFlyOutListener = null
    }

    override fun setOnRefreshListener(listener: OnRefreshListener?) {
        this.refreshListener = listener
        super.setOnRefreshListener(listener)
    }

    override fun setRefreshHeader(refreshHeader: IRefreshHeader?) {
        mHeader = refreshHeader
        super.setRefreshHeader(refreshHeader)
    }

    /**
     * The listener sees each event before the superclass decides, and it cannot change the
     * interception result.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        onTouchListener?.run {
            onTouch(ev)
        }
        return super.onInterceptTouchEvent(ev)
    }

    /** Whether pushing the list up past its end acts (loads more). */
    fun setPushActionEnabled(enabled: Boolean) {
        setLoadMoreEnabled(enabled)
    }

    fun getRefreshHeader(): IRefreshHeader? {
        return mHeader
    }

    /**
     * With any other layout manager no scroll is started here. The idle listener is still added,
     * though, and fires on the next scroll that settles.
     */
    fun itemFlyOut(position: Int, totalSize: Int) {
        if (layoutManager is ScrollSpeedLinearLayoutManager) {
            (layoutManager as ScrollSpeedLinearLayoutManager).itemFlyOut(
                position,
                totalSize
            )
        }

        // Notifies the fly-out listener once scrolling stops, then detaches itself
        mOnScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // Only the idle state notifies the listener, so it fires once per fly-out.
                    SCROLL_STATE_IDLE -> {
                        mOnFlyOutListener?.run {
                            flyOutOver()
                        }
                        // Here, this is the anonymous listener itself, so it unregisters after its
                        // first idle event.
                        removeOnScrollListener(this)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

            }
        }

        addOnScrollListener(mOnScrollListener as RecyclerView.OnScrollListener)
    }

    override fun removeDetachedView(child: View?, animate: Boolean) {
        try {
            super.removeDetachedView(child, animate)
        } catch (ex: java.lang.Exception) {
            TLogger.error(TAG, "removeDetachedView " + debugInfo(child, animate, ex))
            throw ex
        }
    }


    /**
     * The result lists each layout-manager child with its adapter position and holder. It then
     * adds the removed child's id and class, the animate flag, and the outer and inner adapter
     * counts.
     */
    private fun debugInfo(child: View?, animate: Boolean, ex: Throwable? = null): String? {
        val b = StringBuilder()
        val layoutManager = this.layoutManager
        if (null != layoutManager) {
            val childCount = layoutManager.getChildCount()
            for (i in 0 until childCount) {
                val childView = layoutManager.getChildAt(i)
                if (childView != null) {
                    val childViewHolder = getChildViewHolder(childView)
                    b.append("Child $i: (Position: ${childViewHolder.bindingAdapterPosition}, View Holder: $childViewHolder)\t")
                }
            }
        } else {
            b.append("layoutManager null")
        }
        // A null child appears as "null" in the id and class fields.
        return "id:" + child?.getId() + ':' + child?.javaClass?.getSimpleName() + ",animate:" + animate + "\n" +
                " adapter:itemCount:" + adapter?.itemCount + ",\n" +
                " innerAdapter-itemCount:" + mWrapAdapter.innerAdapter?.itemCount + ",\n" +
                " child:" + b + ",\n" +
                " data:" + mWrapAdapter.innerAdapter.itemCount + ",\n" +
                " stackTrace:" + Log.getStackTraceString(ex ?: Throwable())
    }

    companion object {
        /**
         * This is the log tag for the removeDetachedView failure report.
         */
        const val TAG = "TYRecyclerView"
    }
}

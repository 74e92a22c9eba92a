/*
 * A titled horizontal strip of reference links backed by ReferLinkAdapter. Rows are fed through
 * setData; the adapter's tap callback is wrapped here so a non-null item is passed to the listener
 * from setClickListener and then logged as a click event with its title and URL. An empty or null
 * list returns early, leaving the title and earlier rows untouched.
 */
package com.aliyun.tongyi.agent.pluginview.referlink

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.UrlInfo
import com.aliyun.tongyi.databinding.ViewReferenceLinkBinding
import com.aliyun.ut.tracker.UTTrackerHelper

class TYReferLinkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {
    /**
     * Kept even when the list is empty, though the adapter is not updated in that case.
     */
    private var mData: List<UrlInfo>? = null
    private var mListener: ItemClick? = null
    private val mAdapter: ReferLinkAdapter = ReferLinkAdapter()
    private val b = ViewReferenceLinkBinding.bind(LayoutInflater.from(context).inflate(R.layout.view_reference_link, this))

    /**
     * The adapter is created in its initialiser and attached in initView before its click callback
     * is set.
     */
    init {
        initView()
        mAdapter.setItemClick(object : ReferLinkAdapter.ItemClick {
            override fun onItemClick(dataBean: UrlInfo?) {
                if (dataBean != null) {
                    mListener?.onItemClick(dataBean)
                    // Reported after the listener runs, with the item's title and URL as event
                    // fields.
                    UTTrackerHelper.viewClickReporterSpm(
                        "5176.28464742",
                        "Qwen-App-Page-Chat",
                        "recommendInfoClk",
                        mapOf(
                            "c1" to dataBean.title,
                            "c2" to dataBean.url
                        )
                    )
                }
            }
        })
    }

    private fun initView() {
        with(b) {
            linkRv.also {
                // Horizontal, not reversed, so items run left to right in list order.
                it.layoutManager = LinearLayoutManager(it.context, RecyclerView.HORIZONTAL, false)
                it.adapter = mAdapter
            }
        }
    }

    fun setMockData() {
        // Four default-constructed UrlInfo rows, showing placeholders and whatever defaults
        // UrlInfo holds.
        setData(mutableListOf(UrlInfo(), UrlInfo(), UrlInfo(), UrlInfo()))
    }

    fun setData(data: List<UrlInfo>?) {
        mData = data
        // Nothing is shown for an empty list
        if (data.isNullOrEmpty()) return
        // The title is set only once there is at least one item.
        b.linkTitle.text = context.getString(R.string.refer_link)
        mAdapter.setData(mData)
    }

    interface ItemClick {
        fun onItemClick(urlInfo: UrlInfo)
    }

    fun setClickListener(click: ItemClick) {
        // Replaces any earlier listener; only one is kept.
        mListener = click;
    }


}

/*
 * Wraps the link list in a compound view: it inflates its layout into itself, lays the
 * RecyclerView out horizontally and attaches a ReferLinkAdapter. Adapter taps are dropped when the
 * item is null, then passed to the outer listener and reported to the tracker. setData sets the
 * section title and hands the list to the adapter.
 */
package com.aliyun.tongyi.widget.pluginview.referlink

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.UrlInfo
import com.aliyun.tongyi.databinding.ViewReferenceLinkBinding
import com.aliyun.ut.tracker.UTTrackerHelper

class TYReferLinkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    private val b = ViewReferenceLinkBinding.bind(inflate(context, R.layout.view_reference_link, this))

    private val mAdapter = ReferLinkAdapter()
    private var mData: List<UrlInfo>? = null

    private var mListener : ItemClick? = null

    init {
        initView()
    }

    private fun initView() {
        b.linkRv.layoutManager = LinearLayoutManager(b.linkRv.context, LinearLayoutManager.HORIZONTAL, false)
        b.linkRv.adapter = mAdapter
        mAdapter.setItemClick(object : ReferLinkAdapter.ItemClick {
            override fun onItemClick(dataBean: UrlInfo?) {
                dataBean?.let {
                    mListener?.onItemClick(it)
                    // Reporting runs after the outer listener and sends the item's title as c1 and
                    // its URL as c2.
                    UTTrackerHelper.viewClickReporterSpm("5176.28464742", "Qwen-App-Page-Chat", "recommendInfoClk", mapOf("c1" to dataBean.title, "c2" to dataBean.url))
                }
            }
        })
    }

    fun setMockData() {
        // Four default-constructed items, each going through the same setData path as real data.
        mData = mutableListOf(UrlInfo(), UrlInfo(),UrlInfo(), UrlInfo())
        setData(mData)
    }

    fun setData(data: List<UrlInfo>?) {
        mData = data
        // Null or empty input is still stored in mData, but the title and the adapter's rows stay
        // as they were.
        if (data.isNullOrEmpty()) return

        b.linkTitle.text = context.getString(R.string.refer_link)
        mAdapter.setData(data)
    }

    fun setClickListener(click: ItemClick) {
        mListener = click
    }

    interface ItemClick {
        fun onItemClick(urlInfo: UrlInfo)
    }
}

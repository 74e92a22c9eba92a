/*
 * Keeps a list of image search results and feeds it to a RecyclerView, with one
 * ImageViewSearchHolder per row inflated from item_native_search_by_entity_image. Each row
 * receives its item, its position and the list size, so the holder can round the outer corners of
 * only the first and last images. A click on a row goes to the single listener set through
 * setOnItemClickListener. Every method first asks InstrumentAPI.support about its own id. If the
 * answer is yes, it hands its arguments to surgeonFlag and returns without running its own body.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeSearchByImagePluginResultItem

class ImageSearchByEntityAdapter : RecyclerView.Adapter<ImageViewSearchHolder>() {
    companion object {
        /**
         * Shared by every adapter instance, and checked at the start of each method and click
         * handler.
         */
        private var surgeonFlag: ISurgeon? = null
    }

    /**
     * Receives the clicked view and the row position; while it is null, clicks do nothing.
     */
    private var listener: ((View, Int) -> Unit)? = null

    // 数据列表
    private val imageList = mutableListOf<NativeSearchByImagePluginResultItem>()


    /**
     * 设置列表
     */
    fun setData(images: List<NativeSearchByImagePluginResultItem>) {
        if (InstrumentAPI.support(surgeonFlag, "-647112350")){
            surgeonFlag!!.`surgeon$dispatch`("-647112350", arrayOf(this, images))
            return
        }
        // The list is replaced outright, and items are copied into the adapter's own list, so
        // later changes to the caller's list stay invisible until setData is called again.
        imageList.clear()
        imageList.addAll(images)
        // Every row is redrawn because no diff is computed.
        notifyDataSetChanged()
    }

    fun getData(): List<NativeSearchByImagePluginResultItem> {
        if (InstrumentAPI.support(surgeonFlag, "-2090920022")){
            return surgeonFlag!!.`surgeon$dispatch`("-2090920022", arrayOf(this)) as List<NativeSearchByImagePluginResultItem>
        }
        // A copy is returned so callers cannot change imageList without the adapter being
        // notified.
        return imageList.toList()
    }

    // 创建ViewHolder（每个item的视图）
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewSearchHolder {
        if (InstrumentAPI.support(surgeonFlag, "7169222")){
            return surgeonFlag!!.`surgeon$dispatch`("7169222", arrayOf(this, parent, viewType)) as ImageViewSearchHolder
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_native_search_by_entity_image, parent, false)
        return ImageViewSearchHolder(view)
    }

    // 返回数据总数
    override fun getItemCount():Int {
        if (InstrumentAPI.support(surgeonFlag, "-1142832646")){
            return surgeonFlag!!.`surgeon$dispatch`("-1142832646", arrayOf(this)) as Int
        }
        return imageList.size
    }

    // 绑定数据到ViewHolder
    override fun onBindViewHolder(holder: ImageViewSearchHolder, position: Int) {
        if (InstrumentAPI.support(surgeonFlag, "1480154096")) {
            surgeonFlag!!.`surgeon$dispatch`("1480154096", arrayOf(this, holder, position))
            return
        }
        val item = imageList[position]
        holder.bind(item, position, imageList.size);
        // This replaces any click handler left on a recycled holder by an earlier bind.
        holder.itemView.setOnClickListener {
            if (InstrumentAPI.support(surgeonFlag, "-189200263")) {
                surgeonFlag!!.`surgeon$dispatch`("-189200263", arrayOf(this, position, it))
                return@setOnClickListener
            }
            // The listener field is read at click time, so a listener set after binding still
            // receives clicks.
            listener?.invoke(it, position);
        }
    }

    fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        if (InstrumentAPI.support(surgeonFlag, "-1407162422")) {
            surgeonFlag!!.`surgeon$dispatch`("-1407162422", arrayOf(this, listener))
            return
        }
        this.listener = listener;
    }

}

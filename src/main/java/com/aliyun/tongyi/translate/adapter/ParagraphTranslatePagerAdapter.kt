/*
 * Pages through paragraph translations, where each page is a vertical RecyclerView with its own
 * ParagraphTranslateListAdapter. setTranslationPages replaces the page list. onBindViewHolder then
 * hands the page at that position to the inner adapter, which is created once per holder and
 * reused when the holder is recycled.
 */
package com.aliyun.tongyi.translate.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.hybridfeed.bean.translate.TranslateParagraphBean

/**
 * Paragraph pager adapter
 */
class ParagraphTranslatePagerAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var pageList: ArrayList<List<TranslateParagraphBean>> = arrayListOf()

    companion object {
        private val TAG: String = ParagraphTranslatePagerAdapter::class.java.getSimpleName()
    }

    /**
     * A null argument clears all pages and leaves zero items.
     */
    fun setTranslationPages(pages: List<List<TranslateParagraphBean>>?) {
        pageList.clear()
        pageList.addAll(pages ?: emptyList())

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh = VH(RecyclerView(this.context))
        // The page view is built in code, so it is given layout params that fill the parent.
        vh.rv.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        vh.rv.setLayoutManager(LinearLayoutManager(context))
        vh.rv.setAdapter(ParagraphTranslateListAdapter(this.context))
        return vh
    }

    override fun getItemCount(): Int {
        return pageList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VH) {
            val pageData = pageList[position]
            // Binding is skipped if the inner adapter is not a ParagraphTranslateListAdapter.
            if (holder.rv.adapter is ParagraphTranslateListAdapter) {
                (holder.rv.adapter as ParagraphTranslateListAdapter).setDataList(pageData)
            }
        }
    }

    class VH(val rv: RecyclerView) : RecyclerView.ViewHolder(rv)
}

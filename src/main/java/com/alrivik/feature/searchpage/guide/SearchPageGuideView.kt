/*
 * Builds the guide as a vertical column: the title, the text, and a sideways-scrolling grid of
 * queries. The grid's adapter is built on queryList itself, so updateData refills that list in
 * place and then notifies the adapter. The presenter receives taps through the adapter's click
 * listener, and taps before setPresenter are dropped. Colors are set by onThemeChanged, which runs
 * once at init and again when the theme changes.
 */
package com.alrivik.feature.searchpage.guide

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alrivik.ui.resource.ResHelper

/**
 * The guide under the search page's input: its title, its text and its queries, in as many rows
 * as the guide asks (one by default), scrolled sideways. A tap on a query goes to the presenter.
 */
class SearchPageGuideView(context: Context) : LinearLayout(context) {

    /**
     * This same list object backs the adapter, so any change to it needs notifyDataSetChanged to
     * be shown.
     */
    val queryList: MutableList<SearchGuideQueryItem> = ArrayList()

    private val titleView = TextView(context)
    private val contentView = TextView(context)
    private val adapter = SearchPageGuideAdapter(queryList)
    /**
     * With HORIZONTAL orientation the spans are rows; updateData sets how many.
     */
    private val layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
    val rvWords = RecyclerView(context)

    private var presenter: SearchPageGuidePresenter? = null

    init {
        orientation = VERTICAL
        val padding = ResHelper.dpToPxI(16f)
        titleView.paint.isFakeBoldText = true
        titleView.textSize = 16f
        titleView.setPadding(padding, 0, padding, 0)
        contentView.textSize = 13f
        contentView.setPadding(padding, ResHelper.dpToPxI(4f), padding, ResHelper.dpToPxI(8f))
        rvWords.layoutManager = layoutManager
        rvWords.adapter = adapter
        // The items scroll under the side padding, while the first and last still sit 16 dp in
        // from the edges.
        rvWords.clipToPadding = false
        rvWords.setPadding(padding, 0, padding, 0)
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(contentView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(rvWords, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // The presenter is read at tap time, so a presenter set after init still receives taps.
        adapter.clickListener = { presenter?.onGuideItemClick(it) }
        onThemeChanged()
    }

    fun setPresenter(presenter: SearchPageGuidePresenter) {
        this.presenter = presenter
    }

    /** Shows this guide; none leaves the view empty. */
    fun updateData(info: SearchGuideInfo?) {
        titleView.text = info?.guideTitle ?: ""
        // An empty title or text hides its view and takes away its space.
        titleView.visibility = if (info?.guideTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        contentView.text = info?.guideContent ?: ""
        contentView.visibility = if (info?.guideContent.isNullOrEmpty()) View.GONE else View.VISIBLE
        // A null guide, or a guideQueryLineCount of 0 (unset) or less, gives one row. A count of 2
        // lays the queries out in two rows.
        layoutManager.spanCount = (info?.guideQueryLineCount ?: 1).coerceAtLeast(1)
        queryList.clear()
        // A null guide or null list leaves the grid empty.
        info?.guideQueryList?.let { queryList.addAll(it) }
        adapter.notifyDataSetChanged()
    }

    fun onThemeChanged() {
        titleView.setTextColor(ResHelper.getColor("Text_Black"))
        contentView.setTextColor(ResHelper.getColor("Text_Grey2"))
        // Every visible item is rebound so it picks up the new theme.
        adapter.notifyDataSetChanged()
    }
}

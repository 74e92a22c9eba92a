/*
 * Stacks three rows vertically (file chips, suggestion chips, split line) and hands its backing
 * lists straight out, so AiFileBarComponent edits them in place and notifies the adapters itself.
 * fileItems is a CopyOnWriteArrayList, so a loop over it works on a fixed snapshot even if the
 * list changes meanwhile. The adapter's own list is a plain list kept apart from it. The
 * suggestion row's visibility is reset on every updateFileSug. Theme colours are read only in
 * onThemeChanged; init calls it once, and a later theme switch shows only after another call.
 */
package com.alrivik.brarelor.component.file

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrivik.aiuploader.fileupload.factory.ImgSugItem
import com.alrivik.ui.resource.ResHelper
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.entity.KmpAiSearchFileItem
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The AI editor's file bar: the picked files in a row (AiFileItemAdapter over the adapter's items,
 * the files and the add entry), the suggested questions for them below (AiFileSugAdapter, shown
 * only while there are some), and a split line under the bar. It owns the lists; AiFileBarComponent
 * changes them and notifies the adapters.
 */
class AiFileBarLayout(context: Context) : LinearLayout(context) {

    /**
     * The adapter never reads this list; chips change only when fileAdapterItems is edited and the
     * adapter is notified.
     */
    private val fileItems = CopyOnWriteArrayList<KmpAiSearchFileItem>()
    private val fileAdapterItems = mutableListOf<KmpAiSearchFileItem>()
    /**
     * The adapter wraps this same list object, so the edits a caller makes through
     * getFileAdapterItems are what it binds.
     */
    private val fileAdapter = AiFileItemAdapter(fileAdapterItems)
    private val fileSugItems = mutableListOf<ImgSugItem>()
    private val fileSugAdapter = AiFileSugAdapter(fileSugItems)

    val rvFileList = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = fileAdapter
        // With no item animator, notify calls redraw the chips in place with no change animation.
        itemAnimator = null
        clipToPadding = false
        setPadding(ResHelper.dpToPx(12f), ResHelper.dpToPx(8f), ResHelper.dpToPx(12f), ResHelper.dpToPx(4f))
    }

    private val rvFileSug = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = fileSugAdapter
        clipToPadding = false
        setPadding(ResHelper.dpToPx(12f), ResHelper.dpToPx(4f), ResHelper.dpToPx(12f), ResHelper.dpToPx(4f))
        // Starts hidden; updateFileSug shows the row only when there are suggestions.
        visibility = View.GONE
    }

    /**
     * The split line stays hidden until setSplitViewVisible(true).
     */
    private val splitView = View(context).apply { visibility = View.GONE }

    init {
        orientation = VERTICAL
        addView(rvFileList, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(rvFileSug, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(splitView, LayoutParams(LayoutParams.MATCH_PARENT, ResHelper.dpToPx(0.5f)))
        onThemeChanged()
    }

    fun getFileItems(): CopyOnWriteArrayList<KmpAiSearchFileItem> = fileItems

    fun getFileAdapterItems(): MutableList<KmpAiSearchFileItem> = fileAdapterItems

    fun getFileAdapter(): AiFileItemAdapter = fileAdapter

    fun getFileSugItems(): MutableList<ImgSugItem> = fileSugItems

    fun getFileSugAdapter(): AiFileSugAdapter = fileSugAdapter

    @SuppressLint("NotifyDataSetChanged")
    fun updateFileSug(sugItems: List<ImgSugItem>) {
        // Replaces the whole list and then notifies once; for example, 3 suggestions show the row,
        // while clearFileSug's empty list hides it.
        fileSugItems.clear()
        fileSugItems.addAll(sugItems)
        fileSugAdapter.notifyDataSetChanged()
        rvFileSug.visibility = if (fileSugItems.isEmpty()) View.GONE else View.VISIBLE
    }

    fun clearFileSug() = updateFileSug(emptyList())

    /** Drops every file and suggestion and hides the bar. */
    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        // Both file lists are cleared because they are separate objects; clearing only fileItems
        // would leave the old chips on screen.
        fileItems.clear()
        fileAdapterItems.clear()
        fileAdapter.notifyDataSetChanged()
        clearFileSug()
        visibility = View.GONE
    }

    fun setSplitViewVisible(visible: Boolean) {
        splitView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @SuppressLint("NotifyDataSetChanged")
    fun onThemeChanged() {
        splitView.setBackgroundColor(ResHelper.getColor("Line"))
        fileAdapter.onThemeChanged()
        // Rebinding every suggestion makes onBindViewHolder read the theme colours again.
        fileSugAdapter.notifyDataSetChanged()
    }
}

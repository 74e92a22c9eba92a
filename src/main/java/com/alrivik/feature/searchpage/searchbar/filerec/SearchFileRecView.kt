/*
 * Shows a horizontal row of recommended query words for an uploaded image and sends taps to stats,
 * an AI image-editing page or the host listener. A call to onReceiveFileItems starts a load. With
 * no URL the CMS word list is used; otherwise image suggestions are requested, and the CMS list is
 * the fallback if none come back. Both load paths rebuild the shared items list on the UI thread
 * and may put an AI-refine entry first. They then call setVisible with the last requested
 * visibility, so the row shows only when it has items.
 */
package com.alrivik.feature.searchpage.searchbar.filerec

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrivik.feature.searchpage.cms.AiImageRefinedCmsModel
import com.alrivik.feature.searchpage.cms.SearchFileRecCmsData
import com.alrivik.feature.searchpage.cms.SearchFileRecCmsModel
import com.alrivik.feature.searchpage.data.mellazo.ImageSearchSuggestion
import com.alrivik.feature.searchpage.main.SearchUTStatHelper
import com.alrivik.feature.webwindow.UrlLoadParam
import com.alrivik.ui.toast.ToastManager
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.network.URLUtil
import org.json.JSONObject
import java.net.URLEncoder

class SearchFileRecView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    companion object {

        /**
         * All instances and all items share this timestamp, so any tap within MIN_CLICK_DELAY_TIME
         * milliseconds of the last accepted tap is dropped.
         */
        private var lastAiRefinedClickTime = 0L
        private const val MIN_CLICK_DELAY_TIME = 1000
        /**
         * Read when the AI-refine entry is tapped; an empty value shows a toast instead of opening
         * the page.
         */
        var firstFileUrl = "" //待搜索图片
        const val AI_IMAGE_DEEP_LINK = "https://www.aistudio.example/?qk_biz=ai_studio&qk_module=editor"
    }

    private val rvWords = RecyclerView(context)
    private val items: MutableList<SearchFileRecCmsData.SearchFileRecItem> = ArrayList()
    private val adapter =
        SearchFileRecItemAdapter(items)
    /**
     * Invoked after the internal stat reporting for every accepted tap, including taps on the
     * AI-refine entry.
     */
    var onItemClickListener: ((SearchFileRecCmsData.SearchFileRecItem) -> Unit)? = null
    /**
     * The visibility last requested by the host, kept apart from the View's own visibility so that
     * data arriving later can still show the row.
     */
    private var isVisible = false

    init {
        initViews()
    }

    private fun init(url: String?) {
        // Both CMS models are reloaded before each load, so the fallback list and the AI-refine
        // switch reflect the current config.
        SearchFileRecCmsModel.reload()
        AiImageRefinedCmsModel.reload()
        if (TextUtils.isEmpty(url)) {
            post {
                initCmsData()
            }
        } else {
            ImageSearchSuggestion.requestSuggestions(url!!) {
                // The result is applied inside post, so items and the adapter are only changed on
                // the UI thread.
                post {
                    // A null or empty result falls back to the CMS word list.
                    if (it == null || it.isEmpty()) {
                        initCmsData()
                        return@post
                    }
                    // Removal is announced before clearing, while items.size still holds the old
                    // count.
                    adapter.notifyItemRangeRemoved(0, items.size)
                    items.clear()
                    val aiRefinedConf = AiImageRefinedCmsModel
                    if (aiRefinedConf.isFuncEnabled()) {
                        // When enabled, the AI-refine entry goes at position 0, ahead of the
                        // suggestion words.
                        items.add(SearchFileRecCmsData.SearchFileRecItem().apply {
                            isAiImageConf = true
                            text = aiRefinedConf.getText()
                        })
                    }
                    if (it.isEmpty()) {
                        initCmsData()
                        return@post
                    }
                    it.forEach { item ->
                        items.add(SearchFileRecCmsData.SearchFileRecItem().apply {
                            text = item
                            isSug = true
                        })
                    }
                    // Reapplying the stored visibility shows the row now that it has items; for
                    // example, a host that called setVisible(true) while items was empty gets a
                    // visible row here.
                    setVisible(isVisible)
                    if (isVisible) {
                        adapter.notifyItemRangeInserted(0, items.size)
                    }
                }
            }
        }
    }

    private fun initCmsData() {
        SearchFileRecCmsModel.loadData {
            val data = it.items
            // A missing or empty CMS list leaves the current items and visibility unchanged.
            if (data.isNullOrEmpty()) {
                return@loadData
            }
            adapter.notifyItemRangeRemoved(0, items.size)
            items.clear()
            val aiRefinedConf = AiImageRefinedCmsModel
            if (aiRefinedConf.isFuncEnabled()) {
                items.add(SearchFileRecCmsData.SearchFileRecItem().apply {
                    isAiImageConf = true
                    text = aiRefinedConf.getText()
                })
            }
            items.addAll(data)
            setVisible(isVisible)
            if (isVisible) {
                adapter.notifyItemRangeInserted(0, items.size)
            }
        }
    }

    private fun initViews() {
        val llm = LinearLayoutManager(context)
        llm.orientation = LinearLayoutManager.HORIZONTAL
        rvWords.layoutManager = llm
        rvWords.adapter = adapter
        // Without an item animator, the remove-then-insert refresh redraws with no animation.
        rvWords.itemAnimator = null
        rvWords.clipToPadding = false
        adapter.onItemClickListener = listener@{
            val currentTime = System.currentTimeMillis()
            val deltaTime = currentTime - lastAiRefinedClickTime
            // Example: taps at 5000 and 5600 ms give a delta of 600, which is below 1000, so the
            // second tap is ignored; only accepted taps move the timestamp.
            if (deltaTime < MIN_CLICK_DELAY_TIME) {
                //防连点。
                return@listener
            }
            lastAiRefinedClickTime = currentTime
            if (it.isAiImageConf) {
                openAiImageRefined()
                SearchUTStatHelper.statAiImageRefinedClick(it.text)
            }else {
                SearchUTStatHelper.statFileRecWordClick(it.text, "pic", it.isSug)
            }
            onItemClickListener?.invoke(it)
        }
        addView(rvWords, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * 打开AI图片精修
     */
    private fun openAiImageRefined() {
        if (TextUtils.isEmpty(firstFileUrl)) {
            ToastManager.getInstance().showToast("未上传支持格式的图片，请上传后再试！", Toast.LENGTH_SHORT)
            return
        }
        val jsonObject = JSONObject()
        // The image URL and fixed mode values are packed into JSON, URL-encoded as UTF-8 and added
        // to the deep link as the qk_params query parameter.
        jsonObject.put("img", firstFileUrl)
        jsonObject.put("enter_from", "quark_search_upload_pic")
        jsonObject.put("tool_mode", "part_redraw")
        val url = URLUtil.addParamToUrl(AI_IMAGE_DEEP_LINK, "qk_params", URLEncoder.encode(jsonObject.toString(), "UTF-8"), true)
        val bundle = UrlLoadParam()
        bundle.url = url
        bundle.directLoad = true
        // The page is opened through the message dispatcher as a direct load, not by this view.
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, bundle)
    }

    /**
     * 上报查询词显示统计。
     */
    private fun statQueryShow() {
        // One show event is sent per item, so every call reports the whole current list again.
        items.forEach {
            if (it.isAiImageConf) {
                SearchUTStatHelper.statAiImageRefinedShow(it.text)
            } else {
                SearchUTStatHelper.statFileRecWordShow(it.text, "pic", it.isSug)
            }
        }
    }

    fun onReceiveFileItems(url: String?) {
        init(url)
    }

    fun onThemeChanged() {
        // Only a visible row is rebound here; a hidden row is rebound by setVisible when it is
        // next shown.
        if (isVisible) {
            adapter.notifyDataSetChanged()
        }
    }

    fun setVisible(visible: Boolean) {
        isVisible = visible
        // Example: setVisible(true) with zero items keeps the row GONE but still records
        // isVisible, so a later load can show it.
        visibility = if (visible && items.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (visible && items.isNotEmpty()) {
            // Each showing scrolls back to the first item and rebinds before reporting the show
            // stats.
            rvWords.scrollToPosition(0)
            adapter.notifyDataSetChanged()
            statQueryShow()
        }
    }
}

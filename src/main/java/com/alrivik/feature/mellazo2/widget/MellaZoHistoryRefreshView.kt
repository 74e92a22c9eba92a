/*
 * Shows a paged history list inside a pull-to-refresh container, with an overlay view for loading,
 * failure and empty states. Each load calls the view model's async history request on an IO
 * coroutine, keeps only items whose status is "1", then updates the views on the main thread.
 * refresh() starts the first load, scrolling near the end appends further pages, and a swipe
 * replaces the whole list. vm must be set before any load.
 */
package com.alrivik.feature.mellazo2.widget

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bririlin.browser.R
import com.alrivik.feature.mellazo2.bean.MellaZoHistoryData
import com.alrivik.feature.mellazo2.vm.MellaZoHistoryViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MellaZoHistoryRefreshView(
    context: Context,
) : ConstraintLayout(context) {

    /**
     * While this is null every request yields a null result, which a first-page load shows as
     * failure.
     */
    var vm: MellaZoHistoryViewModel? = null
    private var currentPage = 1
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingView: MellaZoHistoryLoadingView

    /**
     * Its isLoading and hasMore() decide whether scrolling may request another page.
     */
    private lateinit var mellaZoAdapter: MellaZoHistoryItemAdapter


    init {
        View.inflate(context, R.layout.ai_pic2_photo_history_refresh_layout, this).apply {
            swipeRefreshLayout = findViewById(R.id.ai_pic_history_refresh)
            recyclerView = findViewById(R.id.ai_pic_history_list)
            loadingView = findViewById(R.id.ai_pic_history_loading)
            mellaZoAdapter = MellaZoHistoryItemAdapter()
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = mellaZoAdapter
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // This cast holds because the init block installs a LinearLayoutManager.
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    val childCount = manager.childCount
                    val itemCount = manager.itemCount
                    val firstVisibleItem = manager.findFirstVisibleItemPosition()
                    // Example: with 20 items, 6 attached children and first visible position 9, 9
                    // + 6 = 15 >= 20 - 5, so the next page is requested.
                    if (!mellaZoAdapter.isLoading && mellaZoAdapter.hasMore()) {
                        // load the next page once the list is within 5 items of its end
                        if (firstVisibleItem + childCount >= itemCount - 5) {
                            requestData(true)
                        }
                    }
                }
            })

            // Unlike requestData, the swipe path replaces the adapter's data and always passes
            // true to the view model.
            swipeRefreshLayout.setOnRefreshListener {
                swipeRefreshLayout.isRefreshing = true
                loadingView.refresh()
                swipeRefreshLayout.visibility = View.VISIBLE
                // Each load launches in a new CoroutineScope and switches to Main before touching
                // views.
                CoroutineScope(Dispatchers.IO).launch {
                    val result = vm?.requestNextHistoryAsync(true)?.await()
                    withContext(Dispatchers.Main) {
                        // With a null list, successList below is also null, so only the failure
                        // state applies.
                        if (result?.list == null) {
                            loadingView.visibility = View.VISIBLE
                            loadingView.fail()
                            swipeRefreshLayout.isRefreshing = false
                        }
                        // keep only items whose status is "1"
                        val successList: List<MellaZoHistoryData?>? =
                            result?.list?.filter { it?.status == "1" }
                        if (successList != null) {
                            mellaZoAdapter.replaceData(successList)
                            loadingView.visibility = View.GONE
                            swipeRefreshLayout.isRefreshing = false
                        }
                        // An empty filtered page shows the empty state over the now-empty list.
                        if (successList?.isEmpty() == true) {
                            loadingView.visibility = View.VISIBLE
                            loadingView.empty()
                        }
                    }
                }
            }
        }
    }

    fun refresh() {
        // Swipe stays disabled until requestData's response re-enables it, so pulling is off
        // during the first load.
        swipeRefreshLayout.isEnabled = false
        loadingView.reset()
        requestData(false)
    }

    fun requestData(isNext: Boolean = false) {
        CoroutineScope(Dispatchers.IO).launch {
            // Passes the negation of isNext, so a first-page load sends true like a swipe and a
            // paging load sends false.
            val result = vm?.requestNextHistoryAsync(!isNext)?.await()
            withContext(Dispatchers.Main) {
                swipeRefreshLayout.isEnabled = true
                // On a paging load, a failure or an empty page changes nothing and leaves the
                // current list and overlay as they are.
                if (result?.list == null && !isNext) {
                    loadingView.fail()
                }
                // keep only items whose status is "1"
                val successList: List<MellaZoHistoryData?>? =
                    result?.list?.filter { it?.status == "1" }
                // A non-null list hides the loading view and shows the list; an empty first page
                // shows the loading view again with its empty state.
                if (successList != null) {
                    loadingView.visibility = View.GONE
                    swipeRefreshLayout.visibility = View.VISIBLE
                    // Appends rather than replaces, so every page, including the first, is added
                    // to whatever the adapter already holds.
                    mellaZoAdapter.appendData(successList)
                }
                if (successList?.isEmpty() == true && !isNext) {
                    loadingView.visibility = View.VISIBLE
                    loadingView.empty()
                }
            }
        }
    }

}

/*
 * Shows a paged, pull-to-refresh list of creations with a filter menu above it, and switches
 * between loading, network-error, empty and list views. onCreate sets up the lists and refresh
 * layout, then asks the view model for the total count and the first page. After that, the view
 * model's LiveData drives the screen: loadingState picks the state view and closes refresh or
 * load-more, refreshing toggles a spinner and the loading layout, categoryChanged reloads the
 * list, and noMore sets the footer. Every show method writes the same five visibilities, and the
 * filter list is always visible.
 */
package com.aliyun.tongyi.mine.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseVMActivity
import com.aliyun.tongyi.databinding.ActivityCreationListLayoutBinding
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.mine.viewmodel.CreationListViewModel
import com.aliyun.tongyi.ut.PageTrack
import com.aliyun.tongyi.ut.UtTracker
import com.aliyun.tongyi.utils.NetworkStateNotify
import com.aliyun.tongyi.utils.LogUtils
import com.aliyun.tongyi.widget.refresh.TYBubbleRefreshHeader
import com.alrivik.ui.resource.ResHelper

@PageTrack(page = "Qwen-App-Page-MyDigitalWorksList", value = "5176.29110703")
class CreationListActivity : TYBaseVMActivity<ActivityCreationListLayoutBinding, CreationListViewModel>() {

    private val TAG = CreationListActivity::class.simpleName

    private var rotationAnimator: ObjectAnimator? = null

    /**
     * Closes both the refresh and the load-more indicators, whichever one is active. It is posted
     * so that it runs on the view's UI queue after the current message.
     */
    private fun completeLoadMore(){
        binding.refreshLayout.post {
            binding.refreshLayout.finishLoadMore()
            binding.refreshLayout.finishRefresh()
        }

    }

    private fun completeRefresh(){
        binding.refreshLayout.post {
            binding.refreshLayout.finishRefresh()
        }
    }

    override fun initEvent() {
        super.initEvent()
        binding.header.setLeftButtonClickListener {
            finish()
        }
        // refreshing is reset first. Its observer calls loading(false), which makes the list
        // visible, so the error or empty views set afterwards override that. A false value counts
        // as failure, and a success with zero items shows the empty layout.
        viewModel.loadingState.observe(this@CreationListActivity, {
            viewModel.refreshing.value = false
            if (!it) {
                showErrorPage()
            } else if (viewModel.items.size == 0) {
                showNoDataLayout()
            } else {
                viewModel.updateAdapter()
            }
            LogUtils.debug(TAG,"req completed...")
            completeLoadMore()
        })
        viewModel.refreshing.observe(this@CreationListActivity,{
            viewModel.refreshing.value?.let { loading(it) }
        })
        // Acts only when the value is true. clearItems is false because clear() has already
        // emptied the data.
        viewModel.categoryChanged.observe(this@CreationListActivity,{
            if(viewModel.categoryChanged.value == true){
                viewModel.setupItemList(binding.contentList)
                viewModel.clear()
                viewModel.loadList(refresh = true, clearItems = false)
            }
        })
    }

    fun initList() {
        viewModel.setupSiftMenu(binding.siftList)
        viewModel.setupItemList(binding.contentList)
        binding.refreshLayout.setRefreshHeader(TYBubbleRefreshHeader(this@CreationListActivity))
        // With no more data, the footer follows the last item instead of sticking to the bottom.
        binding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        // A pull refreshes the title count and reloads with clearItems true, unlike the initial
        // request in reqData.
        binding.refreshLayout.setOnRefreshListener {
            LogUtils.debug(TAG,"刷新...")
            viewModel.fetchTotalCount()
            viewModel.loadList(true, true)
            UtTracker.trackEvent("5176.29110703", "Qwen-App-Page-MyDigitalWorksList", "pullToRefresh", null)

        }
        binding.refreshLayout.setEnableAutoLoadMore(true)
        binding.refreshLayout.setOnLoadMoreListener {
            LogUtils.debug(TAG,"加载更多...")
            viewModel.loadList(refresh = false, clearItems = false)
        }

    }


    /**
     * The animator is created once and reused: it rotates commonLeftView from 0 to 360 degrees
     * every 2000 ms, repeating.
     */
    fun loading(isLoading: Boolean) {
        if (isLoading) {
            if (rotationAnimator == null) {
                rotationAnimator = ObjectAnimator.ofFloat(binding.commonLeftView, "rotation", 0f, 360f)
                rotationAnimator?.duration = 2000
                rotationAnimator?.repeatCount = ValueAnimator.INFINITE
            }
            rotationAnimator?.start()
            showLoading(true)
        } else {
            // The repeat count is infinite, so the animation stops only through this explicit
            // end() or the cancel in onDestroy.
            if(rotationAnimator?.isRunning == true){
                rotationAnimator?.end()
            }
            showLoading(false)
        }
    }

    override fun observeData() {
        // A null or empty count leaves the previous title unchanged. Otherwise the count fills the
        // title format string.
        viewModel.totalCount.observe(this, {
            if (!TextUtils.isEmpty(it)) {
                binding.header.setTitle(
                    String.format(
                        ResHelper.getString(R.string.creation_list_title),
                        it
                    )
                )
            }
        })
        // Both branches close the indicators first. setNoMoreData(true) then switches the footer
        // to its no-more state, and false re-enables loading more.
        viewModel.noMore.observe(this) {
            if (it) {
                completeLoadMore()
                binding.refreshLayout.setNoMoreData(true)
            } else {
                completeLoadMore()
                binding.refreshLayout.setNoMoreData(false)

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initList()
        reqData()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Cancelled before super because the animator repeats forever and keeps a reference to the
     * view.
     */
    override fun onDestroy() {
        rotationAnimator?.cancel()
        super.onDestroy()
    }

    /**
     * Initial load of the first page, with refresh set and existing items kept.
     */
    fun reqData() {
        viewModel.fetchTotalCount()
        viewModel.loadList(true, false)
    }

    // Shows the offline page when there is no network, otherwise reports a load failure
    fun showErrorPage() {
        // A network type of -1 is treated as offline. The listeners are set again on each call,
        // which replaces the earlier ones.
        if (NetworkStateNotify.getNetworkType(SystemUtils.sApplication, null) == -1) {
            showNetworkError(true)
            binding.layoutNetworkError.btnCheckNetwork.setOnClickListener {
                startActivity(Intent("android.settings.WIFI_SETTINGS"))
            }
            binding.layoutNetworkError.btnRefresh.setOnClickListener {
                // Retry reloads the first page without clearing items.
                viewModel.loadList(refresh = true, clearItems = false)
            }
        } else {
            showNetworkError(false)
            // When online, the failure is handed back to the view model through loadFailed, and
            // the list area stays visible.
            viewModel.loadFailed.postValue(true)
        }
    }

    /**
     * While loading, the list is hidden behind the loading layout. When done, the list shows and
     * the other states are hidden.
     */
    fun showLoading(loading: Boolean) {
        if (loading) {
            binding.siftList.visibility = View.VISIBLE
            binding.refreshLayout.visibility = View.GONE
            binding.loadingLayout.visibility = View.VISIBLE
            binding.layoutNetworkError.root.visibility = View.GONE
            binding.noContentLayout.visibility = View.GONE
        } else {
            binding.siftList.visibility = View.VISIBLE
            binding.refreshLayout.visibility = View.VISIBLE
            binding.loadingLayout.visibility = View.GONE
            binding.layoutNetworkError.root.visibility = View.GONE
            binding.noContentLayout.visibility = View.GONE
        }
    }

    /**
     * true shows only the offline page under the filter list. false restores the list, matching
     * showLoading(false).
     */
    fun showNetworkError(isNetworkError: Boolean) {
        if (isNetworkError) {
            binding.siftList.visibility = View.VISIBLE
            binding.refreshLayout.visibility = View.GONE
            binding.loadingLayout.visibility = View.GONE
            binding.layoutNetworkError.root.visibility = View.VISIBLE
            binding.noContentLayout.visibility = View.GONE
        } else {
            binding.siftList.visibility = View.VISIBLE
            binding.refreshLayout.visibility = View.VISIBLE
            binding.loadingLayout.visibility = View.GONE
            binding.layoutNetworkError.root.visibility = View.GONE
            binding.noContentLayout.visibility = View.GONE
        }
    }

    fun showNoDataLayout() {
        binding.siftList.visibility = View.VISIBLE
        binding.refreshLayout.visibility = View.GONE
        binding.loadingLayout.visibility = View.GONE
        binding.layoutNetworkError.root.visibility = View.GONE
        binding.noContentLayout.visibility = View.VISIBLE
        // The comparison is case-sensitive. A null currentSift gives a null name, which is not
        // equal, so the hint string is used. When the "all" filter is selected, noContentTxt keeps
        // its existing text.
        if (!viewModel.currentSift?.name.equals(ResHelper.getString(R.string.creation_list_all_type),false)) {
            val text = viewModel.currentSift?.name ?: ResHelper.getString(R.string.creation_list_hint_str)
            binding.noContentTxt.text = String.format(
                ResHelper.getString(R.string.creation_list_no_tab_data),
                text
            )
        }
    }
}

/*
 * Holds the state for a two-column list of the user's creations and the horizontal category menu
 * above it. setupSiftMenu builds the categories from two parallel string arrays and sets
 * currentSift. A category tap posts categoryChanged. loadList sends a page request filtered by
 * currentSift's workType, and CreationListCallback fills items and newItems and posts loadingState
 * and noMore. updateAdapter then pushes the data to the adapter, replacing it for a first page and
 * appending otherwise, so it depends on the lastSortId left by the latest loadList.
 * fetchTotalCount posts the count string on its own, or an empty string when the call fails.
 */
package com.aliyun.tongyi.mine.viewmodel

import android.app.Activity
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.ApiUrls
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.beans.ApiDataResp
import com.aliyun.tongyi.mine.adapter.CreationItemAdapter
import com.aliyun.tongyi.mine.adapter.SiftMenuAdapter
import com.aliyun.tongyi.mine.bean.CreationItemBean
import com.aliyun.tongyi.mine.adapter.negativepage.GridSpacingItemDecoration
import com.aliyun.tongyi.mine.bean.CreationSiftBean
import com.aliyun.tongyi.network.HttpClient
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.ut.UtTracker
import com.aliyun.tongyi.utils.ActivityRecordManager
import com.aliyun.tongyi.utils.DensityUtils
import com.aliyun.tongyi.utils.LogUtils
import okhttp3.Call

class CreationListViewModel : TYBaseViewModel(){
    /**
     * Selected category; null until setupSiftMenu runs, which then defaults it to the first entry.
     */
    var currentSift: CreationSiftBean? = null
    lateinit var listAdapter: CreationItemAdapter
    lateinit var menuAdapter: SiftMenuAdapter
    internal val tag = CreationListViewModel::class.simpleName
    var loadingState: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    var refreshing: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    var totalCount: MutableLiveData<String> = MutableLiveData("0")
    var noMore: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    var categoryChanged: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    var loadFailed: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    var siftItems: ArrayList<CreationSiftBean> = ArrayList()
    /**
     * Every item loaded since the last refresh or clear, while newItems holds only the most recent
     * page.
     */
    var items: ArrayList<CreationItemBean> = ArrayList()
    var newItems: ArrayList<CreationItemBean> = ArrayList()

    /**
     * Paging cursor sent to the server; an empty value means first page, and updateAdapter reads
     * it to choose between replacing and appending.
     */
    var lastSortId: String = "";

    /**
     * Resets the lists and noMore but leaves lastSortId and currentSift as they are.
     */
    fun clear() {
        newItems.clear()
        items.clear()
        noMore.postValue(false)
    }

    /**
     * 初始化
     *
     * @param list
     */
    fun setupItemList(list: RecyclerView) {
        listAdapter = CreationItemAdapter()
        val manager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        list.setLayoutManager(manager)
        list.setAdapter(listAdapter)
        val itemDecoration = GridSpacingItemDecoration(2, DensityUtils.dpToPx(list.context, 8f), false)
        // The spacing decoration is added only when the list has none, so repeated setup does not
        // stack gaps.
        if (list.getItemDecorationCount() <= 0) list.addItemDecoration(itemDecoration)
        listAdapter.listener = object : CreationItemAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, item: CreationItemBean) {
                LogUtils.debug(tag, "pos: " + pos + ", url: " + item.detailAddress)
                UtTracker.trackEvent(
                    "5176.29110703",
                    "Qwen-App-Page-MyDigitalWorksList",
                    "clkDigitalWork",
                    mapOf(
                        "c1" to item.id.toString(),
                        "c2" to item.workCode,
                        "c3" to item.detailAddress,
                        "c4" to item.workModule,
                        "c9" to "mine_digitalList"
                    )
                )
                // The click is tracked first; navigation is skipped when no top activity is
                // recorded.
                val activity: Activity = ActivityRecordManager.topActivityRecord ?: return

                RouterUtils.routerNavigator(activity, Uri.parse(RouterUtils.makeQueryParameters(item.detailAddress, emptyMap())))
            }
        }
    }

    /**
     * 获取筛选列表
     * @param list
     */
    fun setupSiftMenu(list: RecyclerView) {
        siftItems.clear()
        var i: Int = 0

        val menuArray: Array<String>? = ActivityRecordManager.topActivityRecord?.resources?.getStringArray(R.array.creation_sift_array_name)
        val codeArray: Array<String>? = ActivityRecordManager.topActivityRecord?.resources?.getStringArray(R.array.creation_sift_array_code)
        if (menuArray != null) {
            for (item: String in menuArray) {
                // The code is taken from the same index as the display name; with no code array
                // every code is empty.
                val code: String = (codeArray?.get(i) ?: "").toString();
                val bean: CreationSiftBean = CreationSiftBean(i, code, item)
                // If a category was already chosen, it stays highlighted by id when the menu is
                // rebuilt; otherwise index 0 is selected.
                bean.isSelect = if (currentSift == null) i == 0 else currentSift!!.id == bean.id
                i++
                siftItems.add(bean)
            }
        }
        if (currentSift == null) currentSift = siftItems[0]
        menuAdapter = SiftMenuAdapter()
        list.setLayoutManager(
            LinearLayoutManager(
                ActivityRecordManager.topActivityRecord,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        list.setAdapter(menuAdapter)
        menuAdapter.replaceItems(siftItems)
        menuAdapter.listener = object : SiftMenuAdapter.OnItemClickListener {

            override fun onItemClick(pos: Int, bean: CreationSiftBean) {
                LogUtils.debug(tag, "pos: " + pos)
                // Tapping the category that is already selected does nothing, so no reload is
                // signalled.
                if (currentSift != null && currentSift!!.id == bean.id) return
                for (index in 0 until siftItems.size) {
                    siftItems[index].isSelect = index == pos
                }
                menuAdapter.notifyDataSetChanged()
                currentSift = siftItems[pos]
                // Only signals the change; this listener does not load the list itself.
                categoryChanged.postValue(true)
                UtTracker.trackEvent(
                    "5176.29110703",
                    "Qwen-App-Page-MyDigitalWorksList",
                    "digitalWorksCategoryClk",
                    mapOf("c1" to bean.name)
                )

            }
        }
    }

    /**
     * 获取作品总数
     */
    fun fetchTotalCount() {
        val params = mapOf("workType" to "")
        HttpClient.getInstance()
            .request(
                ApiUrls.URL_CREATION_ALL_SIZE, "POST", JSON.toJSONString(params),
                object : HttpClient.ResponseCallback<ApiDataResp<String?>?>() {

                    override fun onFailure(call: Call?, e: Exception?) {
                        super.onFailure(call, e)
                        if (e != null) e.printStackTrace()
                        LogUtils.debug(tag, " 请求错误..." + e?.message)
                        totalCount.postValue("")
                    }

                    override fun onSuccess(resp: ApiDataResp<String?>?) {
                        super.onSuccess(resp)
                        // A null data field posts an empty string, the same as a failed request.
                        totalCount.postValue(resp?.data?:"")
                    }
                }
            )
    }

    /**
     * 加载作品列表，refresh 时从第一页开始，否则从最后一条的 sortId 之后继续
     */
    fun loadList(refresh: Boolean, clearItems: Boolean) {
        val type = currentSift?.workType ?: ""
        lastSortId = ""
        // The cursor is the sortId of the last loaded item; with 20 items loaded it is
        // items[19].sortId.
        if (items.size > 0) lastSortId = items[items.size - 1].sortId
        // A refresh always restarts from an empty cursor. With clearItems the old items are
        // dropped at once; otherwise they stay on screen with refreshing set, and the callback
        // clears them on success. setValue here must run on the main thread.
        if (refresh) {
            if (!clearItems) {
                refreshing.setValue(true)
            } else {
                items.clear()
            }
            lastSortId = ""
        }
        // Emptied so that newItems holds only the coming page, which the callback's short-page
        // check relies on.
        newItems.clear()
        // workType is left out when blank, so for a category whose workType is empty only the
        // cursor and page size are sent.
        val params = if (type.isNotBlank()) mapOf("workType" to type, "lastSortId" to lastSortId, "pageSize" to 10)
        else mapOf("lastSortId" to lastSortId, "pageSize" to 10)

        LogUtils.debug(tag, "params: " + params)

        HttpClient.getInstance().request(
            ApiUrls.URL_CREATION_LIST, "POST", JSON.toJSONString(params),
            CreationListCallback(refresh,this)
        )
    }

    /**
     * 首页时整体替换列表数据，否则追加新加载的数据
     */
    fun updateAdapter() {
        // For a first page the adapter gets the whole items list; for later pages only newItems is
        // appended, so the adapter's items are not added twice.
        if (lastSortId == "") listAdapter.replaceItems(items) else listAdapter.appendItems(newItems)
    }

}

/*
 * Backs a side screen. It asynchronously POSTs for a config carrying an avatar, a name and entry
 * banners, fetches red-dot data, and reports red-dot clicks through ApiCaller. Network callbacks
 * post their results to the main thread through MainLooper before writing LiveData or the adapter.
 * Entries reach the grid only through updateEntryItems, which forwards to the adapter created by
 * initEntryList, so that call should come before the config response arrives. An entry click
 * publishes a JSON scene selection through entrySelectParam and sends a tracking event.
 */
package com.aliyun.tongyi.mine.viewmodel.negativepage

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.beans.ApiDataResp
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mine.adapter.negativepage.EntryItemAdapter
import com.aliyun.tongyi.mine.adapter.negativepage.GridSpacingItemDecoration
import com.aliyun.tongyi.mine.bean.RecentlyRedDotBean
import com.aliyun.tongyi.mine.bean.RecentlyRedDotResponse
import com.aliyun.tongyi.mine.bean.negativepage.ConfigMsgResp
import com.aliyun.tongyi.mine.bean.negativepage.EntryItemBean
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.ut.tracker.UTTrackerHelper
import com.aliyun.tongyi.utils.MainLooper
import com.taobao.pha.core.utils.CommonUtils

class NegativePageViewModel : TYBaseViewModel() {

    private val TAG = NegativePageViewModel::class.java.simpleName


    // 头像设置
    var avatarUrl: MutableLiveData<String> = MutableLiveData()

    var nameStr: MutableLiveData<String> = MutableLiveData()

    // 入口
    var entryItems: ArrayList<EntryItemBean> = arrayListOf()

    /**
     * Holds a JSON string with sceneCode and subSceneCode for the last clicked entry.
     */
    var entrySelectParam: MutableLiveData<String> = MutableLiveData<String>()

    /**
     * Null until initEntryList runs; while null, updateEntryItems does nothing.
     */
    var entryAdapter: EntryItemAdapter? = null

    /**
     * Replaced on the main thread with the data of each successful red-dot response.
     */
    var redDotData: MutableLiveData<List<RecentlyRedDotBean>> = MutableLiveData()


    // 侧滑的控制指令数据
    fun reqConfigMsgData() {
        TLogger.debug(TAG, "reqConfigMsgData()")
        ApiCaller.getInstance()
            .callApiAsync(
                Constants.URL_NEGATIVE_PAGE_CONFIG,
                "POST",
                "{}",
                object :
                    ApiCaller.ApiCallback<ApiDataResp<ConfigMsgResp>>() {
                    override fun onResponse(response: ApiDataResp<ConfigMsgResp>?) {
                        super.onResponse(response)
                        // Only a successful response with data changes state; anything else is
                        // only logged.
                        if (null != response && response.success && null != response.data) {

                            // The clear happens on the callback thread, but the refill waits for
                            // the main thread, so the list is briefly empty in between.
                            entryItems.clear()

                            // Values are read here so the posted block captures plain strings; a
                            // missing character config or name becomes an empty string.
                            var avatarStr = response.data?.characterConfig?.avatarUrl ?: ""

                            var nameStr2 = response.data?.name ?: ""

                            MainLooper.runOnUiThread {
                                avatarUrl.value = avatarStr
                                nameStr.value = nameStr2
                                // A missing bannerList adds nothing, leaving the grid empty after
                                // the update.
                                entryItems.addAll(response.data?.bannerList ?: arrayListOf())
                                updateEntryItems()
                            }

                            TLogger.debug(TAG, "请求成功")
                        } else {
                            TLogger.debug(TAG, "请求失败")
                        }
                    }

                    // Transport failures are only logged, and the LiveData values stay as they
                    // were.
                    override fun onFailure(call: okhttp3.Call?, e: Exception?) {
                        super.onFailure(call, e)
                        TLogger.error(TAG, "error: ${e?.message}")
                    }
                })
    }

    /**
     * 初始化侧滑入口
     */
    fun initEntryList(context: Context?, list: RecyclerView) {
        entryAdapter = EntryItemAdapter()
        entryAdapter?.setListener(listener = object :
            EntryItemAdapter.OnItemClickListener {


            override fun onItemClick(pos: Int, bean: EntryItemBean) {
                TLogger.debug(TAG, "点击：$pos")

                // Builds, for example, {"sceneCode":"a","subSceneCode":"b"} from the entry's
                // params; missing params give empty strings for both keys.
                var selectParamJson = JSONObject()
                selectParamJson.put("sceneCode", bean?.params?.bizScene ?: "")
                selectParamJson.put("subSceneCode", bean?.params?.subBizScene ?: "")
                entrySelectParam.value = selectParamJson.toJSONString()

                // 此刻数据的上报
                val paramsMap = mutableMapOf<String, String>()
                // Tracking keys c1, c2, c4 and c5 carry the entry code, the fixed source
                // negative_screen, the scene and the sub-scene.
                paramsMap["c1"] = bean.code

                paramsMap["c2"] = "negative_screen"
                paramsMap["c4"] = bean?.params?.bizScene ?: ""
                paramsMap["c5"] = bean?.params?.subBizScene ?: ""
                // context may be null here, because initEntryList accepts a nullable Context.
                UTTrackerHelper.viewClickReporter(
                    context,
                    "Qwen-App-Page-NegativeScreen",
                    "recommendAgentClk",
                    paramsMap
                )
            }

        })

        // 设置布局管理器
        list.layoutManager = GridLayoutManager(context, 4)

        // 8 dp converted to pixels for the gap between cells.
        val spacing = CommonUtils.dp2px(8)
        list.addItemDecoration(GridSpacingItemDecoration(4, spacing, false))

        // 设置适配器
        list.adapter = entryAdapter
    }

    fun updateEntryItems() {
        TLogger.debug(TAG, "updateEntryItems")
        // Does nothing if initEntryList has not yet created the adapter.
        entryAdapter?.updateData(entryItems)
    }



    fun reqRedDotInfo() {
        // The request body serializes to {"messageType":"redDot"}.
        val paramMap: MutableMap<String?, String?> = HashMap()
        paramMap["messageType"] = "redDot"
        ApiCaller.getInstance()
            .callApiAsync(
                Constants.URL_GET_RECENTLY_RED_DOT,
                "POST",
                JSON.toJSONString(paramMap),
                object :
                    ApiCaller.ApiCallback<RecentlyRedDotResponse>() {
                    override fun onResponse(response: RecentlyRedDotResponse?) {
                        // The try covers only the code on this callback thread; the posted block
                        // runs later on the main thread, outside the try.
                        try {
                            if (response != null) {
                                if (response.success) {
                                    // LiveData.value must be set on the main thread, hence the
                                    // post.
                                    MainLooper.runOnUiThread {
                                        redDotData.value = response.data
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            TLogger.debug(TAG, "getRedDotInfo error result:" + e.localizedMessage)
                        }
                    }

                    override fun onFailure(call: okhttp3.Call, e: Exception) {
                        TLogger.debug(TAG, "getRedDotInfo onFailure result:" + e.localizedMessage)
                    }
                })
    }

    /**
     * Reports that the red dot for agentId was clicked, with a body such as
     * {"messageType":"redDot","agentId":"a1"}. redDotData is not changed here, so it updates only
     * after a later reqRedDotInfo call.
     */
    fun reportRedDot(agentId: String) {
        val paramMap: MutableMap<String?, String?> = HashMap()
        paramMap["messageType"] = "redDot"
        paramMap["agentId"] = agentId
        ApiCaller.getInstance()
            .callApiAsync(
                Constants.URL_REPORT_RED_DOT_CLICK,
                "POST",
                JSON.toJSONString(paramMap),
                object : ApiCaller.ApiCallback<JSONObject>() {
                    // The response is only logged, and no state depends on it.
                    override fun onResponse(response: JSONObject?) {
                        TLogger.debug(TAG, "result:$response")
                    }

                    override fun onFailure(call: okhttp3.Call, e: Exception) {
                        TLogger.debug(TAG, "reportRedDot onFailure result:" + e.localizedMessage)
                    }
                })
    }

}

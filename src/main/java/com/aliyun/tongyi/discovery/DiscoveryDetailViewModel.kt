/*
 * Holds one discovery work's detail for a screen and exposes it, along with the outcome of
 * deleting it, through LiveData. setDetailBean must run before initData, because initData returns
 * without making a request when no item is stored. The stored item supplies the request
 * identifiers and is the fallback when the server reports no data. Fetched contents pass through
 * filterContent, which flattens each author's contents into one list of displayable messages
 * before the detail is posted. deleteWork takes its workUid from whatever detail is currently in
 * the LiveData.
 */
package com.aliyun.tongyi.discovery

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.aliyun.tongyi.discovery.models.DiscoveryDetailBean
import com.aliyun.tongyi.discovery.models.ImageCreateCard
import com.aliyun.tongyi.discovery.models.MessageContent
import com.aliyun.tongyi.discovery.models.TarotCard
import com.aliyun.tongyi.discovery.models.TarotCardBean
import com.aliyun.tongyi.discovery.models.WorkContent
import com.aliyun.tongyi.discovery.square.TYInspirationSquareDataHelper
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.beans.CommonResult
import okhttp3.Call

class DiscoveryDetailViewModel : ViewModel() {
    private val detailLiveData: MutableLiveData<DiscoveryDetailBean> = MutableLiveData()
    private val deleteResultLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * The last bean passed to setDetailBean; initData reads its identifiers and falls back to it
     * on a "data is null" failure.
     */
    private var item: DiscoveryDetailBean? = null

    fun getDetailLiveData(): MutableLiveData<DiscoveryDetailBean> {
        return detailLiveData
    }

    fun getDeleteResultLiveData(): MutableLiveData<Boolean> {
        return deleteResultLiveData
    }

    /**
     * 设置详情
     */
    fun setDetailBean(detailBean: DiscoveryDetailBean, isRender: Boolean = true) {
        // The bean is stored even when isRender is false, so initData can fetch the full detail
        // without first showing the passed bean.
        this.item = detailBean
        if (isRender) {
            detailLiveData.value = detailBean
        }
    }

    /**
     * 获取详情
     */
    fun initData() {
        // If setDetailBean was never called, nothing is requested and nothing is posted.
        val detail = item ?: return
        TYInspirationSquareDataHelper.requestInspirationDetail(
            detail.workId,
            detail.workCode,
            detail.workUid,
            object : ApiCaller.ApiCallback<DiscoveryDetailBean>() {
                override fun onResponse(data: DiscoveryDetailBean?) {
                    // 过滤不需要展示的卡片，并给每条消息赋上用户头像
                    data?.workResult?.messages = filterContent(data?.workResult?.contents)
                    data?.fromDetail = true
                    // postValue can be called from any thread, unlike the direct value assignment
                    // in setDetailBean.
                    detailLiveData.postValue(data)
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    // Only a failure with no call and the exact message "data is null" falls back
                    // to the held bean, marked fromDetail like a fetched one. Every other failure
                    // posts null.
                    if (call == null && e?.message == "data is null") {
                        detail.fromDetail = true
                        detailLiveData.postValue(detail)
                    } else {
                        detailLiveData.postValue(null)
                    }
                    TLogger.error(TAG, "requestInspirationDetail error", e)
                }
            })
    }

    // 删除作品
    fun deleteWork() {
        // With no detail shown, an empty workUid is still sent instead of skipping the request.
        val workUid = detailLiveData.value?.workUid ?: ""
        val bodyStr = JSON.toJSONString(mapOf("workUid" to workUid))
        ApiCaller.getInstance().callApiAsync<CommonResult<Boolean>>(
            DiscoveryConst.URL_INSPIRATION_DELETE_PUBLISH,
            "POST",
            bodyStr,
            object : ApiCaller.ApiCallback<CommonResult<Boolean>>() {
                override fun onResponse(response: CommonResult<Boolean>) {
                    // Only an explicit true counts as success, so null data posts false.
                    deleteResultLiveData.postValue(response.data == true)
                }

                override fun onFailure(call: Call, e: Exception?) {
                    deleteResultLiveData.postValue(false)
                    TLogger.error(TAG, "deleteWork", e?.message)
                }
            })
    }


    // 过滤不需要展示的卡片
    fun filterContent(workContents: List<WorkContent>?): List<MessageContent> {
        // Kept messages stay in input order; null or empty input gives an empty list.
        val filteredMessages: MutableList<MessageContent> = ArrayList<MessageContent>()
        workContents?.forEach { workContent ->
            // 给每条消息赋上用户头像
            val avatarUrl: String? = workContent.author?.avatarUrl
            val userId: String? = workContent.author?.userId
            workContent.contents?.let { contents ->
                var hasGetAvatar = false
                contents.forEach { msg ->
                    msg.userId = userId
                    if (msg.isTextCard) {
                        if (!msg.content.isNullOrEmpty()) {
                            if (!hasGetAvatar) {
                                msg.avatarUrl = avatarUrl
                                hasGetAvatar = true
                            }
                            filteredMessages.add(msg)
                        }
                    } else if (msg.isImageCreateCard) {
                        if (!hasGetAvatar) {
                            msg.avatarUrl = avatarUrl
                            hasGetAvatar = true
                        }
                        // 过滤掉未完成的图片卡片
                        val card = JsonUtil.fromJson(msg.content, ImageCreateCard::class.java)
                        // Only status 2 is kept. A failed parse gives a null card, which is
                        // skipped and logged as status -1.
                        if (card?.status == 2) {
                            filteredMessages.add(msg)
                        } else {
                            TLogger.info(
                                TAG,
                                "图片卡片未完成，跳过显示: status=${card?.status ?: -1}"
                            )
                        }
                    } else if (msg.contentType == "card" && msg.cardCode == "tarot_info_arr") {
                        if (!hasGetAvatar) {
                            msg.avatarUrl = avatarUrl
                            hasGetAvatar = true
                        }
                        // The content is a JSON array of cards. For example, three parsed cards
                        // give a bean with size 3 and no preText; an empty or failed parse drops
                        // the message.
                        val tarotCards = JsonUtil.parseObject(msg.content, object : TypeReference<List<TarotCard>>() {
                        })
                        if (!tarotCards.isNullOrEmpty()) {
                            val tarotCardBean =  TarotCardBean()
                            tarotCardBean.tarotCard = tarotCards
                            tarotCardBean.preText = null
                            tarotCardBean.size = tarotCards.size
                            msg.tarotCardBean = tarotCardBean
                            filteredMessages.add(msg)
                        }
                    } else if (msg.contentType == "card" && msg.cardCode =="tongyi-plugin-tarot_card_v1") {
                        if (!hasGetAvatar) {
                            msg.avatarUrl = avatarUrl
                            hasGetAvatar = true
                        }
                        // This card kind carries a whole TarotCardBean in its content, so it is
                        // used as parsed.
                        val tarotCardBean = JsonUtil.fromJson(msg.content, TarotCardBean::class.java)
                        if (tarotCardBean != null) {
                            msg.tarotCardBean = tarotCardBean
                            filteredMessages.add(msg)
                        }
                    } else if (msg.contentType == "card" && msg.cardCode =="tarot_info") {
                        if (!hasGetAvatar) {
                            msg.avatarUrl = avatarUrl
                            hasGetAvatar = true
                        }
                        // A single card is wrapped into a one-element list with size 1, so all
                        // tarot kinds reach the view in the same bean shape. Messages of any other
                        // type match no branch and are dropped.
                        val tarotCard = JsonUtil.fromJson(msg.content, TarotCard::class.java)
                        if (tarotCard != null) {
                            val tarotCardBean =  TarotCardBean()
                            tarotCardBean.tarotCard = listOf(tarotCard)
                            tarotCardBean.preText = null
                            tarotCardBean.size = 1
                            msg.tarotCardBean = tarotCardBean
                            filteredMessages.add(msg)
                        }
                    }
                }
            }
        }
        return filteredMessages;
    }

    companion object {
        private const val TAG = "[DiscoveryDetailLogger]"
    }
}

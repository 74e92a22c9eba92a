/*
 * Holds the detail of one published work and loads a fresh copy of it from the server. It turns
 * the work's nested contents into a flat list of displayable messages, and it can send a request
 * to delete the work. setDetailBean must run before initData, because initData does nothing while
 * no bean is stored. Results reach the UI through two LiveData fields: detailLiveData carries the
 * bean, or null on failure, and deleteResultLiveData carries the delete outcome. Network callbacks
 * use postValue, while setDetailBean uses setValue and so must be called on the main thread.
 */
package com.aliyun.tongyi.discovery.old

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

    /**
     * Last bean given to setDetailBean; it supplies the ids for initData and is the fallback shown
     * when the response body is empty.
     */
    private var item: DiscoveryDetailBean? = null

    /**
     * Observed detail; receives null when the detail request fails for any reason other than an
     * empty body.
     */
    val detailLiveData: MutableLiveData<DiscoveryDetailBean> = MutableLiveData()

    /**
     * Passing isRender as false stores the bean for a later initData without pushing it to
     * observers.
     */
    fun setDetailBean(detailBean: DiscoveryDetailBean, isRender: Boolean = true) {
        item = detailBean
        if (isRender) {
            detailLiveData.value = detailBean
        }
    }

    /**
     * Requests the detail by the stored bean's workId, workCode and workUid. On success it
     * rebuilds messages from the returned contents and sets fromDetail, so observers can tell a
     * fetched bean from one that was only passed in.
     */
    fun initData() {
        item?.let { bean ->
            TYInspirationSquareDataHelper.requestInspirationDetail(
                bean.workId, bean.workCode, bean.workUid,
                object : ApiCaller.ApiCallback<DiscoveryDetailBean?>() {
                    override fun onResponse(data: DiscoveryDetailBean?) {
                        // When data is null, the safe calls set nothing and null is posted below.
                        data?.workResult?.messages = filterContent(data?.workResult?.contents)
                        data?.fromDetail = true
                        detailLiveData.postValue(data)
                    }

                    override fun onFailure(call: Call?, e: Exception?) {
                        // An empty response body still lets the already known item be shown
                        if (call == null && e?.message == "data is null") {
                            bean.fromDetail = true
                            detailLiveData.postValue(bean)
                        } else {
                            detailLiveData.postValue(null)
                        }
                        // The error is logged in both failure branches.
                        TLogger.error(TAG, "requestInspirationDetail error", e)
                    }
                })
        }
    }

    /**
     * The id comes from the currently observed bean, not from item, and is an empty string when
     * nothing has been loaded yet.
     */
    fun deleteWork() {
        var workUid = detailLiveData.value?.workUid ?: ""
        ApiCaller.getInstance().callApiAsync(
            DiscoveryConst.URL_INSPIRATION_DELETE_PUBLISH,
            "POST",
            JSON.toJSONString(mapOf("workUid" to workUid)),
            object : ApiCaller.ApiCallback<CommonResult<Boolean>>() {
                override fun onResponse(response: CommonResult<Boolean>) {
                    // Only a response whose data is exactly true counts as deleted; null data
                    // posts false.
                    deleteResultLiveData.postValue(response.data == true)
                }

                override fun onFailure(call: Call, e: Exception?) {
                    deleteResultLiveData.postValue(false)
                    TLogger.error(TAG, "deleteWork", e?.message)
                }
            }
        )
    }

    /**
     * Walks each work content's inner list in order and stamps the author's userId on every inner
     * message. It keeps only non-empty text, image-create cards with status 2, and three tarot
     * card codes, each converted to a TarotCardBean; anything else is dropped. Null input returns
     * an empty list. Example: an empty text followed by the text "hi" yields one message, and that
     * message carries the avatar.
     */
    fun filterContent(workContents: List<WorkContent>?): List<MessageContent> {
        val messages: MutableList<MessageContent> = ArrayList()
        if (workContents != null) {
            for (content in workContents) {
                val avatarUrl = content.author?.avatarUrl
                val userId = content.author?.userId
                // Only the first shown message of each work content gets the author's avatar
                var isFirst = true
                val contents = content.contents
                if (contents != null) {
                    for (workContent in contents) {
                        workContent.userId = userId
                        if (workContent.isTextCard) {
                            if (!workContent.content.isNullOrEmpty()) {
                                if (isFirst) {
                                    isFirst = false
                                    workContent.avatarUrl = avatarUrl
                                }
                                messages.add(workContent)
                            }
                        } else if (workContent.isImageCreateCard) {
                            if (isFirst) {
                                isFirst = false
                                workContent.avatarUrl = avatarUrl
                            }
                            // The card content is JSON parsed to ImageCreateCard; a card that
                            // fails to parse logs status -1 and is skipped.
                            val imageCreateCard =
                                JsonUtil.fromJson(workContent.content, ImageCreateCard::class.java)
                            if (imageCreateCard?.status == 2) {
                                messages.add(workContent)
                            } else {
                                TLogger.info(
                                    TAG,
                                    "图片卡片未完成，跳过显示: status=" + (imageCreateCard?.status ?: -1)
                                )
                            }
                        } else if (workContent.contentType == "card"
                            && workContent.cardCode == "tarot_info_arr") {
                            if (isFirst) {
                                isFirst = false
                                workContent.avatarUrl = avatarUrl
                            }
                            // For this code the content is a JSON array of cards. An empty or
                            // unparsable array drops the message, and three parsed cards give size
                            // 3.
                            val tarotCards = JsonUtil.parseObject<List<TarotCard?>?>(
                                workContent.content,
                                object : TypeReference<List<TarotCard?>?>() {
                                })
                            if (!tarotCards.isNullOrEmpty()) {
                                val tarotCardBean = TarotCardBean()
                                tarotCardBean.setTarotCard(tarotCards)
                                tarotCardBean.setPreText(null)
                                tarotCardBean.setSize(tarotCards.size)
                                workContent.tarotCardBean = tarotCardBean
                                messages.add(workContent)
                            }
                        } else if (workContent.contentType == "card"
                            && workContent.cardCode == "tongyi-plugin-tarot_card_v1") {
                            if (isFirst) {
                                isFirst = false
                                workContent.avatarUrl = avatarUrl
                            }
                            // For this code the content is already a whole TarotCardBean and is
                            // used as it is.
                            val tarotCardBean = JsonUtil.fromJson<TarotCardBean?>(
                                workContent.content,
                                TarotCardBean::class.java
                            )
                            if (tarotCardBean != null) {
                                workContent.tarotCardBean = tarotCardBean
                                messages.add(workContent)
                            }
                        } else if (workContent.contentType == "card"
                            && workContent.cardCode == "tarot_info") {
                            if (isFirst) {
                                isFirst = false
                                workContent.avatarUrl = avatarUrl
                            }
                            // For this code the content is a single card, which is wrapped in a
                            // one-element list with size 1.
                            val tarotCard = JsonUtil.fromJson<TarotCard?>(
                                workContent.content, TarotCard::class.java
                            )
                            if (tarotCard != null) {
                                val tarotCardBean = TarotCardBean()
                                tarotCardBean.setTarotCard(listOf(tarotCard))
                                tarotCardBean.setPreText(null)
                                tarotCardBean.setSize(1)
                                workContent.tarotCardBean = tarotCardBean
                                messages.add(workContent)
                            }
                        }
                    }
                }
            }
        }
        return messages
    }

    /**
     * Holds true only for a confirmed deletion; request failures post false.
     */
    val deleteResultLiveData: MutableLiveData<Boolean> = MutableLiveData()

    companion object {
        // Tag shared by every log call in this view model.
        private const val TAG = "[DiscoveryDetailLogger]"
    }
}

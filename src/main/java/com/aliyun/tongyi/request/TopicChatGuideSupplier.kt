/*
 * Fetches topic-chat guide data by POSTing to the guide endpoint and stores the payload through
 * GuideSettings when one comes back. It wraps the outcome, possibly null, in a RequestResult
 * tagged with the same URL. get blocks until callApi returns.
 */
package com.aliyun.tongyi.request

import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.guide.GuideSettings
import com.aliyun.tongyi.guide.mainchatguide.models.TopicChatGuideBean
import com.aliyun.tongyi.guide.mainchatguide.models.TopicChatGuideData
import com.aliyun.tongyi.network.ApiCaller

import java.util.function.Supplier

class TopicChatGuideSupplier : Supplier<RequestResult<TopicChatGuideData>> {


    override fun get(): RequestResult<TopicChatGuideData> {
        val data = getGuideListData()
        // The result uses code 1 even when data is null, so callers must check the data to tell
        // success from failure.
        return RequestResult(1, data, Constants.URL_GUIDE_TOPIC_CHAT)
    }

    private fun getGuideListData(): TopicChatGuideData? {
        val result = ApiCaller.getInstance().callApi(Constants.URL_GUIDE_TOPIC_CHAT, "POST", "")
        return if (result != null) {
            val bean = result.toJavaObject(TopicChatGuideBean::class.java)
            val data = bean?.data
            if (data != null) {
                // Saved only when the payload is non-null, so an empty or missing response does
                // not overwrite stored guide data here.
                GuideSettings.savaTopicChatGuideData(data)
                data
            } else {
                null
            }
        } else {
            null
        }
    }

}

/*
 * Fetches the cold-start chat guide A/B data by posting a fixed experiment code to the guide
 * endpoint. It parses the response's data field, passes it to the clipboard code checker, and
 * returns it wrapped in a RequestResult.
 */
package com.aliyun.tongyi.request

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.hybridfeed.bean.chatguide.ColdChatGuideABData
import com.aliyun.tongyi.hybridfeed.bean.chatguide.ColdChatGuideABResponse
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.pasteboardcode.ClipBoardCodeChecker
import java.util.function.Supplier

class ColdChatGuideABSupplier : Supplier<RequestResult<ColdChatGuideABData>> {
    override fun get(): RequestResult<ColdChatGuideABData> {
        val dataStr = ApiCaller.getInstance().callApi(
            Constants.URL_GUIDE_AB, "POST",
            JSON.toJSONString(mapOf("code" to "new_user_acquisition_optimization"))
        )
        // A null API reply or a missing data field leaves result null, and that null is still
        // passed to the checker and returned.
        val result = dataStr?.toJavaObject(ColdChatGuideABResponse::class.java)?.data

        ClipBoardCodeChecker.setActiveResultAB(result)

        return RequestResult(1, result ,Constants.URL_GUIDE_AB)
    }
}

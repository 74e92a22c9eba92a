/*
 * Posts a fixed list of five codes as JSON to the guide AB-list endpoint and converts the reply
 * into ABMateListResponse, as a Supplier meant to run on an executor.
 */
package com.aliyun.tongyi.request

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.hybridfeed.bean.chatguide.ABMateListResponse
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.URLConst
import com.aliyun.tongyi.network.beans.RequestResult
import java.util.function.Supplier

class ChatGuideABListSupplier : Supplier<RequestResult<ABMateListResponse>> {
    override fun get(): RequestResult<ABMateListResponse> {
        val url = URLConst.URL_GUIDE_AB_LIST
        val map = mapOf(
            "codeList" to listOf(
                "main_agent_avatar_voice",
                "custom_character_set",
                "image_edit",
                "main_agent_helper_stylized",
                "main_agent_helper_virtual_human_new"
            )
        )
        val objResult =
            ApiCaller.getInstance().callApi(url, "POST", JSON.toJSONString(map))
        var result: ABMateListResponse? = null
        if (objResult != null) {
            objResult.let { result = objResult!!.toJavaObject(ABMateListResponse::class.java) }
        }
        // Code 1 is returned whether or not a reply arrived, so callers must check the result for
        // null rather than rely on the code.
        return RequestResult(1, result, url)
    }
}

/*
 * Provides OSS signatures by posting the content to sign to the app's server and returning the
 * signature field from the response.
 */
package com.aliyun.tongyi.widget.inputview

import com.alibaba.fastjson.JSON
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.widget.inputview.ossfile.constants.OSSConst
import java.util.LinkedHashMap

class OssContentSigner : OSSCustomSignerCredentialProvider() {

    override fun signContent(content: String): String {
        // 由服务端对内容签名
        return try {
            // This map becomes a JSON body with a single content field.
            val paramMap: MutableMap<String, String> = LinkedHashMap()
            paramMap["content"] = content
            val responseJson = ApiCaller.getInstance().callApi(
                OSSConst.URL_OSS_CONTENT_TO_SIGN, "POST",
                JSON.toJSONString(paramMap)
            )
            // A missing data object or signature, or any exception from the call, returns an empty
            // string instead of throwing.
            responseJson.getJSONObject("data")?.getString("signature") ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}

package com.alrivik.ai.oss

import android.text.TextUtils
import com.alrivik.feature.webwindow.data.SearchExtra
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem
import com.bririlin.skbase.aioss.AIOssCallbackResponse

/**
 * Reads the upload service's answers that a search carries: the keys of its AIOSSInfo's upload
 * result map, in the map's order (the first upload first).
 */
object AIOSSCallBackResponseHelper {

    @JvmStatic
    fun getResponses(searchExtra: SearchExtra?): List<AIOssCallbackResponse>? {
        val map = searchExtra?.aiOSSInfo?.uploadResultMap ?: return null
        return map.keys.filterNotNull()
    }

    /** The search bar's files that the uploads stored, in the same order as getResponses. */
    @JvmStatic
    fun getFileItems(searchExtra: SearchExtra?): List<SearchFileItem>? {
        val map = searchExtra?.aiOSSInfo?.uploadResultMap ?: return null
        return map.values.filterNotNull()
    }

    @JvmStatic
    fun getResponseList(searchExtra: SearchExtra?): List<AIOssCallbackResponse>? = getResponses(searchExtra)

    @JvmStatic
    fun getFirstResponse(searchExtra: SearchExtra?): AIOssCallbackResponse? = getResponses(searchExtra)?.firstOrNull()

    @JvmStatic
    fun getResponse(searchExtra: SearchExtra?): AIOssCallbackResponse? = getFirstResponse(searchExtra)

    @JvmStatic
    fun parse(searchExtra: SearchExtra?): AIOssCallbackResponse? = getFirstResponse(searchExtra)

    @JvmStatic
    fun parseResponse(searchExtra: SearchExtra?): AIOssCallbackResponse? = getFirstResponse(searchExtra)

    /** The stored material's address: its CDN address where the service gave one, else its plain address, else "". */
    @JvmStatic
    fun getUrl(response: AIOssCallbackResponse?): String {
        val data = response?.data ?: return ""
        if (!TextUtils.isEmpty(data.material_cdn_url)) {
            return data.material_cdn_url
        }
        return data.material_url ?: ""
    }
}

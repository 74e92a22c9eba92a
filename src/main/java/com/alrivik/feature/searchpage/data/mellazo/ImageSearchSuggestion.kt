package com.alrivik.feature.searchpage.data.mellazo

import com.alrivik.services.cms.CMSServiceUtil
import com.uc.base.net.unet.HttpException
import com.uc.base.net.unet.HttpRequest
import com.uc.base.net.unet.HttpResponse
import com.uc.base.net.unet.HttpSimpleCallback
import com.uc.base.net.unet.quick.Http
import org.json.JSONObject
import java.net.URLEncoder

/**
 * Asks the image search's suggestion service which questions fit an uploaded picture (config
 * "cms_image_search_suggestion_url", the picture's address as its "url" parameter). The answer's
 * data.suggestions (strings) go to the callback; a failed request or an answer without them gives
 * null.
 */
object ImageSearchSuggestion {
    private const val DEFAULT_URL = "https://search.app.example/api/image/suggestions"

    fun requestSuggestions(imageUrl: String, callback: (List<String>?) -> Unit) {
        val base = CMSServiceUtil.getConfigValue("cms_image_search_suggestion_url", DEFAULT_URL)
        val url = base + (if (base.contains("?")) "&" else "?") + "url=" + URLEncoder.encode(imageUrl, "utf-8")
        Http.get(url).enqueue(object : HttpSimpleCallback() {
            override fun onResponse(request: HttpRequest, response: HttpResponse) {
                callback(if (response.isSuccessful) parse(response.string()) else null)
            }

            override fun onFailure(request: HttpRequest, e: HttpException) {
                callback(null)
            }
        })
    }

    private fun parse(body: String?): List<String>? {
        if (body.isNullOrEmpty()) return null
        return try {
            val list = JSONObject(body).optJSONObject("data")?.optJSONArray("suggestions") ?: return null
            (0 until list.length()).mapNotNull { list.optString(it).takeIf { s -> s.isNotEmpty() } }
        } catch (e: Exception) {
            null
        }
    }
}

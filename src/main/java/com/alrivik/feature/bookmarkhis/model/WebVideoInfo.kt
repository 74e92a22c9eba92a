/*
 * Holds a web page video's details and converts them to and from a JSON object with fixed key
 * names, optionally wrapped as a UTF-8 Base64 string. Reading goes from fromJsonString to
 * fromJson; writing goes from toJson to toEncodedString to encodeBase64. fromJsonString expects
 * plain JSON, so an encoded string has to pass through decodeBase64 first. Only pageUrl and scene
 * can change after construction, and updateFromLoadParam rewrites both.
 */
package com.alrivik.feature.bookmarkhis.model

import android.util.Base64
import android.util.Log
import com.alrivik.feature.webwindow.UrlLoadParam
import org.json.JSONObject

data class WebVideoInfo(
    val title: String,
    var pageUrl: String,
    val pageType: String,
    var scene: String,
    val query: String,
    val hid: String,
    val pos: String,
    val videoId: String,
    val hostkey: String,
    val epname:String,
    val transType: String
) {
    companion object {
        fun fromJsonString(jsonStr: String?): WebVideoInfo? {
            // Null or blank input returns null without parsing; malformed JSON makes the
            // JSONObject constructor throw, and the catch turns that into null too.
            if (jsonStr.isNullOrBlank()) return null
            return try {
                val jsonObj = JSONObject(jsonStr)
                fromJson(jsonObj)
            } catch (e: Exception) {
                null
            }
        }

        fun fromJson(json: JSONObject): WebVideoInfo? {
            return try {
                // Missing keys fall back to empty strings, so a JSON object lacking every field
                // still yields an instance. Some keys differ from the property names: url maps to
                // pageUrl, videoid to videoId and transcodeType to transType, matching toJson.
                WebVideoInfo(
                    title = json.optString("title", ""),
                    pageUrl = json.optString("url", ""),
                    pageType = json.optString("pageType", ""),
                    scene = json.optString("scene", ""),
                    query = json.optString("query", ""),
                    hid = json.optString("hid", ""),
                    pos = json.optString("pos", ""),
                    videoId = json.optString("videoid", ""),
                    hostkey = json.optString("hostkey", ""),
                    epname = json.optString("epname", ""),
                    transType = json.optString("transcodeType", "")
                )
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Builds a new instance field by field, so later changes to pageUrl or scene on the result
         * leave the source object untouched.
         */
        fun copy(videoInfo: WebVideoInfo): WebVideoInfo {
            return WebVideoInfo(
                title = videoInfo.title,
                pageUrl = videoInfo.pageUrl,
                pageType = videoInfo.pageType,
                scene = videoInfo.scene,
                query = videoInfo.query,
                hid = videoInfo.hid,
                pos = videoInfo.pos,
                videoId = videoInfo.videoId,
                hostkey = videoInfo.hostkey,
                epname = videoInfo.epname,
                transType = videoInfo.transType
            )
        }

        fun decodeBase64(encodedString: String?): String {
            // An empty result covers both empty input and a decoding failure, such as invalid
            // Base64 characters, which the catch absorbs; callers cannot tell the two apart.
            if (encodedString.isNullOrEmpty()) return ""
            return try {
                val bytes = encodedString.toByteArray(Charsets.UTF_8)
                val decodedBytes = Base64.decode(bytes, Base64.NO_WRAP)
                String(decodedBytes, Charsets.UTF_8)
            } catch (e: Exception) {
                ""
            }
        }

        fun encodeBase64(text: String?): String {
            if (text.isNullOrEmpty()) return ""
            return try {
                val bytes = text.toByteArray(Charsets.UTF_8)
                // NO_WRAP keeps the output on one line without newline characters.
                val encodedBytes = Base64.encode(bytes, Base64.NO_WRAP)
                String(encodedBytes, Charsets.UTF_8)
            } catch (e: Exception) {
                ""
            }
        }
    }


    /**
     * 根据 UrlLoadParam.LOAD_FROM_* 的值更新 scene 字段
     * @param loadFrom UrlLoadParam.LOAD_FROM_* 的值
     */
    fun setSceneFromLoadType(loadFrom: Int) {
        // Each call replaces the previous scene. For example, LOAD_FROM_BOOKMARK gives "bookmark",
        // and any value not listed gives "unknown".
        scene = when (loadFrom) {
            UrlLoadParam.LOAD_FROM_SEARCH,
            UrlLoadParam.LOAD_FROM_FREE_COPY_SEARCH,
            UrlLoadParam.LOAD_FROM_VOICE_SEARCH,
            UrlLoadParam.LOAD_FROM_VERTICAL_SEARCH,
            UrlLoadParam.LOAD_FROM_INSIDE_IMAGE_SEARCH,
            UrlLoadParam.LOAD_FROM_OUTSIDE_IMAGE_SEARCH,
            UrlLoadParam.LOAD_FROM_SUG_CARD,
            UrlLoadParam.LOAD_FROM_SEARCH_HISTORY,
            UrlLoadParam.LOAD_FROM_PASTE_URL_AND_ENTER,
            UrlLoadParam.LOAD_FROM_SEARCH_RECOMMEND,
            UrlLoadParam.LOAD_FROM_SEARCH_WEBVIEW -> "search"

            UrlLoadParam.LOAD_FROM_HISTORY -> "history"
            UrlLoadParam.LOAD_FROM_BOOKMARK -> "bookmark"
            else -> "unknown"
        }
    }

    /**
     * 将当前对象转换为 JSON 字符串，并使用 Base64 编码
     * @return Base64 编码后的 JSON 字符串，失败返回空字符串
     */
    fun toEncodedString(): String {
        // A failed toJson yields an empty string, the same result encodeBase64 gives for empty
        // text.
        val jsonObj = toJson() ?: return ""
        val jsonStr = jsonObj.toString()
        return encodeBase64(jsonStr)
    }

    fun toJson(): JSONObject? {
        return try {
            JSONObject().apply {
                put("title", title)
                put("url", pageUrl)
                put("pageType", pageType)
                put("scene", scene)
                put("query", query)
                put("hid", hid)
                put("pos", pos)
                put("videoid", videoId)
                put("hostkey", hostkey)
                put("epname", epname)
                put("transcodeType", transType)
            }
        } catch (e: Exception) {
            // Logs the failure and returns null, which toEncodedString turns into an empty string.
            Log.e("WebVideoInfo", "toEncodeJson failed", e)
            null
        }
    }

    fun updateFromLoadParam(loadParam: UrlLoadParam?) {
        // A null loadParam leaves pageUrl and scene unchanged.
        loadParam?.let {
            pageUrl = it.url
            setSceneFromLoadType(it.loadFrom)
        }
    }
}

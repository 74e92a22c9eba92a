/*
 * Parses a plugin JSON string once, at construction, into a call object and a result array, and
 * tallies the result entries. Each object entry counts as a link when url_type is html and as a
 * file otherwise, and any entry with a non-empty error sets resultError.
 */
package com.aliyun.tongyi.beans

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import java.io.Serializable

/**
pluginCall: {
"url": "xxxx",
"api": "search"
},
pluginResult: [
{
"url": "https://news.example/page.html",
"index": 0,
"url_type": "html"
},
{
"snippets": [
"..."
],
"page_id": 0,
"file_name": "sample.docx",
"url_type": "file"
},
{
"error": ""
}
]
 */
class PluginContent(public val content: String) : Serializable {
    public var pluginCall: JSONObject = JSONObject()
    public var pluginResult: JSONArray = JSONArray()

    public var linkNum = 0
    public var fileNum = 0

    public var resultError = false

    init {
        // If parsing throws partway, the fields keep whatever was assigned before the failure,
        // starting from empty objects and zero counts.
        try {
            val contentObj = JSON.parseObject(content)
            val tempPluginCall = contentObj.getJSONObject("pluginCall")
            pluginCall = tempPluginCall ?: JSONObject()

            pluginResult = contentObj.getJSONArray("pluginResult") ?: JSONArray()


            // Elements that are not JSON objects are skipped and counted as neither.
            for (one in pluginResult) {
                if (one is JSONObject) {
                    /*检索link链接数量或者是文件数量*/
                    val urlType = one.getString("url_type") ?: ""

                    if ("html" == urlType) {
                        linkNum++
                    } else {
                        // An entry without url_type, such as an error-only entry, still lands here
                        // as a file.
                        fileNum++
                    }
                    val error = one.getString("error") ?: ""
                    if (error.isNotEmpty()){
                        resultError = true
                    }
                }
            }

        }catch (e: Exception){
            // malformed content keeps the defaults
        }
    }
}

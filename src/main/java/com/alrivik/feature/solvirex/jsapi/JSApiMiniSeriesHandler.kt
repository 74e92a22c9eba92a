/*
 * Bridges web-page JS SDK calls named "miniseries.*" to MiniSeriesRepo, covering followed series,
 * watch history and series info updates. execute dispatches on apiName to one private handler and
 * always returns an empty string, so every result reaches the page only through the callback.
 * Write handlers either parse the whole argument object into a MiniSeriesDbItem with fastjson or
 * walk a "series" array of ids. Each handler reports INVALID_PARAM for null data and
 * UNKNOWN_ERROR, carrying the exception message, for anything thrown inside its try. The two list
 * queries read on a background thread and reply on the main thread.
 */
package com.alrivik.feature.solvirex.jsapi

import com.alibaba.fastjson.JSON
import com.uc.base.jssdk.IJsSDKCallback
import com.uc.base.jssdk.JSApiResult
import com.uc.base.jssdk.handler.IJsSdkHandler
import com.alrivik.feature.solvirex.db.MiniSeriesDbItem
import com.alrivik.feature.solvirex.db.MiniSeriesRepo
import com.alrivik.feature.webwindow.injection.jssdk.JSApiAuth
import com.ucweb.common.util.thread.ThreadManager
import org.json.JSONArray
import org.json.JSONObject

class JSApiMiniSeriesHandler : IJsSdkHandler {

    /**
     * Delegates the permission check for each url, api name and token to JSApiAuth; this handler
     * adds no rule of its own.
     */
    override fun checkAuth(url: String?, apiName: String?, token: String?): Boolean {
        return JSApiAuth.getInstance().checkAuth(url, apiName, token)
    }

    override fun shouldInvokeInMainThread(apiName: String?): Boolean {
        // No api name is marked for the main thread; the list queries switch threads themselves,
        // and the other handlers run on the calling thread.
        return false
    }

    /**
     * An unrecognised api name also returns "" but never invokes the callback, so the page gets no
     * reply for it.
     */
    override fun execute(apiName: String?, data: JSONObject?, scene: Int, id: String?, callback: IJsSDKCallback?): String = when(apiName) {
        "miniseries.addFollow" -> {
            addFollow(data, callback)
            ""
        }
        "miniseries.removeFollow" -> {
            removeFollow(data,callback)
            ""
        }
        "miniseries.getFollowState" -> {
            getFollowState(data, callback)
            ""
        }
        "miniseries.getFollowList" -> {
            getFollowList(callback)
            ""
        }
        "miniseries.addHistory" -> {
            addHistory(data, callback)
            ""
        }
        "miniseries.removeHistory" -> {
            removeHistory(data,callback)
            ""
        }
        "miniseries.getHistoryList" -> {
            getHistoryList(callback)
            ""
        }
        "miniseries.updateSeriesInfo" -> {
            updateSeriesInfo(data,callback)
            ""
        }
        else -> ""

    }

    private fun addFollow(data: JSONObject?, callback: IJsSDKCallback?) {
        // Null data is the only up-front check; an empty object still goes on to parsing.
        if (data == null) {
            callback?.onExecuted(JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "no args!"))
            return
        }
        try {
            // The whole argument object is deserialized, so the page's field names must match
            // MiniSeriesDbItem's properties; a parse failure lands in the catch as UNKNOWN_ERROR.
            val item = JSON.parseObject(data.toString(), MiniSeriesDbItem::class.java)
            MiniSeriesRepo.addToFollow(item)
            callback?.onExecuted(JSApiResult(JSApiResult.JsResultStatus.OK, ""))
        } catch (e: Exception) {
            callback?.onExecuted(
                JSApiResult(
                    JSApiResult.JsResultStatus.UNKNOWN_ERROR,
                    e.message
                )
            )
        }
    }

    private fun removeFollow(data: JSONObject?, callback: IJsSDKCallback?) {
        if (data == null) {
            callback?.onExecuted(JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "no args!"))
            return
        }
        try {
            // optJSONArray yields null when "series" is absent or not an array, and the next check
            // treats that the same as an empty array.
            val seriesArray = data.optJSONArray("series")
            if (seriesArray == null || seriesArray.length() == 0) {
                callback?.onExecuted(JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "series is empty!"))
                return
            }
            val size = seriesArray.length()
            for (i in 0..<size) {
                // Each entry is cast to String; a non-string entry throws ClassCastException,
                // which the catch reports after earlier ids are already unfollowed, e.g. ["a", 5]
                // unfollows "a" and then returns UNKNOWN_ERROR.
                val seriesId = seriesArray[i] as String? ?: continue
                MiniSeriesRepo.unfollow(seriesId)
            }
            callback?.onExecuted(JSApiResult(JSApiResult.JsResultStatus.OK, ""))
        } catch (e: Exception) {
            callback?.onExecuted(
                JSApiResult(
                    JSApiResult.JsResultStatus.UNKNOWN_ERROR,
                    e.message
                )
            )
        }
    }

    private fun getFollowState(data: JSONObject?, callback: IJsSDKCallback?) {
        if(data == null) {
            callback?.onExecuted(JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "no args!"))
            return
        }
        try {
            // A missing series_id becomes "", which is still passed to getFollowItem and normally
            // reports follow 0.
            val seriesId = data.optString("series_id", "")
            val followItem = MiniSeriesRepo.getFollowItem(seriesId)
            val resultObj = JSONObject()
            // 1 when the series is followed, 0 otherwise
            resultObj.put("follow", if (followItem != null) 1 else 0)
            callback?.onExecuted(JSApiResult(JSApiResult.JsResultStatus.OK, resultObj))
        } catch (e: Exception) {
            callback?.onExecuted(
                JSApiResult(
                    JSApiResult.JsResultStatus.UNKNOWN_ERROR,
                    e.message
                )
            )
        }
    }

    private fun getFollowList(callback: IJsSDKCallback?) {
        try {
            // Only the scheduling call is inside this try; an exception thrown later inside
            // loadFollowList runs outside it and does not reach the callback.
            ThreadManager.runInBackground {
                loadFollowList(callback)
            }
        } catch (e: Exception) {
            callback?.onExecuted(
                JSApiResult(
                    JSApiResult.JsResultStatus.UNKNOWN_ERROR,
                    e.message
                )
            )
        }
    }

    // Reads the list off the calling thread, then replies on the main thread
    private fun loadFollowList(callback: IJsSDKCallback?) {
        val list = MiniSeriesRepo.getFollowList()
        // The list is fetched before posting, so the main-thread block only serializes it and
        // invokes the callback.
        ThreadManager.runOnMainThread {
            replyFollowList(list, callback)
        }
    }

    private fun replyFollowList(list: List<MiniSeriesDbItem?>, callback: IJsSDKCallback?) {
        val resultObj = JSONObject()
        // The list is serialized with fastjson to a string and reparsed into an org.json JSONArray
        // so it can sit under "series" in the reply; an empty list gives an empty array.
        resultObj.put("series",JSONArray(JSON.toJSONString(list)))
        callback?.onExecuted(JSApiResult(JSApiResult.JsResultStatus.OK, resultObj))
    }

    private fun addHistory(data: JSONObject?, callback: IJsSDKCallback?) {
        if (data == null) {
            callback?.onExecuted(JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "no args!"))
            return
        }
        try {
            // Parsed exactly as in addFollow; only the repository target differs, with the item
            // going to addToHistory.
            val item = JSON.parseObject(data.toString(), MiniSeriesDbItem::class.java)
            MiniSeriesRepo.addToHistory(item)
            callback?.onExecuted(JSApiResult(JSApiResult.JsResultStatus.OK, ""))
        } catch (e: Exception) {
            callback?.onExecuted(
                JSApiResult(
                    JSApiResult.JsResultStatus.UNKNOWN_ERROR,
                    e.message
                )
            )
        }
    }

    private fun removeHistory(data: JSONObject?, callback: IJsSDKCallback?) {
        if (data == null) {
            callback?.onExecuted(JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "no args!"))
            return
        }
        try {
            val seriesArray = data.optJSONArray("series")
            if (seriesArray == null || seriesArray.length() == 0) {
                callback?.onExecuted(JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "series is empty!"))
                return
            }
            val size = seriesArray.length()
            for (i in 0..<size) {
                // Same per-entry cast and skip rule as removeFollow, with each id passed to
                // deleteHistory instead of unfollow.
                val seriesId = seriesArray[i] as String? ?: continue
                MiniSeriesRepo.deleteHistory(seriesId)
            }
            callback?.onExecuted(JSApiResult(JSApiResult.JsResultStatus.OK, ""))
        } catch (e: Exception) {
            callback?.onExecuted(
                JSApiResult(
                    JSApiResult.JsResultStatus.UNKNOWN_ERROR,
                    e.message
                )
            )
        }
    }

    private fun getHistoryList(callback: IJsSDKCallback?) {
        try {
            // As with the follow list, only scheduling is guarded; failures inside loadHistoryList
            // do not reach this catch.
            ThreadManager.runInBackground {
                loadHistoryList(callback)
            }
        } catch (e: Exception) {
            callback?.onExecuted(
                JSApiResult(
                    JSApiResult.JsResultStatus.UNKNOWN_ERROR,
                    e.message
                )
            )
        }
    }

    // Reads the list off the calling thread, then replies on the main thread
    private fun loadHistoryList(callback: IJsSDKCallback?) {
        val list = MiniSeriesRepo.getHistoryList()
        // The history list is fetched before posting, so the main-thread block only serializes it
        // and invokes the callback.
        ThreadManager.runOnMainThread {
            replyHistoryList(list, callback)
        }
    }

    private fun replyHistoryList(list: List<MiniSeriesDbItem?>, callback: IJsSDKCallback?) {
        val resultObj = JSONObject()
        // Same string round trip as replyFollowList, so both list queries answer with the same
        // "series" shape.
        resultObj.put("series",JSONArray(JSON.toJSONString(list)))
        callback?.onExecuted(JSApiResult(JSApiResult.JsResultStatus.OK, resultObj))
    }

    private fun updateSeriesInfo(data: JSONObject?, callback: IJsSDKCallback?) {
        if (data == null) {
            callback?.onExecuted(JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "no args!"))
            return
        }
        try {
            // Deserialized like addFollow, then handed to updateProgress; which fields that call
            // uses is decided by the repository.
            val item = JSON.parseObject(data.toString(), MiniSeriesDbItem::class.java)
            MiniSeriesRepo.updateProgress(item)
            callback?.onExecuted(JSApiResult(JSApiResult.JsResultStatus.OK, ""))
        } catch (e: Exception) {
            callback?.onExecuted(
                JSApiResult(
                    JSApiResult.JsResultStatus.UNKNOWN_ERROR,
                    e.message
                )
            )
        }
    }
}

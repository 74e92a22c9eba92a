/*
 * Forwards the AI note calls from the Flutter side to the asset service through AssetApiCall.post,
 * with product ai_note unless the call already names one, and hands the service's envelope back
 * through result. Only deletion changes the device's copy: after a code 0 answer, the deleted fids
 * leave the local database in the background.
 */
package com.bririlin.dorvebex.feature.asset.handler

import com.bririlin.dorvebex.feature.asset.MethodChannelCallBack
import com.bririlin.dorvebex.feature.asset.database.AssetDatabaseManager
import com.bririlin.dorvebex.feature.asset.request.ApiPath

/** The AI notes among the assets (product "ai_note"): listed, their making retried and its status read, renamed, deleted. */
object AINoteAssetApi {
    private const val PRODUCT = "ai_note"

    fun queryAiNoteAsset(params: MutableMap<String, Any?>, result: MethodChannelCallBack) {
        AssetApiCall.post(ApiPath.AI_NOTE_LIST, params, result, PRODUCT)
    }

    fun retryAiNote(params: MutableMap<String, Any?>, result: MethodChannelCallBack) {
        AssetApiCall.post(ApiPath.AI_NOTE_RETRY, params, result, PRODUCT)
    }

    fun fetchAiNoteStatus(params: MutableMap<String, Any?>, result: MethodChannelCallBack) {
        AssetApiCall.post(ApiPath.AI_NOTE_STATUS, params, result, PRODUCT)
    }

    fun modAiNoteAssetInfo(params: MutableMap<String, Any?>, result: MethodChannelCallBack) {
        AssetApiCall.post(ApiPath.MODIFY, params, result, PRODUCT)
    }

    fun deleteAiNote(params: MutableMap<String, Any?>, result: MethodChannelCallBack) {
        // The fids are read before sending, so a fid of "a, b" becomes a and b for the removal
        // after success.
        val fids = AssetApiCall.fids(params)
        AssetApiCall.post(ApiPath.DELETE, params, result, PRODUCT) { AssetDatabaseManager.onAssetsMoved(fids) }
    }
}

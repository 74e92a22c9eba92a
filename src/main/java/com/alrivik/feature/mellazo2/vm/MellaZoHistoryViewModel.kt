package com.alrivik.feature.mellazo2.vm

import androidx.lifecycle.ViewModel
import com.aliyun.tongyi.network.OkHttpProvider
import com.alrivik.feature.mellazo2.bean.MellaZoHistoryPageWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import okhttp3.Request

/**
 * The AI picture history's pages from the AI picture service: the first page again (refresh), or
 * the page after the last one read (its next_offset). A page asked while one is on its way gets
 * that one.
 */
class MellaZoHistoryViewModel : ViewModel() {

    companion object {
        private const val PATH_HISTORY = "/api/v1/ai_pic/history"
        private const val PAGE_SIZE = 20
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var nextOffset: Long? = null
    private var pending: Deferred<MellaZoHistoryPageWrapper?>? = null

    /** The page; null where the service can't be reached or answers no page. */
    @Synchronized
    fun requestNextHistoryAsync(refresh: Boolean): Deferred<MellaZoHistoryPageWrapper?> {
        pending?.takeIf { it.isActive }?.let { return it }
        val offset = if (refresh) 0L else nextOffset ?: 0L
        return scope.async {
            val url = "${MellaZoResultViewModelNew.SERVICE_HOST}$PATH_HISTORY?offset=$offset&size=$PAGE_SIZE"
            val page = try {
                OkHttpProvider.defaultClient.newCall(Request.Builder().url(url).get().build()).execute().use {
                    if (it.isSuccessful) MellaZoHistoryPageWrapper.parseJson(it.body?.string().orEmpty()) else null
                }
            } catch (e: Exception) {
                null
            }
            if (page != null) {
                nextOffset = page.nextOffset
            }
            page
        }.also { pending = it }
    }

    override fun onCleared() {
        scope.cancel()
    }
}

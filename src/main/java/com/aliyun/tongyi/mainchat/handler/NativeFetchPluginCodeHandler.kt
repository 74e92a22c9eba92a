/*
 * Fetches plugin code text for a feed card and appends it to the card. It reuses a copy cached in
 * the app's external files directory, or downloads the code from the event's URL. handleEvent
 * takes a key and URL pair, names the cache file after the key's MD5, and launches a coroutine on
 * the activity's lifecycle scope. That coroutine reads or downloads the file on the IO dispatcher.
 * taskSet holds the names being fetched, so overlapping events for one key run a single fetch.
 */
package com.aliyun.tongyi.mainchat.handler

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.kit.utils.MD5Utils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.network.HttpUtilExt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class NativeFetchPluginCodeHandler : IEndPointEventHandler<IMessageListPresenter> {
    companion object {
        private const val TAG = "NativeFetchPluginCodeHandler"
        /**
         * Equal keys give equal names, so a key always maps to the same cache file: key K becomes
         * "code-" followed by the MD5 of K.
         */
        private fun buildTargetName(key: String): String {
            return "code-${MD5Utils.md5(key)}"
        }

        private fun buildTargetFile(context: Context, targetName: String): File {
            return File(context.getExternalFilesDir(null), targetName)
        }
    }

    /**
     * Names of files currently being read or downloaded; a name is added when its coroutine starts
     * and removed once the fetch returns.
     */
    private val taskSet = mutableSetOf<String>()

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.NATIVE_FETCH_DATA_CODE_PLUGIN_DATA)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        val cardData = cardList.getOrNull(position) ?: return true
        // The pair's first element is the cache key and its second is the download URL; both must
        // be non-empty strings or the event is dropped.
        val pair = event.obj as Pair<*, *>?
        val key = pair?.first as? String
        val url = pair?.second as? String
        if (key.isNullOrEmpty() || url.isNullOrEmpty()) return true
        // The activity serves both as the context for the files directory and as the owner of the
        // coroutine scope.
        val activity = addon.obtainContext() as? FragmentActivity ?: return true
        val targetName = buildTargetName(key)
        val targetFile = buildTargetFile(activity, targetName)
        TLogger.info(TAG, "handleEvent key:$key url:$url targetName:$targetName")
        // The block waits until the activity is at least CREATED and is cancelled along with the
        // activity's lifecycle.
        activity.lifecycleScope.launchWhenCreated {
            // The check and add run on the scope's main dispatcher, so a second event for a name
            // in flight is dropped, not queued.
            if (taskSet.contains(targetName)) return@launchWhenCreated
            taskSet.add(targetName)
            val content = withContext(Dispatchers.IO) {
                // Reuse the cached file when it is present, otherwise download it first
                if (isValid(targetFile)) {
                    return@withContext targetFile.readText()
                } else {
                    // The download writes straight to the cache path; a failure is only logged and
                    // leaves the content null.
                    val result = HttpUtilExt.download(Dispatchers.IO, url, targetFile.path)
                    result.onSuccess {
                        TLogger.info(TAG, "$targetName download success")
                    }.onFailure {
                        TLogger.error(TAG, "$targetName download failure", it)
                    }
                    return@withContext result.getOrNull()?.readText()
                }
            }
            // Missing or empty text sends nothing, so the card stays unchanged after a failed
            // download.
            if (!content.isNullOrEmpty()) {
                sendTaskResultIntent(viewModel, cardData, content)
            }
            // Releasing the name lets a later event fetch again, and that fetch hits the cached
            // file if it is valid.
            taskSet.remove(targetName)
        }
        return true
    }

    private fun isValid(file: File): Boolean {
        // A zero-length file counts as absent, so an empty leftover file is downloaded again
        // instead of being served.
        if (!file.exists() || !file.isFile || file.length() <= 0L) {
            return false
        }
        return true
    }

    /**
     * Sends the full file text under taskContent, with incremental set to the string "false".
     */
    private fun sendTaskResultIntent(viewModel: HybridFeedViewModel, cardData: BaseCardData, responseData: String) {
        viewModel.sendIntent(
            HybridFeedIntent.AppendContentForCardData(
                cardData.cardId,
                JSONObject(mapOf("taskContent" to responseData, "incremental" to "false"))
            )
        )
    }
}

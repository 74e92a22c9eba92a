/*
 * Fetches plugin script text for a card and hands it to the card's content through the view model.
 * The event carries a key and a URL. The key is hashed into a file name under the app's files
 * directory. Inside a lifecycle coroutine, a non-empty cached file is read; otherwise the URL is
 * downloaded to that same path and read back. taskSet holds the file names being fetched, so a
 * second request for the same key is ignored while the first is still running.
 */
package com.aliyun.tongyi.messagelist.handler

import android.annotation.SuppressLint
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
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.network.HttpUtilExt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 原生拉取任务的插件js内容
 *
 * 1，优先从本地文件读取
 * 2，否则下载到本地文件
 * 3，传递给H5
 *
 */
class NativeFetchPluginCodeHandler :
    IEndPointEventHandler<IMessageListPresenter> {
    /**
     * File names (from buildTargetName) of fetches now running; a name is added before the IO work
     * and removed after the result is handled.
     */
    private val taskSet = mutableSetOf<String>()

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.NATIVE_FETCH_DATA_CODE_PLUGIN_DATA)
    }

    @SuppressLint("CheckResult")
    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter,
    ): Boolean {
        // Every exit returns true, so the event counts as handled even when the position is out of
        // range, the key or URL is missing, or the context is not a FragmentActivity.
        val cardData = cardList.getOrNull(position) ?: return true
        // The first element is the cache key and the second is the download URL; a non-String
        // element becomes null and ends handling.
        val pair = event.obj as Pair<*, *>?
        val key = pair?.first as? String
        val url = pair?.second as? String
        if (key.isNullOrEmpty() || url.isNullOrEmpty()) {
            return true
        }
        val context = addon.obtainContext() as? FragmentActivity ?: return true
        // The key "abc" becomes "code-" followed by the MD5 of "abc", so equal keys share one
        // cache file whatever the URL.
        val targetName = buildTargetName(key)
        val file = buildTargetFile(context, targetName)
        TLogger.info(TAG, "handleEvent key:$key url:$url targetName:$targetName")
        // The block waits until the activity is at least CREATED and is tied to the activity's
        // lifecycle scope.
        context.lifecycleScope.launchWhenCreated {
            // While a fetch for this name is running, a later request is dropped, and the card
            // that sent it gets no content from this call.
            if (taskSet.contains(targetName)) {
                return@launchWhenCreated
            }
            taskSet.add(targetName)
            val responseData: String? = withContext(Dispatchers.IO) {
                // The cache is used only when the file is non-empty; the download writes to
                // file.path, so the next request for the key reads from disk.
                if (isValid(file)) {
                    file.readText()
                } else {
                    val result =
                        HttpUtilExt.download(Dispatchers.IO, url, file.path)
                    result.onSuccess {
                        TLogger.info(TAG, "$targetName download success")
                    }
                    result.onFailure {
                        TLogger.error(TAG, "$targetName download failure", it)
                    }
                    // A failed download gives null, so nothing is sent to the card.
                    result.getOrNull()?.readText()
                }
            }
            if (!responseData.isNullOrEmpty()) {
                sendTaskResultIntent(viewModel, cardData, responseData)
            }
            taskSet.remove(targetName)
        }
        return true
    }

    companion object {
        private const val TAG = "NativeFetchPluginCodeHandler"

        private fun buildTargetName(key: String): String {
            return "code-${MD5Utils.md5(key)}"
        }

        private fun buildTargetFile(context: Context, targetName: String): File {
            return File(context.filesDir, targetName)
        }
    }

    /**
     * A zero-length file counts as missing and is downloaded again.
     */
    private fun isValid(file: File): Boolean {
        return file.exists() && file.isFile && file.length() > 0
    }

    private fun sendTaskResultIntent(
        viewModel: HybridFeedViewModel,
        cardData: BaseCardData,
        responseData: String,
    ) {
        // The whole script is sent in one piece, with incremental set to the string "false".
        viewModel.sendIntent(
            HybridFeedIntent.AppendContentForCardData(
                cardData.cardId,
                JSONObject(mapOf("taskContent" to responseData, "incremental" to "false")),
            ),
        )
    }
}

/*
 * Starts background requests. Each method runs a Supplier on the given Executor through
 * CompletableFuture.supplyAsync, registers the future in CFMapUtils under a key, and returns that
 * same future. The keys are marketingPopWindow, chatGuideABList, zhiwenData and
 * CFMapUtils.COLD_CHAT_GUIDE_DATA. Only the chat-guide request attaches an exception handler, so
 * only its registered future turns a thrown error into a normal result.
 */
package com.aliyun.tongyi.request

import com.aliyun.tongyi.beans.CardBean
import com.aliyun.tongyi.beans.MarketingPopWindowBean
import com.aliyun.tongyi.hybridfeed.bean.chatguide.ABMateListResponse
import com.aliyun.tongyi.hybridfeed.bean.chatguide.ColdChatGuideData
import com.aliyun.tongyi.init.CFMapUtils
import com.aliyun.tongyi.network.URLConst
import com.aliyun.tongyi.network.beans.RequestResult
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

class RequestEntry {
    companion object {
        /**
         * No handler is attached, so if the supplier throws, the returned and registered future
         * completes exceptionally.
         */
        fun startMarketingPopWindowRequest(executor: Executor): CompletableFuture<RequestResult<MarketingPopWindowBean>> {
            val newUserPopUrl = URLConst.MARKETING_POP_WINDOW_NEW_USER_URL
            val popUrl = URLConst.MARKETING_POP_WINDOW_URL
            val cf =
                CompletableFuture.supplyAsync(
                    MarketingPopWindowSupplier(
                        newUserPopUrl,
                        popUrl
                    ), executor
                )
            CFMapUtils.getInstance().insertCF("marketingPopWindow", cf)
            return cf
        }

        /**
         * A thrown exception is printed and replaced by a RequestResult with code 2 and no data.
         * The future stored under chatGuideABList is the recovered one, so it always completes
         * normally.
         */
        fun startChatGuideABListRequest(executor: Executor): CompletableFuture<RequestResult<ABMateListResponse>> {
            val cf =
                CompletableFuture.supplyAsync(
                    ChatGuideABListSupplier(), executor
                ).exceptionally { ex ->
                    ex.printStackTrace()
                    RequestResult(2, null, URLConst.URL_GUIDE_AB_LIST)
                }
            CFMapUtils.getInstance().insertCF("chatGuideABList", cf)
            return cf
        }

        /** The reading recommendations' cards (ZhiWenDataSupplier), kept under "zhiwenData" for the home page. */
        fun startZhiWenDataRequest(executor: Executor): CompletableFuture<com.aliyun.tongyi.request.RequestResult<List<CardBean>>> {
            // The return type names com.aliyun.tongyi.request.RequestResult, not the network.beans
            // RequestResult used by the other methods.
            val cf = CompletableFuture.supplyAsync(ZhiWenDataSupplier(), executor)
            CFMapUtils.getInstance().insertCF("zhiwenData", cf)
            return cf
        }

        fun startColdChatGuideDataRequest(executor: Executor): CompletableFuture<RequestResult<ColdChatGuideData>> {
            // This follows the same pattern, keyed by the CFMapUtils constant instead of a
            // literal, and with no exception handler.
            val cf = CompletableFuture.supplyAsync(ColdChatGuideSupplier(), executor)
            CFMapUtils.getInstance().insertCF(CFMapUtils.COLD_CHAT_GUIDE_DATA, cf)
            return cf
        }
    }
}

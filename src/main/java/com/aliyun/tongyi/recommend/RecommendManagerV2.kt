/*
 * Supplies the recommend view with its card list. It reuses a CompletableFuture stored under
 * "zhiwenData", or starts a new request when none is stored. On result code 1 it saves the cards
 * in the shared mCardsList and hands them to the view on the UI thread, and handle logs any
 * exception with its stack trace.
 */
package com.aliyun.tongyi.recommend

import com.aliyun.tongyi.beans.CardBean
import com.aliyun.tongyi.browser.pha.TyPhaThreadHandler
import com.aliyun.tongyi.init.CFMapUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.request.RequestEntry
import com.aliyun.tongyi.request.RequestResult
import com.aliyun.tongyi.utils.MainLooper
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

class RecommendManagerV2 {

    fun handleRecommendList(recommendView : RecommendView?) {
        TLogger.debug("BBCCDD","---handle RecommendList")
        // The as? cast also yields null when the stored object is not a CompletableFuture, and
        // that case starts a fresh request too.
        var cf = CFMapUtils.getInstance().getCF("zhiwenData") as? CompletableFuture<RequestResult<List<CardBean>>>
        if(cf == null){
            TLogger.debug("BBCCDD","---handleRecommendList null, restart")
            val executor: Executor = TyPhaThreadHandler.getInstance().executor
            cf = RequestEntry.startZhiWenDataRequest(executor)
        }
        cf.thenApply {
            TLogger.debug("BBCCDD","***** finish RecommendList it = {${it.code}}")
            when (it.code) {
                1 -> {
                    // thenApply runs on whichever thread completes the future, so both writes are
                    // posted to the UI thread. Codes other than 1 are ignored.
                    MainLooper.runOnUiThread {
                        mCardsList = it.result as MutableList<CardBean>?
                        recommendView?.setCardListData(it.result as MutableList<CardBean>?)
                    }

                }
            }
        }?.handle{ _,t->
            // handle() also runs on success, with no throwable
            if (t != null) {
                val sw = StringWriter()
                t.printStackTrace(PrintWriter(sw))
                val exceptionAsString = sw.toString()
                TLogger.debug("BBCCDD","crash t = $t, stack trace: $exceptionAsString")
            }
        }

    }

    companion object {
        const val TAG: String = "GuideManager"

        /**
         * Shared by every instance, and null until the first code-1 result arrives.
         */
        var mCardsList: List<CardBean>? = null

        val INSTANCE = RecommendManagerV2()

        fun getInstance(): RecommendManagerV2 = INSTANCE
    }
}

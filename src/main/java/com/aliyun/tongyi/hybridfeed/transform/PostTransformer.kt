/*
 * Runs the feed's card list through an ordered chain of post-processing steps before display. Each
 * call builds the chain in this order: a classify step, the before-merge steps, a card-merge step,
 * then the after-merge steps. The working list passes from one step to the next. Every step gets
 * the same view model, may edit the list it receives, and returns the list the next step will see.
 * A step that throws is logged and skipped, and the chain goes on with the list as it stood;
 * per-step and total timings go to the log.
 */
package com.aliyun.tongyi.hybridfeed.transform

import android.os.SystemClock
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.transform.interceptor.AddCanShowCheckBoxInceptor
import com.aliyun.tongyi.hybridfeed.transform.interceptor.AddMostRecentlySendUnderLineInterceptor
import com.aliyun.tongyi.hybridfeed.transform.interceptor.AddPositionFlagInterceptor
import com.aliyun.tongyi.hybridfeed.transform.interceptor.AddRecordProcessStatusInterceptor
import com.aliyun.tongyi.hybridfeed.transform.interceptor.AddTTSPlayingFlagInceptor
import com.aliyun.tongyi.hybridfeed.transform.interceptor.AppendRefsForNextCardInterceptor
import com.aliyun.tongyi.hybridfeed.transform.interceptor.ClassifyCardDataInterceptor
import com.aliyun.tongyi.hybridfeed.transform.interceptor.DeletePhoneTutorCardInterceptor
import com.aliyun.tongyi.hybridfeed.transform.interceptor.FilterCanShowInterceptor
import com.aliyun.tongyi.hybridfeed.transform.interceptor.FilterClientMcpInterceptor
import com.aliyun.tongyi.hybridfeed.transform.interceptor.FixInterruptedMsgStatusInterceptor
import com.aliyun.tongyi.hybridfeed.transform.interceptor.MergeCardIfNeedInterceptor
import com.aliyun.tongyi.hybridfeed.transform.interceptor.MergeDeepResearchInterceptor
import com.aliyun.tongyi.hybridfeed.transform.interceptor.MergeVoiceChatInterceptor
import com.aliyun.tongyi.hybridfeed.transform.interceptor.NormalRemoveInterceptor
import com.aliyun.tongyi.hybridfeed.transform.interceptor.RemoveCardsWhenNotInMsgFinishedInterceptor
import com.aliyun.tongyi.hybridfeed.transform.interceptor.RemoveDeepResearchClarificationInterceptor
import com.aliyun.tongyi.hybridfeed.transform.interceptor.RemoveLoadingCardIfNeededInterceptor
import com.aliyun.tongyi.hybridfeed.transform.interceptor.RemoveNewSessionCardIfNeededInterceptor
import com.aliyun.tongyi.hybridfeed.transform.interceptor.RemoveWebSearchIfDeepThinkInterceptor
import com.aliyun.tongyi.hybridfeed.transform.interceptor.ResetAutoScrollStateInterceptor
import com.aliyun.tongyi.hybridfeed.transform.interceptor.TagCardGoneInterceptor
import com.aliyun.tongyi.hybridfeed.transform.interceptor.UpdateFooterInterceptor
import com.aliyun.tongyi.hybridfeed.transform.interceptor.UpdateParentGroupIdInterceptor
import com.aliyun.tongyi.hybridfeed.transform.interceptor.UpdateTimestampInterceptor
import com.aliyun.tongyi.kit.utils.TLogger

/**
 * Holds the view model that every step receives; one instance reuses its before-merge and
 * after-merge step objects on every call.
 */
class PostTransformer(val hybridFeedViewModel: HybridFeedViewModel) {


    companion object {
        const val TAG = "PostTransformer"
    }

    /**
     * Steps that run after classification and before the merge step, in this order; the same
     * instances serve every call.
     */
    private val interceptorsBeforeMerge = listOf<PostTransformInterceptor>(
        RemoveLoadingCardIfNeededInterceptor(),
        FixInterruptedMsgStatusInterceptor(),
        FilterCanShowInterceptor(),
        RemoveNewSessionCardIfNeededInterceptor(),
        RemoveWebSearchIfDeepThinkInterceptor(),
        RemoveCardsWhenNotInMsgFinishedInterceptor(),
        MergeDeepResearchInterceptor()
    )

    /**
     * Steps that run after the merge step, in this order; the position-flag step is last, so it
     * sees the list after every removal and merge.
     */
    private val interceptorsAfterMerge = listOf<PostTransformInterceptor>(
        UpdateParentGroupIdInterceptor(),
        RemoveDeepResearchClarificationInterceptor(),
        MergeVoiceChatInterceptor(),
        FilterClientMcpInterceptor(),
        NormalRemoveInterceptor(),
        AddRecordProcessStatusInterceptor(),
        AddCanShowCheckBoxInceptor(),
        ResetAutoScrollStateInterceptor(),
        AddTTSPlayingFlagInceptor(),
        AppendRefsForNextCardInterceptor(),
        UpdateTimestampInterceptor(),
        UpdateFooterInterceptor(),
        AddMostRecentlySendUnderLineInterceptor(),
        TagCardGoneInterceptor(),
        DeletePhoneTutorCardInterceptor(),
        AddPositionFlagInterceptor(),
    )

    fun transform(cards: List<BaseCardData>): List<BaseCardData> {
        TLogger.info(TAG, "postTransform before ${cards.size}")
        // An empty list is returned unchanged and no step runs, so no payload flags are written.
        if (cards.isEmpty()) {
            return cards;
        }
        val costTime = SystemClock.elapsedRealtime()
        // Copies the input into a working list, so steps that edit in place do not change the
        // caller's list.
        var mutableList = cards.toMutableList()
        // Built on each call: the classify step goes first and the merge step sits between the two
        // fixed lists, and these two are created anew each time.
        val interceptors = mutableListOf<PostTransformInterceptor>(
            ClassifyCardDataInterceptor()
        ).apply {
            addAll(interceptorsBeforeMerge)
            add(MergeCardIfNeedInterceptor())
            addAll(interceptorsAfterMerge)
        }
        interceptors.forEach { interceptor ->
            kotlin.runCatching {
                TLogger.info(
                    TAG,
                    "postTransform ${interceptor::class.java.simpleName} start cards =  ${mutableList.size}"
                )
                // Shadows the outer timer so each step is timed on its own.
                val costTime = SystemClock.elapsedRealtime()
                val transform = interceptor.transform(hybridFeedViewModel, mutableList)
                // The end count reads the working list the step received; it shows in-place edits
                // but not a different list the step may have returned.
                TLogger.info(
                    TAG,
                    "postTransform ${interceptor::class.java.simpleName} end cards =  ${mutableList.size} cost = ${
                        SystemClock.elapsedRealtime() - costTime
                    }"
                )
                transform
            }.onSuccess {
                TLogger.info(
                    TAG,
                    "postTransform ${interceptor::class.java.simpleName} success cards =  ${mutableList.size}"
                )
            }.onFailure { throwable ->
                TLogger.info(
                    TAG,
                    "postTransform ${interceptor::class.java.simpleName} failed throwable =  ${throwable.message}"
                )
                // On failure the working list is not replaced, so the next step gets it with any
                // edits the failed step made before throwing.
                throwable.stackTrace.forEach {
                    TLogger.info(
                        TAG, it.toString()
                    )
                }
            }.onSuccess {
                // Runs only on success: the step's result becomes the working list, so a step may
                // return a new list instead of editing in place.
                mutableList = it as MutableList<BaseCardData>
            }

        }
        // Total time is measured from the outer timer, taken before the chain was built.
        TLogger.info(TAG, "postTransform after ${mutableList.size} cost = ${(SystemClock.elapsedRealtime() - costTime)}")
        return mutableList
    }

}

/*
 * Routes each feed intent to the matching handler on the view model, unpacking the intent's fields
 * into arguments. It keeps no state of its own. Several intent types share one handler, with
 * single values wrapped into lists.
 */
package com.aliyun.tongyi.hybridfeed

import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.kit.utils.TLogger

class HybridFeedViewModelIntentHandler(private val viewModel: HybridFeedViewModel) {

    suspend operator fun invoke(intent: HybridFeedIntent) {
        // The thread name is logged so the thread the intent collector runs on can be checked.
        TLogger.info("HybridFeedViewModel", "-> handleIntent collect on ${Thread.currentThread().name}: $intent")
        when (intent) {
            is HybridFeedIntent.AppendCardList -> {
                viewModel.handleAppendCardList(intent.cardList)
            }

            is HybridFeedIntent.UpdateCardListAndPosition -> {
                viewModel.handleUpdateCardListAndPosition(intent.cardList, intent.index)
            }

            is HybridFeedIntent.DeleteSelectedCardList -> {
                viewModel.handleDeleteSelectedCardList(intent.deletedCardIds)
            }

            is HybridFeedIntent.AppendContentForCardData -> {
                // The single content is wrapped in a one-element list so the list handler serves
                // both single and batch appends.
                viewModel.handleAppendContentListForCardData(intent.cardId, listOf(intent.content))
            }

            is HybridFeedIntent.AppendContentListForCardData -> {
                viewModel.handleAppendContentListForCardData(intent.cardId, intent.contentList)
            }

            is HybridFeedIntent.UpdateLastContentForCardData -> {
                viewModel.handleUpdateLastContentForCardData(intent.cardId, intent.content)
            }

            is HybridFeedIntent.UpdateContentForCardData -> {
                // useDiff chooses between the diff-based update and the plain update of the card's
                // content.
                if (intent.useDiff) {
                    viewModel.handleUpdateContentForCardDataWithDiff(intent.cardId, intent.content)
                } else {
                    viewModel.handleUpdateContentForCardData(intent.cardId, intent.content)
                }
            }

            is HybridFeedIntent.UpdatePayloadForCardData -> {
                // A single card's payload update reuses the list handler with a one-element id
                // list, and always takes the non-diff path.
                viewModel.handleUpdatePayloadForCardDataList(listOf(intent.cardId), intent.payloads)
            }

            is HybridFeedIntent.UpdatePayloadForCardDataList -> {
                // As with content updates, useDiff picks the diffing variant for a batch of card
                // ids.
                if (intent.useDiff) {
                    viewModel.handleUpdatePayloadForCardDataListWithDiff(intent.cardIdList, intent.payloads)
                } else {
                    viewModel.handleUpdatePayloadForCardDataList(intent.cardIdList, intent.payloads)
                }
            }

            is HybridFeedIntent.ChangeShowMode -> {
                // The selected card ids are passed along with the new mode.
                viewModel.handleChangeShowMode(intent.showMode, intent.selectedCardIdList)
            }

            is HybridFeedIntent.UpdateHybridStatus -> {
                viewModel.handleUpdateHybridStatus(intent.hybridStatus)
            }

            is HybridFeedIntent.ResetCardList -> {
                viewModel.handleResetCardList()
            }

            is HybridFeedIntent.ChangeAutoScroll -> {
                // The handler name is spelled as it is declared on the view model.
                viewModel.handleChangeAutoScoll(intent.scrollState)
            }

            is HybridFeedIntent.UpdateIsListAtBottomStatus -> {
                viewModel.handleUpdateListAtBottom(intent.reason)
            }

            is HybridFeedIntent.ChangeSelectedAnswerInMutliAnswer -> {
                // toLeft gives the direction of the switch among the answers in the group named by
                // parentGroupId.
                viewModel.handleChangeSelectedAnswerInMutliAnswer(intent.parentGroupId, intent.toLeft)
            }
        }
    }
}

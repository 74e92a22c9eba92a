/*
 * Computes the RecyclerView diff between an old and a new card list, delegating every comparison
 * to the cards' own compare methods. DiffUtil first asks for both sizes, then areItemsTheSame to
 * pair up cards, then areContentsTheSame for paired cards, and getChangePayload to decide how a
 * changed card is rebound. The payload is a PayloadType value, so the adapter can apply a partial
 * update instead of a full rebind. Debug logging is compiled in but switched off.
 */
package com.aliyun.tongyi.hybridfeed

import android.util.Log

import androidx.recyclerview.widget.DiffUtil

import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadType

class HybridFeedDiffCallback(
    private val oldList: List<BaseCardData>,
    private val newList: List<BaseCardData>
) : DiffUtil.Callback() {

    companion object {
        private const val TAG = "HybridFeedDiffCallback"

        /**
         * Fixed to false, so none of the Log.d calls below ever run; the lazy delegate only defers
         * evaluating that constant.
         */
        private val DEBUG: Boolean by lazy { false }
    }

    override fun getOldListSize(): Int {
        if (DEBUG) {
            Log.d(TAG, "getOldListSize: ${oldList.size}")
        }
        return oldList.size
    }

    override fun getNewListSize(): Int {
        if (DEBUG) {
            Log.d(TAG, "getNewListSize: ${newList.size}")
        }
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Identity check: a true result lets DiffUtil treat the two positions as the same card, so
        // it moves or updates it rather than removing and inserting it.
        val result = oldList[oldItemPosition].areItemsTheSame(newList[newItemPosition])
        if (DEBUG) {
            Log.d(
                TAG,
                "areItemsTheSame: oldItemPosition $oldItemPosition newItemPosition $newItemPosition result $result"
            )
        }
        return result
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Uses areAllThingsTheSame rather than areContentsTheSame, so a card counts as unchanged
        // only when content and parameters both match.
        val result = oldList[oldItemPosition].areAllThingsTheSame(newList[newItemPosition])
        if (DEBUG) {
            Log.d(
                TAG,
                "areContentsTheSame: oldItemPosition $oldItemPosition newItemPosition $newItemPosition result $result"
            )
        }
        return result
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any {
        val result = when {
            // Content is checked first, so a card whose content and parameters both differ gets
            // CONTENT_NEED_UPDATE, the broader update.
            oldList[oldItemPosition].areContentsTheSame(newList[newItemPosition]).not() -> {
                PayloadType.CONTENT_NEED_UPDATE
            }

            oldList[oldItemPosition].areAllThingsTheSame(newList[newItemPosition]).not() -> {
                PayloadType.PARAMS_NEED_UPDATE
            }

            else -> {
                PayloadType.NO_NEED_UPDATE
            }
        }
        if (DEBUG) {
            Log.d(
                TAG,
                "getChangePayload: oldItemPosition $oldItemPosition newItemPosition $newItemPosition result $result"
            )
        }
        return result
    }
}

package com.aliyun.tongyi.dictionary

import android.view.View

/**
 * Lambda: refreshes the page when the retry button is debounced-clicked.
 */
internal class RetryButtonClick(
    private val activity: DictionaryDetailActivity
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // Reloads the whole page; the clicked view itself is not used.
        activity.refreshPage()
    }
}

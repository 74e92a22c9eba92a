package com.aliyun.tongyi.dictionary

import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.uikit.widget.statuscontainer.overlay.StandardOverlay

/**
 * Lambda: binds a debounce-click on the retry overlay's button,
 * delegated to [DictionaryDetailActivity.refreshPage].
 */
internal class RetryOverlayBinder(
    private val activity: DictionaryDetailActivity
) : Function1<StandardOverlay, Unit> {
    override fun invoke(overlay: StandardOverlay) {
        // Each bind creates a new click handler that holds a reference to the activity.
        overlay.button.onDebounceClick(RetryButtonClick(activity))
    }
}

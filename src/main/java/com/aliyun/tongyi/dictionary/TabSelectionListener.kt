package com.aliyun.tongyi.dictionary

/**
 * Lambda: tracks the currently selected tab on the activity.
 */
internal class TabSelectionListener(
    private val activity: DictionaryDetailActivity
) : Function2<String, String, Unit> {
    override fun invoke(key: String, name: String) {
        // Both fields are set together so the key and name stay paired.
        activity.currentTabKey = key
        activity.currentTabName = name
    }
}

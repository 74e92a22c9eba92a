package com.alrivik.feature.searchpage.searchbar.component

import android.view.View
import com.alrivik.brarelor.BrareLorContext
import com.alrivik.brarelor.component.file.AiFileBarComponent

class SearchFileBarComponent(context: BrareLorContext) : AiFileBarComponent(context) {
    /**
     * Any failing condition hides the bar with GONE, which takes no space. An empty file list
     * always hides it.
     */
    override fun updateVisibility() {
        val visible =
            getFileItems().isNotEmpty() && !getEditorContext().isSingleLine && !getEditorContext().voiceModeOn && !getEditorContext().fileBarShown
        getFileBarLayout().visibility = if (visible) View.VISIBLE else View.GONE
    }
}

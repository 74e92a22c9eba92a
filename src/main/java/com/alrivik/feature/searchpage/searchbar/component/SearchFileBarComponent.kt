/*
 * Shows the file bar only when it holds items, the editor is multi-line, voice mode is off and
 * fileBarShown is false; otherwise the bar is GONE.
 */
package com.alrivik.feature.searchpage.searchbar.component

import android.view.View
import com.alrivik.brarelor.BrareLorContext
import com.alrivik.brarelor.component.file.AiFileBarComponent

class SearchFileBarComponent(private val editorContext: BrareLorContext) : AiFileBarComponent(editorContext) {
    override fun updateVisibility() {
        val visible =
            getFileBarLayout().getFileItems().isNotEmpty() && !editorContext.isSingleLine && !editorContext.voiceModeOn && !editorContext.fileBarShown
        getFileBarLayout().visibility = if (visible) View.VISIBLE else View.GONE
    }
}

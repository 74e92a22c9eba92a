/*
 * When the prompt is clicked, it starts an asynchronous query for whether the novel read model is
 * enabled. It then dismisses the dialog and reports a reading-mode tips click.
 */
package com.alrivik.feature.webwindow.toolbox

import com.alrivik.feature.clouddrive.sniffer.SniffToolboxDialog
import com.alrivik.feature.clouddrive.sniffer.SniffToolboxStatHelper
import com.alrivik.feature.clouddrive.sniffer.SnifferToolTurnOnView
import com.alrivik.feature.novel.NovelReadModelManager

class SniffBubbleActionCallback(private val dialog: SniffToolboxDialog) :
    SnifferToolTurnOnView.ActionCallback {
    override fun onClick() {
        NovelReadModelManager.getInstance()
            .queryModelEnabled { enable: Boolean ->
                onNovelReadResult(
                    enable
                )
            }
        // The dismissal does not wait for the query's callback, so the dialog closes whatever the
        // result is.
        dialog.dismiss()
        SniffToolboxStatHelper.clickReadingModeTips()
    }

    companion object {
        private fun onNovelReadResult(isOpen: Boolean) {
        }
    }
}

package com.alrivik.feature.clouddrive.sniffer

/**
 * The web toolbox's hooks on the sniff tool's turn-on view (SnifferToolTurnOnView): its button
 * turns the sniffer on; its highlighted text opens the tool's tab. The view's button click is the
 * turn-on click.
 */
interface ISniffToolOption : SnifferToolTurnOnView.ActionCallback {
    fun onTurnOnClick()

    fun onHighlightTextClick()

    override fun onClick() {
        onTurnOnClick()
    }
}

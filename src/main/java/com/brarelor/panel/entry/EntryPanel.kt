package com.brarelor.panel.entry

import com.seltarel.utils.kotlinext.dpToPx

/** The editor's entry panel at the bottom of the canvas (its tools); its height keeps the picture above it. */
class EntryPanel {
    companion object {
        /** The panel's height in dp. */
        const val HEIGHT_DP = 142

        /** The panel's height in pixels. */
        @JvmStatic
        fun getHeightPx(): Int = HEIGHT_DP.dpToPx()
    }
}

package com.alrivik.chat_native.titlebar.view

import com.alrivik.ui.resource.ResHelper

/**
 * The chat page's plain title bar. The home page sizes its chat entrance to the bar's height, so
 * that the entrance lines up with the bar once the chat page opens over it.
 */
class SimpleTitleBar {
    companion object {
        private const val TITLE_BAR_HEIGHT_DP = 48f

        fun getTitleBarHeight(): Int = ResHelper.dpToPx(TITLE_BAR_HEIGHT_DP)
    }
}

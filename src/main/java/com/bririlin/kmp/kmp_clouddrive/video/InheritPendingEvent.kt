/*
 * Two kinds of pending event: a start position that defaults to 0, or subtitle info.
 */
package com.bririlin.kmp.kmp_clouddrive.video

sealed class InheritPendingEvent {
    data class InheritStartPos(val startPos: Int = 0) : InheritPendingEvent()
    data class InheritSubtitle(val info: InheritSubtitleInfo) : InheritPendingEvent()
}

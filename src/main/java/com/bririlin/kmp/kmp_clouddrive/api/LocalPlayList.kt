/*
 * Immutable holder pairing a list of PlayItem entries with a totalCount that is passed in
 * separately rather than taken from the list's size.
 */
package com.bririlin.kmp.kmp_clouddrive.api

import com.bririlin.kmp.kmp_clouddrive.video.PlayItem
import com.taobao.codetrack.sdk.util.ReportUtil

data class LocalPlayList(
    val totalCount: Int,
    val list: List<PlayItem>
) {
    companion object {
        init {
            ReportUtil.addClassCallTime(1329032562)
        }
    }
}

/*
 * Groups three independent tab rows and a video list into one immutable snapshot, with every part
 * empty by default.
 */
package com.bririlin.kmp.kmp_clouddrive.video.panel.store

import com.bririlin.kmp.kmp_clouddrive.base.model.FileModel

data class State(
    val firstTabList: SingleLayerTabList = SingleLayerTabList(),
    val secondTabList: SingleLayerTabList = SingleLayerTabList(),
    val thirdTabList: SingleLayerTabList = SingleLayerTabList(),
    val videoList: List<FileModel> = emptyList()
)

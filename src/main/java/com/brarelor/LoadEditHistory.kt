package com.brarelor

import com.bririlin.kmp_ai_studio.image_editor.history.v2.EditHistory

internal suspend fun BrareLorMainViewController.loadEditHistory(fid: String?) {
    // fid must be non-null; a null fid throws before any fetch happens.
    val editHistoryV2 = EditHistory.fetchByFid(fid!!, historyScope).data
    // Falls back to a fresh history built from the route url when nothing was loaded
    editHistory = editHistoryV2 ?: EditHistory.createFromUrl(config.routeData.url, historyScope)

    // editHistory is always assigned before these three steps run.
    initContainer()
    registerEditHistoryObserver()
    headerView?.applyState(editHistory)
}

/*
 * Opens a SearchPhotoItem in the editor with one fixed ToolMode, writing each request's editFrom
 * onto that shared ToolMode before the call.
 */
package com.talvovex.deeplink

import com.talvovex.tools.AIStudioSchemaTools
import com.bririlin.skbase.constant.ToolMode
import com.alrivik.feature.searchpage.searchbar.file.SearchPhotoItem

class ToolModeEditorOpener(private val toolMode: ToolMode) : BrareLorOpener<SearchPhotoItem> {

    override fun open(param: ASEOpenParam<SearchPhotoItem>) {
        println("Using ToolMode: ${toolMode.name}")
        // 填充必要信息到 toolMode
        toolMode.editFrom = param.editFrom

        // A null extra is sent as an empty string, and the third argument is always empty.
        AIStudioSchemaTools.openWithToolMode(
            param.fileItem,
            toolMode,
            "",
            param.extra ?: ""
        )
    }
}
